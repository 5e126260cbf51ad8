package com.talrira.image;

/**
 * Finds emoji in text typed into search boxes, which the searches do not accept.
 */
public class EmojiUtils {

    /**
     * True when the text holds a character outside the basic plane or in the symbol and dingbat
     * ranges emoji are drawn from. Null or empty text holds none.
     */
    public boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private boolean isEmoji(int codePoint) {
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F);
    }
}
