#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries so that javac and
# Robolectric see their classes, and makes R and the compiled resources with Debian's aapt.
set -euo pipefail
framework=$1
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
mapfile -t main < <(tr ':' '\n' < "$t/aars-main.txt"; echo)
mapfile -t all < <(tr ':' '\n' < "$t/aars-test.txt"; echo)
res=() pkgs=()
unpack() { # $1 AAR, $2 classes folder
  local d="$t/aar/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  rm -rf "$2/META-INF"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
}
for a in "${main[@]}"; do [ -n "$a" ] && unpack "$a" "$t/classes"; done
for a in "${all[@]}"; do
  [ -n "$a" ] && [[ " ${main[*]} " != *" $a "* ]] && unpack "$a" "$t/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
base=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$base/$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.seldarex.darkplaytvhd
PROPS
