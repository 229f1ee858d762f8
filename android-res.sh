# Run by Maven in generate-sources: android-res.sh <basedir> <builddir>
# Unpacks the AARs listed in <builddir>/aars.txt (classes -> <builddir>/classes) and the test-only
# ones of <builddir>/test-aars.txt (classes -> <builddir>/test-classes); runs aapt to make R.java
# for the app and for every library whose classes use their own R, plus the resources apk; writes
# Robolectric's com/android/tools/test_config.properties onto the test classpath.
set -eu
B=$(cd "$1" && pwd); T=$(mkdir -p "$2" && cd "$2" && pwd)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res.sh: apt-get install aapt android-framework-res unzip" >&2; exit 1
fi
aars() { if [ -s "$1" ]; then tr ':' '\n' < "$1"; fi; }
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
MANIFEST=$B/src/main/AndroidManifest.xml; APP=$(pkg "$MANIFEST")
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
while IFS= read -r a || [ -n "$a" ]; do   # (last entry has no newline)
  if aars "$T/aars.txt" | grep -qxF "$a"; then continue; fi
  d="$T/aar/$(basename "$a" .aar)"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/test-classes"; fi
done < <(aars "$T/test-aars.txt")
RES=(-S "$B/src/main/res"); PKGS=("$APP")   # with several -S, the first one wins a clash
while IFS= read -r a || [ -n "$a" ]; do   # (last entry has no newline)
  d="$T/aar/$(basename "$a" .aar)"; unzip -qo "$a" -d "$d"; p=$(pkg "$d/AndroidManifest.xml")
  if [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -d "$T/classes"
    if unzip -p "$d/classes.jar" | grep -qaF "${p//.//}/R\$"; then PKGS+=("$p"); fi
  fi
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
done < <(aars "$T/aars.txt")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" "${RES[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
PROPS
