package com.elnovex.enote.draft.util;

/**
 * Tells pinyin input (latin letters written for a Chinese word) from other candidates.
 */
public class PinyinUtils {

    private PinyinUtils() {
    }

    /** True when the text is only lower-case latin letters, as pinyin is written. */
    public static boolean isPinyin(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 'a' || c > 'z') {
                return false;
            }
        }
        return true;
    }
}
