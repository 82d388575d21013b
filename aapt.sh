#!/usr/bin/env bash
# Unpacks the support library's AARs (classes into target/classes, res beside them), makes R with aapt
# and writes the resource paths that Robolectric reads.
set -e
cd target
mkdir -p classes generated-sources/r test-classes/com/android/tools
res=() packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" -A ../src/main/assets --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
main=$(cd ../src/main && pwd)
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.garnolia.shouzhuanbang
END
