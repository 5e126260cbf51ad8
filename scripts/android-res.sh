#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin:copy-dependencies copied every
# resolved AAR to target/aars/main/ (compile+runtime scope) and target/aars/test/ (test-only, e.g. androidx.test:monitor).
#   1. unzips each AAR once, and rewrites the few aapt2-only constructs in its res/ that Debian's aapt (aapt1) rejects;
#   2. puts each AAR's classes.jar (+ libs/*.jar) on the class path by unzipping it into target/classes
#      (test-only AARs into target/test-classes);
#   3. runs aapt once over src/main/res + every AAR's res/ -> target/generated-sources/r (R.java for the manifest
#      package, for EXTRA_R_PACKAGES, and for every AAR package whose classes use their own R) + target/resources.ap_;
#   4. writes com/android/tools/test_config.properties (Robolectric's build-system API) into target/test-classes.
# usage: android-res.sh BASEDIR TARGETDIR [EXTRA_R_PACKAGES (colon-separated)]
set -euo pipefail
BASE=${1:-$(pwd)}
TARGET=${2:-$BASE/target}
EXTRA_R_PACKAGES=${3:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

# AAR res/ is written for aapt2 and a newer framework; rewrite what Debian's aapt (aapt1, API 29 framework) rejects:
#  - <id name="x"/>                    -> <item type="id" name="x"/>  ("Found tag id where item is expected")
#  - <attr format=".." name="android:x"/> inside a declare-styleable -> no format ("android:x has already been defined")
#  - android:lStar (API 31, core >= 1.7.0) is unknown to the API 29 framework: the styleable entry becomes a local
#    stand-in attr (renamed back in R.java below, so core's R.styleable.ColorStateListItem_android_lStar exists) and
#    android:lStar="..." XML attributes are dropped
#  - "@id/x" used before the "@+id/x" that creates it (material layouts) -> "@+id/x"
aapt1_compat() {
  local dir="$1/res"
  [ -d "$dir" ] || return 0
  find "$dir" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar_aapt1" format="float"/>#g'
  find "$dir" -name '*.xml' -print0 | xargs -0 -r sed -i -E -e 's# android:lStar="[^"]*"##g'
  find "$dir" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E -e 's#"@id/#"@+id/#g'
}

mkdir -p "$TARGET/classes" "$TARGET/test-classes/com/android/tools"
RES_ARGS=(-S "$BASE/src/main/res")          # first -S wins on conflicts: the app's own res first
PKGS=()
declare -A SEEN=()                          # AAR package -> .aar file, to catch stale AARs of an older version
[ -n "$EXTRA_R_PACKAGES" ] && IFS=: read -r -a PKGS <<< "$EXTRA_R_PACKAGES"
for scope in main test; do
  dest="$TARGET/classes"; [ "$scope" = test ] && dest="$TARGET/test-classes"
  for file in "$TARGET/aars/$scope"/*.aar; do
    [ -f "$file" ] || continue
    aar=${file%.aar}
    pkg=$(unzip -p "$file" AndroidManifest.xml | sed -n 's/.*package="\([^"]*\)".*/\1/p' | head -1)
    if [ -n "$pkg" ] && [ -n "${SEEN[$pkg]:-}" ]; then
      echo "android-res: $file and ${SEEN[$pkg]} are two versions of one library (left over from a version change): run mvn clean" >&2
      exit 1
    fi
    [ -n "$pkg" ] && SEEN[$pkg]=$file
    if [ ! -f "$aar/.done" ] || [ "$file" -nt "$aar/.done" ]; then
      rm -rf "$aar"; unzip -qo "$file" -d "$aar"
      aapt1_compat "$aar"
      for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
      done
      touch "$aar/.done"
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then RES_ARGS+=(-S "$aar/res"); fi
    # an AAR's classes.jar has no R class: generate one for every package whose code references its own R
    # (grep -c, not -q: -q would SIGPIPE unzip and fail the pipeline under pipefail)
    if [ -n "$pkg" ] && [ -f "$aar/classes.jar" ] && unzip -p "$aar/classes.jar" | grep -ac "${pkg//.//}/R\\$" >/dev/null; then
      PKGS+=("$pkg")
    fi
  done
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -v '^$' | sort -u | grep -vx "$APP_PACKAGE" | paste -sd: - || true)

ASSET_ARGS=(); [ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")
rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$TARGET/generated-sources/r" \
  -F "$TARGET/resources.ap_" \
  ${EXTRA:+--extra-packages "$EXTRA"}

# give the stand-in for android:lStar its real R field name back (value = index of the stand-in attr)
find "$TARGET/generated-sources/r" -name R.java -print0 | xargs -0 -r sed -i -e 's/_android_lStar_aapt1\b/_android_lStar/g'

# Robolectric reads this from the test class path (binary resources mode). A checked-in
# src/test/resources/com/android/tools/test_config.properties with paths relative to the module directory
# works too; if present, this generated one is not written.
if [ ! -f "$BASE/src/test/resources/com/android/tools/test_config.properties" ]; then
  cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PACKAGE
PROPS
fi
echo "android-res: $(( ${#RES_ARGS[@]} / 2 )) res dirs; R packages: $APP_PACKAGE${EXTRA:+:$EXTRA}"
