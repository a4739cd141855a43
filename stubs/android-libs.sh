#!/usr/bin/env bash
# Does what Gradle does with aars: classes go on the classpath (into this module's classes), each
# aar's res/ is kept for the apps' aapt step with its package in target/android-res/packages.
set -e
target=$1
libs=$target/android-libs
res=$target/android-res
mkdir -p "$target/classes" "$res"
: > "$res/packages"
for f in "$libs"/*.jar "$libs"/*.aar; do
  [ -e "$f" ] || continue
  name=$(basename "$f"); name=${name%.*}
  case $f in
    *.jar) unzip -qo "$f" -d "$target/classes" ;;
    *.aar)
      tmp=$(mktemp -d)
      unzip -qo "$f" -d "$tmp"
      [ -f "$tmp/classes.jar" ] && unzip -qo "$tmp/classes.jar" -d "$target/classes"
      if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
        rm -rf "$res/$name"; mkdir -p "$res/$name"; cp -r "$tmp/res" "$res/$name/"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)
        echo "$name $pkg" >> "$res/packages"
      fi
      rm -rf "$tmp" ;;
  esac
done
rm -rf "$target/classes/META-INF"
