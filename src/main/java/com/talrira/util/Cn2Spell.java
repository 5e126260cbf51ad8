package com.talrira.util;

import android.icu.text.Transliterator;

/**
 * Spells Chinese characters in pinyin, for matching searches typed in Latin letters.
 */
public class Cn2Spell {

    private static Transliterator transliterator;

    /**
     * The pinyin of every character run together in lower case, without tone marks or spaces;
     * other characters are kept. Null gives an empty string.
     */
    public static synchronized String getPinYin(String chinese) {
        if (chinese == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(chinese).replace(" ", "");
    }
}
