package com.elnovex.enote.draft.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the candidate list shown for one recognised stretch of handwriting.
 */
public class CandidateUtils {

    private CandidateUtils() {
    }

    /**
     * The candidates of the stretch, best first. For pinyin the words the pinyin decoder composes
     * from the best reading come first, then the readings themselves; repeats are dropped.
     */
    public static List<String> wordCompose(String[] candidates, boolean isPinyin) {
        List<String> words = new ArrayList<String>();
        if (candidates == null) {
            return words;
        }
        if (isPinyin && candidates.length > 0 && PinyinComponent.getInstance() != null) {
            for (String w : PinyinComponent.getInstance().decode(candidates[0])) {
                if (!words.contains(w)) {
                    words.add(w);
                }
            }
        }
        for (String c : candidates) {
            if (c != null && !words.contains(c)) {
                words.add(c);
            }
        }
        return words;
    }
}
