#!/usr/bin/env bash
# Build step (mvn generate-sources): puts the classes of the AARs that copy-dependencies left in
# <target>/aar on the class paths, and links every AAR's resources with the app's into one
# resource package and its R classes with Debian's aapt.
set -euo pipefail
target=$1
work=$target/aar
res=()
packages=()

# unpack AAR CLASSES_DIR: the AAR into $work/unpacked, its classes into CLASSES_DIR
unpack() {
    dir=$work/unpacked/$(basename "$1" .aar)
    rm -rf "$dir"
    mkdir -p "$dir" "$2"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
    rm -rf "$2/module-info.class" "$2/META-INF/versions"
}

for aar in "$work"/runtime/*.aar; do
    unpack "$aar" "$target/classes"
    if [ -d "$dir/res" ]; then
        # aapt v1 reads no <id name="x"/> shorthand, and this framework has no android:lStar.
        find "$dir/res" -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
for aar in "$work"/test/*.aar; do
    if [ ! -f "$work/runtime/$(basename "$aar")" ]; then unpack "$aar" "$target/test-classes"; fi
done

r=$target/generated-sources/r
rm -rf "$r"
mkdir -p "$r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$r" -F "$target/app.ap_"
# androidx.core reads ColorStateListItem_android_lStar: it takes the index of the lStar attribute.
grep -rl 'ColorStateListItem_lStar' "$r" | xargs sed -i -E \
    's#(int ColorStateListItem_lStar *= *([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar = \2;#'
