#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that copy-dependencies put in target/aar,
# puts their classes on the class path, and runs Debian's aapt over the app's resources and
# theirs, making the R classes and target/resources.ap_ that Robolectric reads.
set -e
t=target
mkdir -p $t/aar $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=com.valvalio.main:com.valvalio
for a in $t/aar/*.aar; do
  [ -e "$a" ] || continue
  d=$t/aar-x/$(basename "$a" .aar)
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  out=$t/classes; case "$a" in *androidx.test*) out=$t/test-classes;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
