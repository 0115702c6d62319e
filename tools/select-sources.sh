#!/bin/bash
# Copies src/main/java to target/included-src, less every file named in left-out.txt, and the
# stand-in of the payment kit (stubs/easebuzz): the build compiles only what is copied. left-out.txt: one file a line (path under src/main/java), then
# " -- " and why it is still out.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/included-src target/classes; mkdir -p target/included-src
cp -r src/main/java/. stubs/easebuzz/. target/included-src/
sed -e 's/ -- .*//' -e '/^#/d' -e '/^$/d' left-out.txt | while read -r f; do
  rm -f "target/included-src/$f"
done
