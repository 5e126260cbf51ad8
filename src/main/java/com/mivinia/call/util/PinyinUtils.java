package com.mivinia.call.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Pinyin helpers for contact search and index letters. Chinese characters are spelled through
 * the platform's Han-Latin transliterator; other characters are kept as they are.
 */
public class PinyinUtils {

    private static Transliterator sTransliterator;

    private static synchronized Transliterator transliterator() {
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sTransliterator;
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /**
     * Full pinyin of the text in lower case, without tones or spaces, e.g. "张三" gives "zhangsan".
     */
    public static String getPingYin(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if (isHan(c)) {
                out.append(transliterator().transliterate(String.valueOf(c)).replace(" ", ""));
            } else {
                out.append(c);
            }
        }
        return out.toString().toLowerCase(Locale.ROOT);
    }

    /** Same as getPingYin. */
    public static String getPinYin(String src) {
        return getPingYin(src);
    }

    /**
     * First letter of each Chinese character's pinyin, other characters kept, in lower case,
     * e.g. "张三" gives "zs".
     */
    public static String getFirstSpell(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if (isHan(c)) {
                String spell = transliterator().transliterate(String.valueOf(c)).trim();
                out.append(spell.isEmpty() ? c : spell.charAt(0));
            } else {
                out.append(c);
            }
        }
        return out.toString().toLowerCase(Locale.ROOT);
    }

    /** Whether the text is made of digits only (a phone-number query). */
    public static boolean isNumber(String str) {
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }
}
