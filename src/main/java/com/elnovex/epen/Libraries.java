/*
 * Loads the app's native libraries by name, each through the Library helper first and through
 * System.loadLibrary as a fallback. On API levels below Lollipop, install hands all five library
 * names to Library.install along with the resource path, and the load methods then try
 * Library.load; on newer levels loadStrokes goes straight to System.loadLibrary. Each loader
 * catches any Throwable from its first attempt, prints it, and retries with the system loader, so
 * only a failure of that retry leaves the method.
 */
package com.elnovex.epen;

import android.content.Context;
import android.os.Build;

import com.elnovex.util.NotImplementedException;
import com.elnovex.utils.latest.Library;

@SuppressWarnings("unused")
public class Libraries {

    public static boolean debug = false;
    private static final String RES_PATH = "/com/elnovex/epen/raw";

    private static final String PATHHELPER = "PathHelper";
    private static final String STROKES = "Strokes";
    private static final String AesHmac = "AesHmac";

    private static final String HAND5 = "HandParser.5";
    private static final String HAND8 = "HandParser.8";

    /**
     * On API 21 and above this method does nothing, and the trailing number of each call is passed
     * to Library.install unchanged.
     */
    public static void install(Context c) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Library.install(c, RES_PATH, PATHHELPER, 6);
            Library.install(c, RES_PATH, STROKES, 21);
            Library.install(c, RES_PATH, AesHmac, 4);
            Library.install(c, RES_PATH, HAND5, 11);
            Library.install(c, RES_PATH, HAND8, 11);
        }
    }

    public static void loadStrokes() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Library.load(STROKES);
            } else {
                // If this system load throws, the catch below repeats the same call, so a second
                // failure propagates to the caller.
                System.loadLibrary(STROKES);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            System.loadLibrary(STROKES);
        }
    }


    public static void loadPathHelper() {
        try {
            Library.load(PATHHELPER);
        } catch (Throwable e) {
            e.printStackTrace();
            // The fallback name gets a two-digit suffix from the API level: for example API 18
            // fails this test and passes the next one, giving PathHelper43, while API 21 and above
            // uses the plain name. The char operands append as text because the left operand is
            // already a String.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                System.loadLibrary(PATHHELPER + '4' + '2');
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                System.loadLibrary(PATHHELPER + '4' + '3');
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                System.loadLibrary(PATHHELPER + '4' + '4');
            } else {
                System.loadLibrary(PATHHELPER);
            }
        }
    }

    public static void loadHand5() {
        try {
            Library.load(HAND5);
        } catch (Throwable e) {
            e.printStackTrace();
            System.loadLibrary(HAND5);
        }
    }

    public static void loadHand8() {
        try {
            Library.load(HAND8);
        } catch (Throwable e) {
            e.printStackTrace();
            System.loadLibrary(HAND8);
        }
    }

    public static void loadAesHmac() {
        try {
            Library.load(AesHmac);
        } catch (Throwable e) {
            e.printStackTrace();
            System.loadLibrary(AesHmac);
        }
    }

    public static void loadIsf() {
        throw new NotImplementedException();
    }
}
