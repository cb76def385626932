#!/bin/bash
# Unpacks the AARs' classes into target/classes and builds R.java + resources apk with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes
res_args=(); pkgs=(com.qq.e com.qq.e.union.ks com.kwad.sdk)
for a in $T/aar/*.aar; do d=$T/aar/$(basename "$a" .aar); [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d"; }; done
for d in $T/aar/*/; do
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../../$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "$(realpath "$j")"); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then python3 tools/fixres.py "$d/res" "$T/res/$(basename $d)"; res_args+=(-S "$T/res/$(basename $d)"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1 || true)
  [ -n "${p:-}" ] && pkgs+=("$p")
done
mkdir -p $T/test-classes
for a in $T/aar-test/*.aar; do [ -f "$a" ] || continue; d=$T/aar-test/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" classes.jar -d "$d"; (cd $T/test-classes && unzip -qo "../../$d/classes.jar"); done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/src-main --extra-packages "$extra" -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_resources=$(pwd)/src/main/res
android_merged_assets=$(pwd)/src/main/assets
android_resource_apk=$(pwd)/$T/resources.ap_
P
