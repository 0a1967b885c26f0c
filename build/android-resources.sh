#!/bin/bash
# Run by Maven in generate-sources from target/: puts each AAR's classes on the class path,
# makes R (and the libraries' R) with Debian's aapt, and tells Robolectric where they are.
# $1: the project's root, $2: framework-res.apk for aapt's -I.
set -e
mkdir -p aar classes test-classes/com/android/tools r
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  # Robolectric's own AARs (androidx.test) belong to the tests only.
  case $d in *androidx.test*) out=test-classes ;; *) out=classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*'; fi
  done
done
res() { echo -S; ls -d aar/"$1"-*/res; }
# The first -S wins a duplicate resource: the app's own come first.
aapt package -f -m --auto-add-overlay -M "$1"/src/main/AndroidManifest.xml -I "$2" -S "$1"/src/main/res \
  $(res com.ashokvarma.android.bottom-navigation-bar) $(res com.android.support.design) \
  $(res com.android.support.appcompat-v7) $(res com.android.support.recyclerview-v7) \
  $(res com.android.support.transition) $(res com.android.support.support-media-compat) \
  $(res com.android.support.support-compat) $(res com.facebook.fresco.drawee) \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.mediacompat:android.support.transition:com.ashokvarma.bottomnavigation:com.facebook.drawee \
  -J r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lanralia.gsplayer\n' \
  "$1"/src/main/AndroidManifest.xml "$PWD"/resources.ap_ > test-classes/com/android/tools/test_config.properties
