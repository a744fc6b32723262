#!/usr/bin/env bash
# Drops each file that kapt generated for a class the project already holds as a committed Dagger/Hilt
# Java file, so the committed copy is the one compiled and loaded.
set -euo pipefail
sources=$1 generated=$2
[ -d "$generated" ] || exit 0
cd "$generated"
find . -name '*.java' | while read -r file; do
  if [ -f "$sources/$file" ]; then rm "$file"; fi
done
