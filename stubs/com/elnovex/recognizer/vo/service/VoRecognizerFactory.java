// Stand-in for the handwriting-recognition engine (a native engine in the engine app). Plain
// behaviour: strokes are split into characters where their horizontal extents leave a gap, and a
// character is named only when it is one simple stroke (a horizontal line, a vertical line, a dot).
// Index/search keep the recognised text of each indexed page in memory.
package com.elnovex.recognizer.vo.service;

import android.content.Context;

import com.elnovex.recognizer.latest.BackgroundRecognizer;
import com.elnovex.recognizer.latest.InputRange;
import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.SimpleRecognizer;
import com.elnovex.recognizer.latest.impl.FloatArrayHandwritingContext;
import com.elnovex.recognizer.latest.impl.FloatArrayRecognizerImpl;
import com.elnovex.recognizer.latest.impl.InputRangeImpl;
import com.elnovex.recognizer.latest.search.IndexBuilder;
import com.elnovex.recognizer.latest.search.Searcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VoRecognizerFactory implements RecognizerFactory {

    /** Recognised text of each indexed page info. */
    static final Map<String, String> INDEX = new LinkedHashMap<String, String>();

    private boolean installed;

    @Override
    public void installEngine(Context context) {
        installed = true;
    }

    @Override
    public void uninstallEngine(Context context) {
        installed = false;
    }

    public boolean isInstalled() {
        return installed;
    }

    @Override
    public SimpleRecognizer createSimpleRecognizer() {
        return new Engine();
    }

    @Override
    public BackgroundRecognizer createBackgroundRecognizer() {
        throw new UnsupportedOperationException("The engine service hands out simple recognizers only");
    }

    @Override
    public IndexBuilder createIndexBuilder() {
        return new IndexBuilderEngine();
    }

    @Override
    public Searcher createSearcher() {
        return new SearcherEngine();
    }

    static class Engine extends FloatArrayRecognizerImpl implements SimpleRecognizer {
        private final List<float[]> submitted = new ArrayList<float[]>();
        private int requestId;
        int sentenceCandidateSize = 1;
        int characterCandidateSize = 1;
        int language;
        int characterSet;
        int inputType;

        @Override
        public int submitStrokes(float[][] strokes) {
            for (float[] s : strokes) {
                submitted.add(s);
            }
            clearStrokes();
            return ++requestId;
        }

        @Override
        public Result getResult() {
            submit();
            return recognize(submitted);
        }

        @Override
        public void clear() {
            super.clear();
            submitted.clear();
        }

        @Override
        public void setLanguage(int language) {
            this.language = language;
        }

        @Override
        public void setCharacterSet(int characterSet) {
            this.characterSet = characterSet;
        }

        @Override
        public void setInputType(int inputType) {
            this.inputType = inputType;
        }

        @Override
        public void setSentenceCandidateSize(int size) {
            this.sentenceCandidateSize = size;
        }

        @Override
        public void setCharacterCandidateSize(int size) {
            this.characterCandidateSize = size;
        }

        @Override
        public void dispose() {
            clear();
        }
    }

    static class IndexBuilderEngine extends FloatArrayHandwritingContext implements IndexBuilder {
        @Override
        public void buildIndex(String info) {
            INDEX.put(info, recognize(strokes).getBestCandidate());
        }

        @Override
        public void dispose() {
            clear();
        }
    }

    static class SearcherEngine extends FloatArrayHandwritingContext implements Searcher {
        @Override
        public String[] search() {
            String text = recognize(strokes).getBestCandidate();
            List<String> hits = new ArrayList<String>();
            for (Map.Entry<String, String> e : INDEX.entrySet()) {
                if (!text.isEmpty() && e.getValue().contains(text)) {
                    hits.add(e.getKey());
                }
            }
            return hits.toArray(new String[0]);
        }

        @Override
        public void dispose() {
            clear();
        }
    }

    static Result recognize(List<float[]> strokes) {
        final List<int[]> groups = new ArrayList<int[]>(); // {firstStroke, lastStroke}
        float groupRight = 0;
        for (int i = 0; i < strokes.size(); i++) {
            float[] b = bounds(strokes.get(i));
            if (groups.isEmpty() || b[0] > groupRight) {
                groups.add(new int[]{i, i});
                groupRight = b[2];
            } else {
                groups.get(groups.size() - 1)[1] = i;
                groupRight = Math.max(groupRight, b[2]);
            }
        }
        final String[][] chars = new String[groups.size()][];
        final InputRange[] ranges = new InputRange[groups.size()];
        StringBuilder best = new StringBuilder();
        for (int g = 0; g < groups.size(); g++) {
            int[] grp = groups.get(g);
            String c = grp[0] == grp[1] ? shapeOf(strokes.get(grp[0])) : "?";
            chars[g] = new String[]{c};
            best.append(c);
            InputRangeImpl r = new InputRangeImpl();
            r.count = 1;
            r.startStrokes = new int[]{grp[0]};
            r.startPoints = new int[]{0};
            r.endStrokes = new int[]{grp[1]};
            r.endPoints = new int[]{strokes.get(grp[1]).length / 2 - 1};
            ranges[g] = r;
        }
        final String sentence = best.toString();
        return new Result() {
            @Override
            public String getBestCandidate() {
                return sentence;
            }

            @Override
            public String[] getSentenceCandidates() {
                return sentence.isEmpty() ? new String[0] : new String[]{sentence};
            }

            @Override
            public String[][] getCharCandidates() {
                return chars;
            }

            @Override
            public InputRange[] splitStrokesByCharacters() {
                return ranges;
            }
        };
    }

    private static float[] bounds(float[] s) {
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < s.length; i += 2) {
            l = Math.min(l, s[i]);
            r = Math.max(r, s[i]);
            t = Math.min(t, s[i + 1]);
            b = Math.max(b, s[i + 1]);
        }
        return new float[]{l, t, r, b};
    }

    private static String shapeOf(float[] s) {
        float[] b = bounds(s);
        float w = b[2] - b[0], h = b[3] - b[1];
        if (w < 5 && h < 5) {
            return "、";
        }
        if (w >= 3 * h) {
            return "一";
        }
        if (h >= 3 * w) {
            return "丨";
        }
        return "?";
    }
}
