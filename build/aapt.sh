#!/usr/bin/env bash
# Resource step of the Maven build (called by maven-antrun-plugin with the target folder):
# merges the unpacked AARs' classes.jar into one class folder, compiles the libraries' and the
# app's res/ with aapt2, links them into resources.ap_ with the R classes of the app, of every
# package the code imports and of each library, and writes Robolectric's test_config.properties.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar
classes=$target/aar-classes
work=$target/aapt
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$classes" "$work/lib" "$gen" "$target/test-classes/com/android/tools"

# each AAR unpacked beside itself, and its classes.jar into the class folder, once per version
for file in $(find "$aar" -name '*.aar' | sort); do
    dir=${file%.aar}
    if [ ! -d "$dir" ]; then
        unzip -qo "$file" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    fi
done

# library resources; the com.android.support 28 family clashes with androidx and stays out
libs=()
packages=(com.dalbevex.common com.dalbevex.login com.dalbevex.home com.dalbevex.my com.dalbevex.petcircle
          com.dalbevex.find com.example.message com.wlf.mediapick)
for manifest in $(find "$aar" -name AndroidManifest.xml | sort); do
    dir=$(dirname "$manifest")
    case "$dir" in "$aar"/com/android/support/*|"$aar"/android/arch/*) continue;; esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
    # androidx.cardview.R and com.umeng.R are source files of the app
    case "$pkg" in androidx.cardview|com.umeng*) ;; *) [ -n "$pkg" ] && packages+=("$pkg");; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        zip=$work/lib/$(echo "${dir#$aar/}" | tr '/' '_').zip
        [ -f "$zip" ] || aapt2 compile --dir "$dir/res" -o "$zip"
        libs+=(-R "$zip")
    fi
done

rm -f "$work/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$work/app.zip"
rm -rf "$gen" && mkdir -p "$gen"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt2 link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" --java "$gen" \
    --auto-add-overlay "${libs[@]}" -R "$work/app.zip" -A "$root/src/main/assets" --extra-packages "$extra" \
    --stable-ids "$root/build/stable-ids.txt" -o "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.dalbevex.mechong
PROPS
