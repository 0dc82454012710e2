#!/bin/bash
# Android resource step of the Maven build (run by pom.xml in generate-sources):
# - unpacks each AAR (copied by maven-dependency-plugin into target/aar) and puts its classes into
#   target/classes, where javac and the tests find them;
# - runs Debian's aapt over src/main/res and every AAR's res to make com.jili.game.R, the R of each
#   library package, and the resource package target/resources.ap_;
# - writes Robolectric's test_config.properties for this checkout.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=()
for a in "$t"/aar/*.aar; do
    d=${a%.aar}/
    [ -d "$d" ] || unzip -qo "$a" -d "$d"
    for j in "$d"classes.jar "$d"libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$t/classes"
    done
    [ -d "$d"res ] && res+=(-S "$d"res)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml 2>/dev/null | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.jili.game
PROPS
