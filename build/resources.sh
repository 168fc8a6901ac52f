#!/usr/bin/env bash
# Unpacks the AARs that dependency:copy-dependencies left in target/aar: the support library's
# classes go to target/classes and its res/ to aapt, which writes the R classes (the app's and each
# library's) and the resource package that Robolectric loads; androidx.test's classes go to
# target/test-classes.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack <aar folder> <classes folder>: prints each AAR's unpacked folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    local dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
    echo "$dir"
  done
  rm -rf "$2/META-INF"
}

unpack "$target/aar/test" "$target/test-classes" > /dev/null
res_args=()
packages=()
for dir in $(unpack "$target/aar/main" "$target/classes"); do
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$gen" -F "$target/resources.ap_"
