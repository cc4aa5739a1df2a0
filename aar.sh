# Unpacks the AARs that Maven copied to target/aar: their classes go on the class paths
# (Robolectric's androidx.test ones on the tests'), and aapt makes R and the binary
# resources (target/resources.ap_) from the app's and the libraries' resources.
set -e
cd target
res= packages=
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    out=classes
    case $dir in
        aar/androidx.test*) out=test-classes ;;
        *)
            if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $out; fi
    done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
    --extra-packages "${packages#:}" -J generated-sources/r -F resources.ap_
