#!/bin/bash
# Puts the classes of the Android libraries (AARs) listed in android-deps.txt on Maven's class path.
# 1. copies every listed artifact (aar or jar, no transitive resolution) with maven-dependency-plugin
# 2. unzips classes.jar (and libs/*.jar) out of each AAR
# 3. installs each classes.jar as a plain jar under the AAR's own coordinates (install-file, one mvn run)
# 4. installs an aggregator POM local.android:android-deps:1 (type pom) that depends on all of them,
#    each with a *:* exclusion, so the project's pom needs one dependency.
# 5. unzips each AAR's res/ and AndroidManifest.xml under target/android-deps/res-x for tools/build-res.sh
# usage: tools/android-deps/setup.sh            (idempotent; ~1-2 min on a cold ~/.m2)
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
LIST=$HERE/android-deps.txt
WORK=$HERE/../../target/android-deps
DEP_PLUGIN=org.apache.maven.plugins:maven-dependency-plugin:3.8.1
INSTALL_VER=3.1.4
mkdir -p "$WORK"
HDR='<?xml version="1.0" encoding="UTF-8"?>
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
NOEXCL='<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'

# 1. fetch
{ echo "$HDR<groupId>local.android</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging><dependencies>"
  grep -v '^#' "$LIST" | while read -r gav type; do [ -z "$gav" ] && continue; IFS=: read -r g a v <<<"$gav"
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$type</type>$NOEXCL</dependency>"; done
  echo "</dependencies></project>"; } > "$WORK/fetch-pom.xml"
mvn -B -q -f "$WORK/fetch-pom.xml" $DEP_PLUGIN:copy-dependencies -Dmdep.useRepositoryLayout=true -DoutputDirectory="$WORK/files"

# 2+3. extract and install
EXECS=""; AGG=""; n=0
while read -r gav type; do [ -z "$gav" ] && continue; case "$gav" in \#*) continue;; esac
  IFS=: read -r g a v <<<"$gav"
  if [ "$type" = aar ]; then
    aar="$WORK/files/${g//.//}/$a/$v/$a-$v.aar"; x="$WORK/x/$g/$a-$v"; mkdir -p "$x"
    unzip -o -q "$aar" 'classes.jar' 'libs/*.jar' -d "$x" 2>/dev/null || true
    r="$WORK/res-x/$g/$a-$v"; mkdir -p "$r"   # res/ and manifest, for tools/build-res.sh
    unzip -o -q "$aar" 'res/*' 'AndroidManifest.xml' -d "$r" 2>/dev/null || true
    [ -f "$x/classes.jar" ] || (cd "$x" && mkdir -p empty && jar cf classes.jar -C empty .)   # resource-only AAR
    n=$((n+1)); EXECS="$EXECS<execution><id>i$n</id><phase>validate</phase><goals><goal>install-file</goal></goals><configuration><file>$x/classes.jar</file><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><packaging>jar</packaging><generatePom>false</generatePom></configuration></execution>"
    for lib in "$x"/libs/*.jar; do [ -f "$lib" ] || continue; la="$a-libs-$(basename "$lib" .jar)"
      n=$((n+1)); EXECS="$EXECS<execution><id>i$n</id><phase>validate</phase><goals><goal>install-file</goal></goals><configuration><file>$lib</file><groupId>local.android.libs</groupId><artifactId>$la</artifactId><version>$v</version><packaging>jar</packaging></configuration></execution>"
      AGG="$AGG<dependency><groupId>local.android.libs</groupId><artifactId>$la</artifactId><version>$v</version>$NOEXCL</dependency>"; done
  fi
  AGG="$AGG<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version>$NOEXCL</dependency>"
done < "$LIST"
echo "$HDR<groupId>local.android</groupId><artifactId>android-deps</artifactId><version>1</version><packaging>pom</packaging><dependencies>$AGG</dependencies></project>" > "$WORK/android-deps-1.pom"
echo "$HDR<groupId>local.android</groupId><artifactId>installer</artifactId><version>1</version><packaging>pom</packaging><build><plugins><plugin><groupId>org.apache.maven.plugins</groupId><artifactId>maven-install-plugin</artifactId><version>$INSTALL_VER</version><executions>$EXECS<execution><id>agg</id><phase>validate</phase><goals><goal>install-file</goal></goals><configuration><file>$WORK/android-deps-1.pom</file><pomFile>$WORK/android-deps-1.pom</pomFile></configuration></execution></executions></plugin></plugins></build></project>" > "$WORK/installer-pom.xml"
mvn -B -q -f "$WORK/installer-pom.xml" validate
echo "android-deps: installed $n AAR jars + aggregator local.android:android-deps:1:pom"
