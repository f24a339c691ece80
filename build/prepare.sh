#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, res into aapt),
# generates R with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aar-res $t/test-classes/com/android/tools
res_args=(); pkgs=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$t/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && unzip -qo "../../../$aar")
    [ -f "$dir/classes.jar" ] && (cd $t/classes && unzip -qo "../aar-res/$name/classes.jar")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
mon=$t/test-aars
if [ ! -d $mon/classes ]; then
  mkdir -p $mon/classes && (cd $mon && unzip -qo monitor-*.aar classes.jar && cd classes && unzip -qo ../classes.jar)
fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.torvinix.arc.weather.pro
P
