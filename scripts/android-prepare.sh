#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after dependency:copy-dependencies copied the AARs
# (compile scope -> target/aars, test scope -> target/aars-test).
#  1. unpack every AAR into target/aar/<groupId.artifactId-version>/
#  2. extract its classes.jar (+ libs/*.jar) into target/classes (compile scope: on the compile AND the test
#     class path) or target/test-classes (test scope, e.g. androidx.test:monitor)
#  3. aapt (Debian's aapt v1): app res first (it wins), then every AAR's res/ as auto-added overlays ->
#     R.java for the app package + every AAR package (--extra-packages) in target/generated-sources/r
#     (rewritten only when changed, so javac stays incremental) and the binary resource apk
#     target/resources.ap_ (Robolectric's android_resource_apk)
# Usage: android-prepare.sh <basedir> <target-dir>
set -euo pipefail
BASEDIR="$1"
TARGET="$2"
FRAMEWORK_RES="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
GEN="$TARGET/generated-sources/r"
OUT_APK="$TARGET/resources.ap_"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # extract <zip> <dest-dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$(realpath "$1")"); fi
}

unpack_aars() { # unpack_aars <dir-with-aars> <classes-dest>
  local src="$1" classes="$2" aar name dir jar
  mkdir -p "$classes"
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    # the test-scope copy also holds the compile-scope AARs: skip those
    [ "$src" != "$TARGET/aars" ] && [ -e "$TARGET/aars/$name.aar" ] && continue
    dir="$TARGET/aar/$name"
    # unchanged since the last run (stamp newer than the AAR, classes still there)? skip
    [ -f "$dir.stamp" ] && [ "$dir.stamp" -nt "$aar" ] && [ -f "$dir.classes" ] && [ "$(cat "$dir.classes")" = "$classes" ] \
      && [ -n "$(ls -A "$classes")" ] && continue
    rm -rf "$dir"
    extract "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$classes"
    done
    echo "$classes" > "$dir.classes"
    touch "$dir.stamp"
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}

mkdir -p "$TARGET/aar"
unpack_aars "$TARGET/aars" "$TARGET/classes"
unpack_aars "$TARGET/aars-test" "$TARGET/test-classes"

TMP_GEN="$TARGET/aar/r-tmp"
rm -rf "$TMP_GEN"; mkdir -p "$TMP_GEN" "$GEN"
args=(package -f -m --auto-add-overlay
      -M "$BASEDIR/src/main/AndroidManifest.xml"
      -I "$FRAMEWORK_RES"
      -J "$TMP_GEN" -F "$OUT_APK"
      -S "$BASEDIR/src/main/res")
[ -d "$BASEDIR/src/main/assets" ] && args+=(-A "$BASEDIR/src/main/assets")

pkgs=(com.library com.alrizo.sharesdk)  # the code uses com.library.R and com.alrizo.sharesdk.R: same resources
for aar in "$TARGET/aars"/*.aar; do
  [ -e "$aar" ] || continue
  dir="$TARGET/aar/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
[ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")

echo "[aapt] $AAPT ${args[*]}"
"$AAPT" "${args[@]}"

# copy R.java files only when their content changed; drop stale ones
changed=0
while IFS= read -r f; do
  rel="${f#$TMP_GEN/}"
  if ! cmp -s "$f" "$GEN/$rel"; then mkdir -p "$(dirname "$GEN/$rel")"; cp "$f" "$GEN/$rel"; changed=$((changed+1)); fi
done < <(find "$TMP_GEN" -name 'R.java')  # the first commit holds its own Manifest.java
while IFS= read -r f; do
  rel="${f#$GEN/}"; [ -f "$TMP_GEN/$rel" ] || { rm -f "$f"; changed=$((changed+1)); }
done < <(find "$GEN" -name '*.java')
echo "[aapt] wrote $OUT_APK; $(find "$GEN" -name R.java | wc -l) R.java files, $changed changed"
