// Stand-in for the obfuscated class a.a.a.a.c of the APK record-reading library used by
// com.quameto.libfriapkrecord (its classes are not in the repo): thrown when an APK has no valid
// APK Signing Block.
package a.a.a.a;

public class c extends Exception {
    public c(String message) {
        super(message);
    }
}
