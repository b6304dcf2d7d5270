#!/bin/bash
# Unpacks the AARs that Maven copied (it puts none on a class path) into target/classes and runs aapt:
# R for the app and each AAR with resources, the resource APK and Robolectric's test_config.properties.
set -e
T=${1:-target}
cd "$(dirname "$0")/.."
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r" "$T/android-test/com/android/tools"
RES=(); PKGS=()
for aar in "$T"/aars/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar/$(basename "$aar" .aar)"
    rm -rf "$d"; unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qq -o "$jar" -d "$T/classes"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$T/classes/META-INF"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk ${EXTRA:+--extra-packages $EXTRA} \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/android-test/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=com.dallavan.hcn.pub
PROPS
