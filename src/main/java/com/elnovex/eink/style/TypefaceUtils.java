/*
 * Resolves a font name to a Typeface once and caches the answer, including the default font for a
 * missing or unreadable file.
 */
package com.elnovex.eink.style;

import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Fonts named by a TextFont attribute: a font file in the system fonts, else the default font.
 */
public final class TypefaceUtils {

    private static final Map<String, Typeface> sCache = new HashMap<String, Typeface>();

    private TypefaceUtils() {
    }

    /**
     * Synchronized because the cache is a plain HashMap shared by every caller.
     */
    public static synchronized Typeface getTypeface(String name) {
        if (name == null || name.length() == 0) {
            return Typeface.DEFAULT;
        }
        Typeface tf = sCache.get(name);
        if (tf == null) {
            File file = new File("/system/fonts", name);
            try {
                tf = file.isFile() ? Typeface.createFromFile(file) : Typeface.DEFAULT;
            } catch (RuntimeException e) {
                // createFromFile can throw on a file that is not a usable font; the default is
                // cached so the file is not read again.
                tf = Typeface.DEFAULT;
            }
            sCache.put(name, tf);
        }
        return tf;
    }
}
