package com.elnovex.util;

import android.graphics.Typeface;

import java.io.File;

/**
 * The handwriting-style font used for recognised text, loaded once from the system fonts;
 * null when the device does not have it.
 */
public final class TypefaceUtils {

    public static final String FZKT_FONT = "FZKT_GB18030.TTF";

    private static Typeface sFzkt;
    private static boolean sLoaded;

    private TypefaceUtils() {
    }

    public static synchronized Typeface getTypefaceFZKT() {
        if (!sLoaded) {
            sLoaded = true;
            File file = new File("/system/fonts", FZKT_FONT);
            if (file.isFile()) {
                try {
                    sFzkt = Typeface.createFromFile(file);
                } catch (RuntimeException e) {
                    sFzkt = null;
                }
            }
        }
        return sFzkt;
    }
}
