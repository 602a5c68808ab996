#!/usr/bin/env bash
# Run by the pom (generate-sources): puts the AARs' classes on the class path and makes R and the
# resource package with Debian's aapt (v1).
# Usage: android-resources.sh <AAR class path, ':'-joined> <framework-res.apk>
set -euo pipefail
aars="$1"
framework="$2"
t=target
rm -rf "$t/aar" "$t/res" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/res" "$t/classes/com/android/tools" "$t/generated-sources/r"

# aapt v1 reads no aapt2-era syntax: fix copies under target/, never the sources.
fix_res() {
    find "$1" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#"@id/#"@+id/#g' \
        -e 's#@navigation/#@xml/#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
}

res_args=()
packages=()
IFS=':' read -r -a list <<< "$aars"
for aar in "${list[@]}"; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' 'module-info.class' -d "$t/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        fix_res "$dir/res"
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# The app's resources: navigation graphs are read as xml by aapt v1.
cp -r src/main/res "$t/res/app"
if [ -d "$t/res/app/navigation" ]; then
    mkdir -p "$t/res/app/xml"
    mv "$t/res/app/navigation/"* "$t/res/app/xml/"
    rmdir "$t/res/app/navigation"
fi
fix_res "$t/res/app"

extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S "$t/res/app" "${res_args[@]}" \
    --extra-packages "$extra" -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_"

# Robolectric reads the manifest and the resource package from here.
root=$(pwd)
cat > "$t/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_custom_package=eiij.spelling.namespace.gr
EOF
