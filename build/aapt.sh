#!/bin/bash
# Unpacks each aar that Maven copied into target/aars: its classes go into target/classes, its res to aapt.
# aapt makes R for the app, the rate-us library and each aar's package, and the resource apk that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
base=$1 target=$2
aars=$target/aars exploded=$target/exploded-aars gen=$target/generated-sources/r
mkdir -p "$target/classes" "$exploded" "$gen" "$target/test-config/com/android/tools"
resargs=() packages=tap.lib.rateus
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar) dir=$exploded/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' > /dev/null
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resargs+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && packages=$packages:$package
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J "$gen" -F "$target/resources.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=tap.truecompass\n' "$target/resources.ap_" \
  > "$target/test-config/com/android/tools/test_config.properties"
