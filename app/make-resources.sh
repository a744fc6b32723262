#!/usr/bin/env bash
# Makes, with Debian's aapt, the R classes (the app's package and each library package that has
# resources, all with the same ids) and the resource apk that Robolectric loads, from the app's
# manifest and res plus the libraries' res; then points Robolectric at them (test_config.properties).
set -euo pipefail
main=$1 libres=$2 target=$3
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$target/test-classes/com/android/tools"
dirs=() && pkgs=()
for lib in "$libres"/*/; do
  dirs+=(-S "$lib/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" -M "$main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" \
  -S "$main/res" "${dirs[@]}" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dalravan.tfd
PROPS
