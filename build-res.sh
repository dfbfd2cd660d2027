#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin copied every AAR of
# the build (transitively) to target/aar/*.aar (main) and target/aar-test/*.aar (test-only).
#  1. unpacks each AAR to target/aar/<name>/ and puts its classes.jar (and libs/*.jar) on the class
#     path by unzipping it into target/classes (main) or target/test-classes (test-only AARs);
#     META-INF is kept: kotlinc needs the *.kotlin_module files to see top-level functions.
#  2. runs Debian's aapt once over app res + all AAR res: R.java for the app and each library
#     package (target/generated-sources/r) and the resources apk Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f $FW ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p $T/classes $T/test-classes


unpack() { # $1 = folder of .aar files, $2 = classes dir
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d="${aar%.aar}"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qqo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' -d "$d" 2>/dev/null || true
      # aapt2-era syntax that Debian's aapt (v1) rejects in AAR values files:
      #  <id name="x"/>  ->  <item type="id" name="x"/>
      #  <attr format="float" name="android:alpha"/> (re-typing a framework attr) -> no format
      [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      #  a forward reference "@id/x" (x declared later with @+id) in layouts, xml, ... -> "@+id/x"
      [ -d "$d/res" ] && find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qqo "$j" -d "$2"
      done
      touch "$d"
    fi
  done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes

RES_ARGS=(-S src/main/res)
PKGS=()
for d in $T/aar/*/; do
  [ -d "$d" ] || continue
  [ -d "${d}res" ] && RES_ARGS+=(-S "${d}res")
  # a library needs its own R class when it has resources or uses its dependencies' (R.txt)
  if [ -s "${d}R.txt" ] || [ -d "${d}res" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J $T/generated-sources/r -F $T/resources.ap_

# Library R classes. aapt --extra-packages would write a full copy of the app's R for each library
# package (~2 MB of Java each, 37 packages here). Instead: make the app's R inner classes non-final
# and give each library a tiny R whose inner classes extend them. Library bytecode reads its fields
# with getstatic, which the JVM resolves through superclasses; the app keeps its constants.
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
APP_R=$T/generated-sources/r/${APP_PKG//.//}/R.java
sed -i -E 's/public static final class ([A-Za-z_]+) \{/public static class \1 {/' "$APP_R"
KINDS=$(sed -n -E 's/.*public static class ([A-Za-z_]+) \{.*/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$pkg" = "$APP_PKG" ] && continue
  f=$T/generated-sources/r/${pkg//.//}/R.java
  mkdir -p "$(dirname "$f")"
  { echo "package $pkg;"; echo "public final class R {"; echo "  private R() {}"
    for k in $KINDS; do echo "  public static final class $k extends $APP_PKG.R.$k {}"; done
    echo "}"; } > "$f"
done

# The app's JNI library (src/main/cpp), built for this machine so that System.loadLibrary finds it
# under Robolectric (surefire's argLine sets -Djava.library.path=target/native).
if [ -d src/main/cpp ]; then
  JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  mkdir -p $T/native
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o $T/native/libnative-lib.so src/main/cpp/*.c
fi
