#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes into target/classes, where every
# compile and test class path looks), then makes R for the app and each AAR, and the resource APK
# that Robolectric reads, with Debian's aapt2.
set -euo pipefail
out=target
rm -rf "$out/aar-res" "$out/generated-sources/r" "$out/flat"
mkdir -p "$out/classes" "$out/aar-res" "$out/generated-sources/r" "$out/flat"
flats=() packages=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar-res/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$out/flat/$name.zip"
    flats+=("$out/flat/$name.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o "$out/flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link --auto-add-overlay --manifest src/main/AndroidManifest.xml "${flats[@]}" -R "$out/flat/app.zip" \
  -I /usr/share/android-framework-res/framework-res.apk --java "$out/generated-sources/r" \
  -o "$out/resources.ap_" --extra-packages "$extra"
