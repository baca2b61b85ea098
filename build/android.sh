#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aar into
# target/classes, makes R and the resource apk with Debian's aapt, gives each library package an R
# that reads the app's, and writes Robolectric's test config.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
X=$T/aar/unpacked
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=()
packages=()
for aar in "$T"/aar/*.aar; do
    d=$X/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
    done
    [ -s "$d/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    [ -d "$d/res" ] || continue
    # aapt1 knows the resources of API 29 only.
    rm -rf "$d"/res/*-v3[0-9]*
    find "$d/res" -name '*.xml' -exec perl -0pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
        s/<attr format="[^"]*" (name="android:[^"]+")/<attr $1/g;
        s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item type="dimen" name="$1">$2<\/item>/g;
        s/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g;
    ' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    # Material's <macro>s are inlined where they are used.
    if grep -q '<macro ' "$d/res/values/values.xml" 2>/dev/null; then
        perl -0 -e '
            my $dir = shift; local $/;
            open my $f, "<", "$dir/values/values.xml"; my $v = <$f>; close $f;
            my %m; $m{$1} = $2 while $v =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g;
            $v =~ s/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
            open $f, ">", "$dir/values/values.xml"; print $f $v; close $f;
            for my $file (split /\n/, `grep -rl "\@macro/" $dir`) {
                open $f, "<", $file; my $t = <$f>; close $f;
                1 while $t =~ s/\@macro\/(\w+)/$m{$1}/g;
                open $f, ">", $file; print $f $t; close $f;
            }' "$d/res"
    fi
    res+=(-S "$d/res")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_"

R=$T/generated-sources/r/com/altefen/translator/R.java
sed -i 's/public static final class/public static class/' "$R"
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
    [ "$p" = com.altefen.translator ] && continue
    mkdir -p "$T/generated-sources/r/${p//.//}"
    {
        echo "package $p;"
        echo "public final class R {"
        sed -n 's/^ *public static class \([a-z_]*\) {/    public static class \1 extends com.altefen.translator.R.\1 { }/p' "$R"
        echo "}"
    } > "$T/generated-sources/r/${p//.//}/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.altefen.translator
EOF
