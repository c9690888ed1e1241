#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path, makes the libraries' res
# linkable against Debian's API-29 framework, and lets aapt make R and the resource package (resources.ap_).
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/lib-res" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/lib-res" "$T/assets" "$T/generated-sources/r"

res_args=() packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir="$T/lib-res/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# Test-only AARs (androidx.test monitor and friends, brought by Robolectric).
for aar in "$T"/test-aars/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] && continue
  tmp=$(mktemp -d)
  unzip -qo "$aar" classes.jar -d "$tmp" && unzip -qo "$tmp/classes.jar" -d "$T/test-classes"
  rm -rf "$tmp"
done

python3 build/filter-res.py "$T/lib-res"

cp -r src/main/assets/. "$T/assets/" 2>/dev/null || true
cp "$T/webjars/META-INF/resources/webjars/jquery/3.4.1/jquery.min.js" "$T/assets/jquery-3.4.1.min.js"
cp "$T/webjars/META-INF/resources/webjars/mark.js/8.11.1/dist/jquery.mark.min.js" "$T/assets/jquery.mark.min.js"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" -A "$T/assets" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
