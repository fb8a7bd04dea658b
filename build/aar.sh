#!/bin/bash
# Unpacks the AAR dependencies (classes into the class folders, res for aapt), runs aapt to make R and
# the resource package, and writes the config through which Robolectric finds the app.
# Usage: aar.sh <project dir> <build dir>
set -e
P="$1"; B="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$B/test-classes" "$B/aar" "$B/generated-sources/r" "$B/assets"
ln -sfn classes "$B/classes-kotlin-link"
ln -sfn test-classes "$B/test-classes-kotlin-link"

RES_ARGS=(); PACKAGES=()
unpack() { # $1 aar file, $2 class folder
    local name d; name=$(basename "$1" .aar); d="$B/aar/$name"
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -q -o "$1" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/*'
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'; done
    fi
    if [ "$2" = "$B/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES_ARGS+=(-S "$d/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
}
for a in "$B"/aar-files/main/*.aar; do unpack "$a" "$B/classes"; done
for a in "$B"/aar-files/test/*.aar; do
    [ -f "$B/aar-files/main/$(basename "$a")" ] || unpack "$a" "$B/test-classes"
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$P/src/main/AndroidManifest.xml" -S "$P/src/main/res" "${RES_ARGS[@]}" -A "$B/assets" \
    -I "$FRAMEWORK" -J "$B/generated-sources/r" --extra-packages "$EXTRA" -F "$B/accounting.ap_" \
    || [ -n "$AAPT_OPTIONAL" ]

mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_resource_apk=$B/accounting.ap_
android_merged_assets=$B/assets
android_custom_package=net.talnodor.accounting
PROPS
