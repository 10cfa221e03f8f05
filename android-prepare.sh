#!/bin/bash
# Run by Maven at initialize: puts the AARs' classes on the class paths, and makes R, the resources
# apk and Robolectric's test_config.properties with Debian's aapt.
set -e
T=target
rm -rf $T/classes $T/test-classes $T/aar $T/res
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar $T/generated-sources/r
cp -r src/main/res $T/res
[ -d $T/res/xml ] || mv $T/res/navigation $T/res/xml
S="-S $T/res" P="" n=0
while read -r line; do
  f=$(grep -o '/[^ ]*\.aar' <<<"$line") || continue
  n=$((n + 1)) d=$T/aar/$n out=$T/classes
  [[ $line == *:test:* ]] && out=$T/test-classes
  unzip -qo "$f" -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  if [ $out = $T/classes ] && [ -s $d/R.txt ] && [ -d $d/res ]; then
    P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
    find $d/res -name '*.xml' -exec sed -i -e 's/android:lStar="[^"]*"//g' -e '/<attr name="android:lStar" *\/>/d' \
      -e 's/<id name="\([^"]*\)" *\/>/<item name="\1" type="id"\/>/g' {} +
    S="$S -S $d/res"
  fi
done < $T/aars.txt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ -J $T/generated-sources/r --extra-packages "${P#:}"
sed -i 's/final class xml {/final class navigation {/' $T/generated-sources/r/us/obvetra/app/R.java
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=us.obvetra.app\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
