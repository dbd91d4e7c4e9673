#!/usr/bin/env bash
# Called by Maven (generate-sources): opens the AARs that the dependency plugin copied into
# target/aar (target/aar-test for the tests), unpacks their classes onto the class path and
# compiles the app's resources with theirs through Debian's aapt: R sources for every package
# and the resources file, with the test_config.properties that points Robolectric at it.
set -euo pipefail
t=$PWD/target; res=(-S src/main/res); pkgs=()
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
  d=$t/aars/$(basename "$aar" .aar); classes=$t/classes
  [[ $aar == "$t"/aar-test/* ]] && classes=$t/test-classes
  mkdir -p "$d" "$classes"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*'
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=uz.fishandbread.delivery\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
