#!/usr/bin/env bash
# Flattens the AARs that copy-dependencies put in <target>/aars for a Maven class path:
# each AAR's classes.jar and libs/*.jar go into <target>/classes, its res and manifest into
# <target>/aar-res/<name>/ for aapt. Jars without classes are skipped (some JetBrains AARs hold only
# an empty module file that would overwrite androidx's).
set -euo pipefail
target=$1
cd "$target"
rm -rf aar-res && mkdir -p classes aar-res
for aar in aars/*.aar; do
  name=$(basename "$aar" .aar)
  work=$(mktemp -d)
  unzip -q -o "$aar" -d "$work"
  for jar in "$work"/classes.jar "$work"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -Z1 "$jar" | grep '\.class$' > /dev/null || continue
    unzip -q -o "$jar" -d classes
  done
  if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
    mkdir -p "aar-res/$name"
    cp -r "$work/res" "$work/AndroidManifest.xml" "aar-res/$name/"
    # aapt v1 rejects <id name="x"/> and android:lStar.
    find "aar-res/$name/res" -name '*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/[[:space:]]*android:lStar="[^"]*"//g' -e '/<attr name="android:lStar"\/>/d' {} +
  fi
  rm -rf "$work"
done
