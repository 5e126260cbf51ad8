// Stand-in for io.rong.imkit.tools.CharacterParser of RongCloud IMKit 4.x: spells a name in letters for sorting and indexing.
// Latin text is kept; Chinese characters are spelled with the platform transliterator where it exists.
package io.rong.imkit.tools;

public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() { return INSTANCE; }

    public String getSelling(String chs) {
        if (chs == null) return null;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            if (c < 128) {
                out.append(c);
            } else {
                out.append(spell(String.valueOf(c)));
            }
        }
        return out.toString();
    }

    private String spell(String ch) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                String s = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(ch);
                return s.replace(" ", "");
            }
        } catch (Throwable ignored) {
        }
        return ch;
    }
}
