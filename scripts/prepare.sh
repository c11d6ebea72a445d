#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). Lays out what the build compiles and links:
#  - each AAR that Maven copied to target/aars: unpacked beside it, its classes.jar into
#    target/classes, which is on every class path of the build;
#  - target/build-src: src/main/java less the files that stay out (stay_out below);
#  - target/generated-sources/r: R.java from aapt for the app's package; each AAR's package, and
#    every package of the project whose files read an R of their own (less those whose R.java the
#    sources hold), get an R whose nested classes extend the app's, so they read the same ids
#    without hundreds of copies of the whole table;
#  - target/resources.ap_: the linked resources that Robolectric loads (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/build-src" "$out/generated-sources/r"
mkdir -p "$out/build-src" "$out/generated-sources/r"

# The files that stay out of the build (README, "Files that stay out of the build", says why).
stay_out=(
  cn/branonex/baojia/utils/OkHttpUrlLoader.java
  cn/branonex/oilcardrecharg/model/CLCSCouponGsonAdapter.java
  cn/branonex/violationqueryverycool/extra/glide/MirrorTransform.java
  cn/branonex/violationqueryverycool/extra/glide/OkHttpLoader.java
  cn/branonex/violationqueryverycool/ui/tab_main/query_violation/widget/ViolationQueryCarItemView.2.kt
  com/baidu/scancode/zxing/linear/AbstractBarcodeWriter.java
  com/baidu/scancode/zxing/qrcode/QRCodeWriter.java
  com/dratetia/libraries/clcommunity/ui/detail/viewmodel/TopicDetailCallback.2.java
  com/dratetia/module/carservice/util/UrlStreamLoader.java
  com/dratetia/module/ownservice/ui/shopdetail/PoolFactory.kt
  com/dratetia/module/ownservice/ui/shopdetail/ServiceClickListener.kt
  com/google/android/exoplayer2/video/spherical/ProjectionDecoder.java
  com/welbelio/LocationFilter.java
  kotlinx/coroutines/DispatchedTask.kt
)
(cd src/main/java && find . -name '*.java' -o -name '*.kt') | sed 's#^\./##' | sort \
  | grep -vxF -f <(printf '%s\n' "${stay_out[@]}") \
  | tar -C src/main/java -cf - -T - | tar -C "$out/build-src" -xf -

# target/classes starts anew each build, so that no class of a file left out is left there.
rm -rf "$out/classes" "$out/kotlin-classes"; mkdir -p "$out/classes"
for a in "$out"/aars/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ] || [ scripts/prepare.sh -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$a" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$d" >/dev/null || true
    # An AAR built on the support library is moved onto AndroidX, as Android's build does.
    if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -ca 'android/support/' >/dev/null; then
      printf '%s\n' 'rule android.support.v7.widget.** androidx.recyclerview.widget.@1' \
        'rule android.support.v4.util.** androidx.collection.@1' > "$d/jetifier.rules"
      java -cp "$(ls "$out"/tools/*.jar | paste -sd:)" org.pantsbuild.jarjar.Main process \
        "$d/jetifier.rules" "$d/classes.jar" "$d/classes-x.jar" && mv "$d/classes-x.jar" "$d/classes.jar"
    fi
  fi
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$out/classes"
done

res=(-S src/main/res)
pkgs=()
for d in "$out"/aars/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
held=$(find src/main/java -name R.java -exec sed -n 's/^package \([^;]*\);.*/\1/p' {} \; | sort -u)
own=$(find src/main/java -name '*.java' -o -name '*.kt' | xargs awk '
  FNR == 1 { pkg = "" }
  /^package / { pkg = $2; sub(/;$/, "", pkg) }
  /^import [a-zA-Z0-9_.]+\.R;?$/ { p = $2; sub(/\.R;?$/, "", p); print p }
  /(^|[^.A-Za-z0-9_])R\.[a-z]+\./ { if (pkg != "") print pkg }' | sort -u | grep -vxF -f <(echo "$held") || true)
extra=$(printf '%s\n' "${pkgs[@]}" $own | grep -vx 'cn.branonex.violationqueryverycool' | sort -u)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

app=$out/generated-sources/r/cn/branonex/violationqueryverycool/R.java
types=$(sed -n 's/^    public static final class \([a-z]*\) {$/\1/p' "$app")
sed -i 's/^    public static final class /    public static class /' "$app"
for p in $extra; do
  mkdir -p "$out/generated-sources/r/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do
      echo "    public static final class $t extends cn.branonex.violationqueryverycool.R.$t {}"
    done
    echo "}"; } > "$out/generated-sources/r/${p//.//}/R.java"
done
