#!/usr/bin/env bash
# Run by Maven (antrun): unpacks the AARs that maven-dependency-plugin copied, puts their classes
# where javac and surefire see them, and, for the main ones, has Debian's aapt compile the app's
# resources with every AAR's resources into target/app.apk and write R for each package.
# Usage: aars.sh <aar dir> <classes dir> [<gen dir> <apk> <framework-res.apk>]
set -e
aars=$1 classes=$2 gen=$3 apk=$4 framework=$5
res=() pkgs=()
mkdir -p "$classes"
for aar in $(find "$aars" -name '*.aar' | sort); do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
rm -rf "$classes/META-INF"
[ -n "$gen" ] || exit 0
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$apk"
