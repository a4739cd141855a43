#!/usr/bin/env bash
# Generates an app's R (and the library R classes, with the same ids) with Debian's aapt from the
# app's res/ and each library's res/, packs the resources for Robolectric and writes the
# test_config.properties through which Robolectric finds them.
set -e
module=$1; package=$2
target=$module/target
libres=$module/../stubs/target/android-res
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=(); pkgs=()
while read -r name pkg; do args+=(-S "$libres/$name/res"); pkgs+=("$pkg"); done < "$libres/packages"
assets=(); [ -d "$module/assets" ] && assets=(-A "$module/assets")
aapt package -f -m -J "$gen" -M "$module/AndroidManifest.xml" -S "$module/res" "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
# the project keeps its own Manifest class
[ -f "$module/src/main/java/${package//.//}/Manifest.java" ] && rm -f "$gen/${package//.//}/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$target/resources.ap_
android_merged_manifest=$module/AndroidManifest.xml
android_merged_assets=$module/assets
android_custom_package=$package
EOP
