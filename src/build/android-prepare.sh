#!/bin/bash
# Android glue for a plain Maven build; run by exec-maven-plugin in generate-sources.
# Usage: android-prepare.sh <basedir> <build dir> <java.home> <app package>
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test} and puts
#     their classes.jar contents into target/classes (main) or target/test-classes (test);
#  2. aapt: app res + every main AAR's res -> R.java for the app and for each AAR package,
#     and the binary resource APK target/resources.ap_ that Robolectric loads;
#  3. gcc: src/main/jni/*.c -> target/native/liblisten5gif-jni.so (host arch);
#  4. writes com/android/tools/test_config.properties into target/test-classes.
set -euo pipefail
base=$1 out=$2 jdk=$3 pkg=$4
fwres=/usr/share/android-framework-res/framework-res.apk

res=(-S "$base/src/main/res")
libs=""
for scope in main test; do
  classes="$out/classes"; [ $scope = test ] && classes="$out/test-classes"
  mkdir -p "$classes"
  for aar in "$out/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && "$jdk/bin/jar" xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$classes" && "$jdk/bin/jar" xf "$dir/classes.jar")
    if [ $scope = main ]; then
      if [ -d "$dir/res" ]; then
        # aapt1 does not know aapt2's <id name="x"/> shorthand
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id #<item type="id" #g; s#</id>#</item>#g' {} +
        res+=(-S "$dir/res")
      fi
      libs+="$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"):"
    fi
  done
done

mkdir -p "$out/generated-sources/r"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$fwres" "${res[@]}" "${assets[@]}" \
  -J "$out/generated-sources/r" --extra-packages "$libs" -F "$out/resources.ap_"

mkdir -p "$out/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$out/native/liblisten5gif-jni.so" "$base"/src/main/jni/*.c

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
