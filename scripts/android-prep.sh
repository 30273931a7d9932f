#!/usr/bin/env bash
# Build step (called by the pom in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied into target/aars, and makes R with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar-res"
res_args=()
pkgs=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-res/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        (cd "$dir" && unzip -qo "$OLDPWD/$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true)
        touch "$dir"
    fi
    case "$name" in
        androidx.test*) out="$T/test-classes" ;;
        *) out="$T/classes" ;;
    esac
    [ -f "$dir/classes.jar" ] && (cd "$out" && unzip -qo "$OLDPWD/$dir/classes.jar")
    case "$name" in androidx.test*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
pkgs+=(com.lanvelix.cbframework)
# The pattern setting: SINGLEPATTERN and PATTERNTYPE from the environment (unset: the shipped values) make an
# overlay of just R.string.singlepattern and patterntype, written anew each build, ahead of src/main/res.
shipped() { sed -n "s:.*<string name=\"$1\">\(.*\)</string>.*:\1:p" src/main/res/values/strings.xml | head -1; }
mkdir -p "$T/pattern-res/values"
cat > "$T/pattern-res/values/pattern.xml" <<EOF
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <string name="singlepattern">${SINGLEPATTERN:-$(shipped singlepattern)}</string>
    <string name="patterntype">${PATTERNTYPE:-$(shipped patterntype)}</string>
</resources>
EOF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S "$T/pattern-res" -S src/main/res -A src/main/assets "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$extra"
