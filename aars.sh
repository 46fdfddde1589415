#!/bin/bash
# Called by pom.xml before compiling: unpacks the aars that maven-dependency-plugin copied, puts
# their classes into target/classes (test aars into target/test-classes), merges their assets,
# and runs aapt, which writes R for the app and for each library package and the resource apk
# that Robolectric loads.
# Arguments: the build directory, the generated-sources directory, framework-res.apk.
set -e
target=$1 gen=$2 framework=$3
base=$(cd "$(dirname "$0")" && pwd)
cd "$target"
rm -rf unpacked assets "$gen"
mkdir -p unpacked assets classes test-classes "$gen"
res=() pkgs=()
for aar in aars/*.aar test-aars/*.aar; do
  d=unpacked/$(basename "$aar" .aar) out=classes
  [[ $aar == test-aars/* ]] && out=test-classes
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
  done
  [ $out = classes ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." assets/
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -A assets -I "$framework" -J "$gen" \
  -F resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# the checked-in com.i3q.i3qbike.Manifest stays; aapt's copy of it would clash
rm -f "$gen/com/i3q/i3qbike/Manifest.java"
