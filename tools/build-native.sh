#!/bin/bash
# Builds the stand-in of the app's native libraries (stubs/native) for this machine, into
# target/native, which the tests and the start put on java.library.path.
set -euo pipefail
cd "$(dirname "$0")/.."
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
for lib in native_keys native-lib; do
  gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" stubs/native/native_stand_in.c -o "target/native/lib$lib.so"
done
