#!/bin/bash
# Run by Maven: puts the AARs' classes into target/classes, links all resources with Debian's aapt
# into target/res.apk and R classes (target/gen), and tells Robolectric where they are.
set -e
cd target
rm -rf x gen && mkdir -p x/ids/values gen classes/com/android/tools
res=; pkgs=
for aar in aar/*.aar; do
  d=x/$(basename $aar .aar)
  unzip -qo $aar -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes -x 'META-INF/*' 2>/dev/null || true; done
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] || continue
  rm -rf $d/res/*-v3[0-9]*
  find $d/res -name '*.xml' -exec perl -0pi -e 's/<id name=/<item type="id" name=/g;
    s/<dimen name="([^"]+)">([^<]+%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
    s/<attr format="[^"]*" (name="android:)/<attr $1/g; s/(<attr name="android:[^"]+") format="[^"]*"/$1/g' {} +
  res="$res -S $d/res"
done
{ echo '<resources>'; grep -rhoE '@\+id/\w+' x/*/res | sort -u | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'; echo '</resources>'; } > x/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -S x/ids \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} -J gen -F res.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.galdador.ekarmicapp\n' \
  $PWD/res.apk $(cd ..; pwd)/src/main/AndroidManifest.xml > classes/com/android/tools/test_config.properties
