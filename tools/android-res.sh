#!/usr/bin/env bash
# Plain-Maven stand-in for the Android Gradle plugin's AAR + resource handling.
# Called by exec-maven-plugin in generate-sources (see pom.xml); can also be run by hand:
#   bash tools/android-res.sh "$PWD" com.calvenix.yanxun
#
# Inputs (written just before by maven-dependency-plugin:build-classpath, in Maven resolution order):
#   target/aar-main.txt  ':'-separated .aar paths of compile-scope AARs (support libs)
#   target/aar-test.txt  ':'-separated .aar paths of the other AARs (androidx.test:monitor, espresso-idling-resource)
# Outputs:
#   target/aars/{main,test}/NN-name/        each AAR unzipped (NN keeps Maven's order and avoids name clashes:
#                                            android.arch.lifecycle:runtime and android.arch.core:runtime are both runtime-1.1.1.aar)
#   target/classes/                         classes.jar (+ libs/*.jar) of every main AAR  -> compile + test class path
#   target/test-aar-classes/                classes.jar of every test AAR -> surefire additionalClasspathElements
#                                            (not target/test-classes: surefire would scan them for tests, and
#                                            androidx.test's Test*.class names match its default includes)
#   target/generated-sources/r/             R.java for the app package and every library package that has resources
#   target/aapt/resources.ap_               binary resources (resources.arsc + compiled XML + PNGs + manifest)
#   target/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail

BASEDIR=${1:?usage: android-res.sh BASEDIR APP_PACKAGE}
APP_PACKAGE=${2:?usage: android-res.sh BASEDIR APP_PACKAGE}
T=${3:-$BASEDIR/target}
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aars" "$T/test-aar-classes" "$T/generated-sources/r" "$T/aapt" "$T/generated-test-resources/robolectric"
mkdir -p "$T/aars/main" "$T/aars/test" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r" "$T/aapt" \
         "$T/generated-test-resources/robolectric/com/android/tools"

# 1. unzip AARs, then their classes.jar (and bundled libs/*.jar) into a class output folder
unpack() { # $1 list file, $2 kind (main|test), $3 classes dir
  local list=$1 kind=$2 out=$3 i=0 aar d j
  [ -s "$list" ] || return 0
  for aar in $(tr ':' ' ' < "$list"); do   # paths from ~/.m2 have no spaces
    [ -n "$aar" ] || continue
    i=$((i + 1))
    d="$T/aars/$kind/$(printf %02d "$i")-$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
  done
  rm -f "$out/META-INF/MANIFEST.MF"
}
unpack "$T/aar-main.txt" main "$T/classes"
unpack "$T/aar-test.txt" test "$T/test-aar-classes"

# 2. one aapt run: app res first (wins), then each library res as an auto-added overlay;
#    an R class for every library whose R.txt is not empty (AAR classes.jar ship without R)
S_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
for d in "$T"/aars/main/*/; do
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then S_ARGS+=(-S "${d}res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | { grep -vx -e "$APP_PACKAGE" -e '' || true; } | sort -u | paste -sd: -)
X_ARGS=()
[ -n "$EXTRA" ] && X_ARGS=(--extra-packages "$EXTRA")
A_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && A_ARGS=(-A "$BASEDIR/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" "${X_ARGS[@]}" \
  -F "$T/aapt/resources.ap_"

# 3. tell Robolectric where the manifest and the binary resources are (what AGP writes for
#    unitTests.includeAndroidResources=true). Robolectric 4.18.1 reads exactly these three keys.
cat > "$T/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-res: $(ls "$T"/aars/main | wc -l) main AARs, $(ls "$T"/aars/test | wc -l) test AARs, R for $APP_PACKAGE:$EXTRA"
