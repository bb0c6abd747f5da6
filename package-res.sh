#!/usr/bin/env bash
# Packages src/main/AndroidManifest.xml and src/main/res into target/app.apk with
# Debian's aapt, each resource at the id that R.java gives it. $1, $2: android-all's jar and
# androidx.test:monitor's AAR, as Maven resolved them.
set -euo pipefail
android=$1 monitor=$2 r=src/main/java/app/obvatec/R.java gen=target/res
rm -rf $gen target/npm
mkdir -p $gen/values $gen/drawable $gen/raw target/npm

# values/public.xml: R.java's ids, so that aapt keeps them
{ echo '<resources>'
  awk '$4 == "class" { type = $5 }
    $3 == "int" { name = $4; sub(/;/, "", $6); if (type == "style") gsub(/_/, ".", name)
      printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, $6 }' $r
  echo '</resources>'; } > $gen/values/public.xml

# the bundled images and fonts, from their npm packages, named as the bundler names them
fetch() {
  mkdir -p target/npm/node_modules/$2
  tar xzf "target/npm/$(cd target/npm && npm pack -q $1)" -C target/npm/node_modules/$2 --strip-components=1
}
fetch @expo/vector-icons@14.1.0 @expo/vector-icons
fetch expo-router@5.1.11 expo-router
fetch @react-navigation/elements@2.9.47 expo-router/node_modules/@react-navigation/elements
cd target/npm
find node_modules -name '*.png' -o -name '*.ttf' | while read -r f; do
  name=$(echo "${f%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  grep -q " $name = " ../../$r || continue
  case $f in
    *.png) cp "$f" ../res/drawable/$name.png ;;
    *) cp "$f" ../res/raw/$name.ttf ;;
  esac
done
cd ../..

aapt package -f -M src/main/AndroidManifest.xml -S $gen -S src/main/res -F target/app.apk \
  -I $android

# Robolectric's androidx.test:monitor is an AAR: its classes go on the test class path by hand
unzip -o -q $monitor classes.jar -d target
unzip -o -q target/classes.jar -d target/test-classes
