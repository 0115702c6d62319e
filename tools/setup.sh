#!/bin/bash
# Installs what the build needs on a fresh machine: Debian's aapt and framework-res (for R and the
# resource APK), then the Android libraries' classes (tools/android-deps/setup.sh). Idempotent.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
bash tools/android-deps/setup.sh
