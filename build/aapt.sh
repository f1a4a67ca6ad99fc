#!/bin/sh
# Puts each AAR's classes on the class path and makes R and the resource table with Debian's aapt.
set -e
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
RES=""
PKGS=""
for f in "$T"/aar-files/*.aar; do
    name=$(basename "$f" .aar)
    dir="$T/aar/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$OLDPWD/$f")
    [ -f "$dir/classes.jar" ] && (cd "$T/classes" && jar xf "$OLDPWD/$dir/classes.jar")
    for j in "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$T/classes" && jar xf "$OLDPWD/$j")
    done
    case "$name" in androidx.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        RES="$RES -S $dir/res"
        PKGS="${PKGS:+$PKGS:}$pkg"
    fi
done
rm -rf "$T/classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" --extra-packages "$PKGS" -F "$T/resources.ap_"
