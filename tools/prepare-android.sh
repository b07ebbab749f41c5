#!/usr/bin/env bash
# Unpacks the support libraries' .aar files (Maven puts none on a classpath) into the class
# folders, and runs Debian's aapt to make the R classes and the resource apk Robolectric loads.
set -euo pipefail
cd "$1"
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x/compile" "$T/aar-x/test" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=(-S src/main/res)
packages=com.belretia.sdk.ui
for scope in compile test; do
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for aar in "$T"/aar/"$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d="$T/aar-x/$scope/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    [ "$scope" = compile ] || continue
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    # Support library classes read their own R, with or without resources of their own.
    case "$package" in android.support.*) packages="$packages:$package" ;; esac
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$packages" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# aapt writes a Manifest.java for the declared permissions; the app keeps its own.
find "$T/generated-sources/r" -name Manifest.java -delete
