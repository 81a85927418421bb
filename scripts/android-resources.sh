#!/usr/bin/env bash
# Called by the Maven build (pom.xml, antrun). Maven puts no AAR on a class path, so this unpacks them:
#   android-resources.sh PKG   unzips target/aars/*.aar, puts their classes in target/classes, compiles their
#                              res and src/main/res with aapt2 and links them into target/resources.ap_ and R
#                              (target/generated-sources/r), then writes the config Robolectric reads.
#   android-resources.sh --test  puts the classes of the test-only AARs (target/test-aars) in target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack_classes() { # aar dir, classes dir
    mkdir -p "$2"
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
    done
    return 0
}

if [ "${1:-}" = "--test" ]; then
    for aar in "$T"/test-aars/*.aar; do
        [ -f "$aar" ] || continue
        d="$T/test-aar/$(basename "$aar" .aar)"
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        unpack_classes "$d" "$T/test-classes"
    done
    exit 0
fi

PKG=$1
mkdir -p "$T/aar" "$T/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
libs=() extra=()
# Dependencies before dependents: the last definition of a resource wins.
for aar in $(ls "$T"/aars/*.aar | awk '{ w = /material/ ? 3 : /appcompat/ ? 2 : /core-[0-9]/ ? 0 : 1; print w, $0 }' | sort | cut -d' ' -f2); do
    name=$(basename "$aar" .aar)
    d="$T/aar/$name"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
        rm -rf "$d" && unzip -qo "$aar" -d "$d"
    fi
    unpack_classes "$d" "$T/classes"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.cardview's R is committed in src/main/java with the ids the stable-ids file pins.
    [ "$package" != androidx.cardview ] && [ -n "$package" ] && extra+=("$package")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        [ -f "$T/flat/$name.flata" ] || aapt2 compile --dir "$d/res" -o "$T/flat/$name.flata"
        libs+=(-R "$T/flat/$name.flata")
    fi
done
aapt2 compile --dir src/main/res -o "$T/flat/app.flata"
aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
    --java "$T/generated-sources/r" --custom-package "$PKG" \
    --extra-packages "$(IFS=:; echo "${extra[*]}")" --stable-ids src/main/stable-ids.txt \
    --auto-add-overlay "${libs[@]}" -R "$T/flat/app.flata"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$PKG
EOF
