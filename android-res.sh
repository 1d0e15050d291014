#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar (main) and target/aar-test (tests only), then links
# the app's and the libraries' resources with aapt into target/resources.ap_ and writes every R class.
set -e
target=$1
mkdir -p "$target/classes" "$target/test-classes" "$target/aars" "$target/generated-sources/r"
for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  case "$aar" in */aar-test/*) out="$target/test-classes" ;; *) out="$target/classes" ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out"; fi
  # aapt (v1) takes no <id name="x"/> shorthand
  if [ -f "$dir/res/values/values.xml" ]; then sed -i 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' "$dir/res/values/values.xml"; fi
  touch "$dir/.done"
done
res=""; pkgs=""
for aar in "$target"/aar/*.aar; do
  dir="$target/aars/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I "$target/android-all-14.jar" -J "$target/generated-sources/r" \
  --extra-packages "${pkgs#:}" -F "$target/resources.ap_"
