#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes every R class with one aapt run.
# Called by the pom (antrun) with: target dir, framework-res.apk, colon-separated packages whose R the code imports.
set -euo pipefail
target=$1; framework=$2; packages=$3
exploded=$target/aar-exploded; gen=$target/generated-sources/r
mkdir -p "$exploded" "$gen" "$target/classes"
res=(-S src/main/res)
for aar in "$target"/aar/*.aar; do
  dir=$exploded/$(basename "$aar" .aar)
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I "$framework" -J "$gen" --extra-packages "$packages" -F "$target/resources.ap_"
