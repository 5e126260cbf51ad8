// Stand-in for io.rong.imkit.emoticon.AndroidEmoji of RongCloud IMKit 4.x: turns emoji in text into
// image spans; here the platform renders emoji itself, so the text becomes a plain span copy.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class AndroidEmoji {
    private static Context context;

    public static void init(Context ctx) { context = ctx.getApplicationContext(); }

    public static SpannableStringBuilder ensure(String input) {
        return new SpannableStringBuilder(input == null ? "" : input);
    }

    public static void ensure(Spannable spannable) {
    }

    public static boolean isEmoji(String input) {
        if (input == null) return false;
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            if (Character.getType(cp) == Character.OTHER_SYMBOL || Character.isSupplementaryCodePoint(cp)) return true;
            i += Character.charCount(cp);
        }
        return false;
    }
}
