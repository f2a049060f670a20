#!/bin/sh
# Android build step. Run by exec-maven-plugin (generate-sources) from the project base directory.
# 1. unzips every AAR that maven-dependency-plugin copied to target/aars/{main,test}
#    and puts its classes.jar (+ libs/*.jar) contents into target/classes (main AARs: on the
#    compile class path) or target/aar-test-classes (test-only AARs, e.g. androidx.test:monitor;
#    surefire additionalClasspathElements)
# 2. runs Debian's aapt over src/main/res + the main AARs' res -> R.java + target/resources.ap_
set -eu
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null 2>&1 && [ -f "$FW" ] || {
  echo "android-prep: need Debian packages: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T="$(pwd)/target"

unpack() { # $1 = folder of *.aar files, $2 = class output folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
  done
  rm -rf "$2/META-INF/MANIFEST.MF"
}
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/aar-test-classes"   # on surefire additionalClasspathElements

RES="-S src/main/res"
PKGS=""
for d in "$T"/aars/main/*/; do
  [ -d "$d/res" ] || continue
  RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
mkdir -p "$T/generated-sources/r"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay ${PKGS:+--extra-packages ${PKGS#:}} \
  -M src/main/AndroidManifest.xml $RES -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
