#!/bin/bash
# Generates R.java for the app and every library package, and the binary resource APK that
# Robolectric's default (binary) resource mode loads, with Debian's aapt.
# Needs tools/android-deps/setup.sh to have unzipped each AAR's res/ under target/android-deps/res-x.
set -euo pipefail
cd "$(dirname "$0")/.."
X=target/android-deps/res-x; FW=/usr/share/android-framework-res/framework-res.apk
OUT=target/res; GEN=target/generated-sources/r; mkdir -p $OUT $GEN
DIRS=""; PKGS=""
for d in $X/*/*; do
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] || continue
  DIRS="$DIRS $d/res"; PKGS="$PKGS:$(grep -o ' package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
done
rm -rf $OUT/fixed; python3 tools/android-deps/fix-res.py $OUT/fixed $DIRS
SARGS=$(for d in $OUT/fixed/*/res; do echo -n " -S $d"; done)
aapt package -f -m -J $GEN -M src/main/AndroidManifest.xml -S src/main/res $SARGS -I $FW \
  --auto-add-overlay --extra-packages ${PKGS#:} -F $OUT/resources.ap_
python3 tools/android-deps/fix-r.py $GEN
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$OUT/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.calletor
P
