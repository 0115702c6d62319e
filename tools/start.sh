#!/bin/bash
# The program's start: CalletorApp and its launcher screen under Robolectric, against the lending
# backend's stand-in on loopback (src/test/java/com/calletor/StartApp.java). Prints each screen's texts;
# PNGs go to target/start/.
set -e
cd "$(dirname "$0")/.."
tools/setup.sh
mvn -B -q -Dstyle.color=never test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
