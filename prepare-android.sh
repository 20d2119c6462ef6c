#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aar (their classes go into target/classes), then has Debian's aapt build R.java for the
# app and for every library package, and the packaged resources that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
target=target
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r"

overlays=() packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [[ ! -d $dir || $aar -nt $dir ]]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  if [[ -f $dir/classes.jar && $dir/classes.jar -nt $target/classes/.aar-stamp ]]; then
    unzip -qo "$dir/classes.jar" -d "$target/classes"
  fi
  if [[ -d $dir/res && -n $(ls -A "$dir/res") ]]; then
    overlays+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

touch "$target/classes/.aar-stamp"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=maan.babbu.com.babbumaan
PROPS
