#!/usr/bin/env bash
# Android side of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aar-files/{main,test}
#     into target/aars/{main,test}/<artifactId>/
#  2. explodes their classes.jar (+ libs/*.jar) into target/classes (main AARs) and
#     target/test-classes (test-only AARs): both dirs are on javac's and surefire's class path
#  3. runs Debian's aapt over the app's res/ and every AAR's res/:
#     R.java for the app package and every AAR package (same ids) -> target/generated-sources/r
#     binary resources apk for Robolectric                         -> target/resources.apk
#  4. writes com/android/tools/test_config.properties for Robolectric
# usage: aapt.sh BASEDIR TARGETDIR APP_PACKAGE FRAMEWORK_RES_APK
set -euo pipefail
base=$1 target=$2 app_pkg=$3 framework=$4
manifest=$base/src/main/AndroidManifest.xml
gen=$target/generated-sources/r
apk=$target/resources.apk
cfg_dir=$target/generated-test-resources/robolectric/com/android/tools

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 1 + 2: unpack (jar is the JDK's own unzip); redo only when the .aar is newer
unpack() { # scope classes_dir
  local scope=$1 classes=$2 f name dir
  mkdir -p "$classes"
  for f in "$target/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar); dir=$target/aars/$scope/$name
    if [ ! -f "$dir/.unpacked" ] || [ "$f" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      (cd "$dir" && jar xf "$f")
      for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$classes" && jar xf "$j" && rm -rf META-INF)
      done
      touch "$dir/.unpacked"
    fi
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

# 3: aapt. App res first: with several -S the first one wins.
res_args=(-S "$base/src/main/res")
pkgs=()
for aar in "$target"/aars/main/*/; do
  aar=${aar%/}
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
  # an R class for every library package that has resource symbols
  if [ -n "$pkg" ] && [ -s "$aar/R.txt" ]; then
    pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$gen"; mkdir -p "$gen" "$cfg_dir"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

set -x
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework" \
  "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$apk"
{ set +x; } 2>/dev/null

# 4: where Robolectric finds the manifest and the resources apk
cat > "$cfg_dir/test_config.properties" <<EOC
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
EOC
