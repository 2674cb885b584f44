#!/bin/sh
# Puts each AAR's classes on the class path (target/classes) and links the app's resources with
# theirs: R.java for the app and each library package into target/gen, the resources into
# target/app.ap_ (read by Robolectric through test_config.properties).
set -e
cd target
mkdir -p classes gen
S= P=
for a in aar/*.aar; do
    d=${a%.aar}
    mkdir -p $d
    (cd $d && jar xf ../../$a && cd ../../classes && jar xf ../$d/classes.jar)
    if [ -d $d/res ]; then S="$S -S $d/res"; fi
    if [ -s $d/R.txt ]; then P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
    -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.ap_ --extra-packages ${P#:}
