#!/usr/bin/env bash
# Build step that Maven runs before compiling: unpacks each AAR's classes.jar into the classes folder,
# links every res/ with Debian's aapt2 against its framework-res.apk, compiles the R classes of the
# app and of each library, and writes the test config through which Robolectric loads the result.
set -euo pipefail
base=$1
out=$2
fw=/usr/share/android-framework-res/framework-res.apk
flat=$out/res-flat
gen=$out/generated-sources/r
rm -rf "$flat" "$gen"
classes=$out/classes
mkdir -p "$flat" "$gen" "$classes" "$out/test-classes/com/android/tools"

overlays=()
packages=()
for file in "$out"/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar=$out/aars/$name
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$classes"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    aapt2 compile --dir "$aar/res" -o "$flat/$name.zip"
    overlays+=(-R "$flat/$name.zip")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done

aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
# The app's resources come last, so that they override the libraries' where names meet.
aapt2 link -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" --java "$gen" \
  -o "$out/resources.ap_" "${overlays[@]}" -R "$flat/app.zip"
javac -nowarn -d "$classes" $(find "$gen" -name R.java)

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.Welnofen.speechtotext.typebyvoice
EOF
