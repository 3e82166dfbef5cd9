# Unpacks the AARs into target/classes and links the resources with Debian's aapt (run by Maven).
set -e
T=target
mkdir -p $T/classes $T/gen $T/aars
pkgs=dev.ralvirex.frames
res=""
for a in $T/aar/*.aar; do
  d=$T/aars/$(basename $a .aar)
  if [ ! -d $d ]; then
    unzip -qo $a -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
    for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
    rm -rf $d/res/*-v31 $d/res/*-v31-*
    if [ -d $d/res ]; then
      find $d/res -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/"@id\//"@+id\//g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
        -e 's/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item type="dimen" name="\1">\2<\/item>/g' {} +
    fi
  fi
  [ -d $d/res ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --non-constant-id -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets -F $T/app.ap_ -J $T/gen \
  --custom-package dev.ralvirex.kuper --extra-packages $pkgs
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
