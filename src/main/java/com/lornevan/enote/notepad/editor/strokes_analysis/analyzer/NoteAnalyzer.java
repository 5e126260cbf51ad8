package com.lornevan.enote.notepad.editor.strokes_analysis.analyzer;

import android.content.Context;

import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.recognizer.InkRecognizer;
import com.elnovex.eink.recognizer.InkRecognizerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the strokes of a page into text: strokes are grouped into lines, each line is handed to
 * the handwriting recogniser, and every recognised character keeps its candidates and strokes so
 * the text can be corrected afterwards.
 */
public class NoteAnalyzer {
    private static NoteAnalyzer sInstance;

    private InkRecognizerFactory factory;
    private InkRecognizer recognizer;
    private int resolution;
    private volatile boolean cancelled;
    private final List<AnalysisResult> results = Collections.synchronizedList(new ArrayList<AnalysisResult>());

    public static synchronized NoteAnalyzer getInstance() {
        if (sInstance == null) {
            sInstance = new NoteAnalyzer();
        }
        return sInstance;
    }

    /**
     * Binds the recogniser; done on the main thread, before an analysis runs, so the engine is
     * connected when analysis asks it.
     */
    public void attach(Context context) {
        if (recognizer == null) {
            factory = new InkRecognizerFactory();
            recognizer = factory.createRecognizer(context.getApplicationContext());
        }
    }

    /** Prepares a new analysis for a screen of the given resolution (dots per inch). */
    public void build(int coordinateResolution) {
        resolution = coordinateResolution;
        cancelled = false;
        results.clear();
    }

    public void cancelAnalysis() {
        cancelled = true;
    }

    /**
     * Strokes whose top lies more than a quarter inch below the bottom of the line so far begin a
     * new line; lines are separated by "\n" in the result.
     */
    public List<AnalysisResult> analysis(List<StrokesNode> strokes) {
        results.clear();
        List<List<StrokesNode>> lines = new ArrayList<List<StrokesNode>>();
        List<StrokesNode> line = null;
        float lineBottom = 0;
        float gap = Math.max(resolution, 1) / 4f;
        for (StrokesNode stroke : strokes) {
            float[] p = stroke.getPoints();
            if (p == null || p.length < 2) {
                continue;
            }
            float top = Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
            for (int i = 1; i < p.length; i += 2) {
                top = Math.min(top, p[i]);
                bottom = Math.max(bottom, p[i]);
            }
            if (line == null || top > lineBottom + gap) {
                line = new ArrayList<StrokesNode>();
                lines.add(line);
                lineBottom = bottom;
            } else {
                lineBottom = Math.max(lineBottom, bottom);
            }
            line.add(stroke);
        }
        for (List<StrokesNode> l : lines) {
            if (cancelled || recognizer == null) {
                return null;
            }
            if (!results.isEmpty()) {
                results.add(new AnalysisResult("\n", null, null));
            }
            List<float[]> points = new ArrayList<float[]>();
            for (StrokesNode s : l) {
                points.add(s.getPoints());
            }
            InkRecognizer.InkResult result = recognizer.recognizeSynchronous(points);
            String best = result.getBestResult() == null ? "" : result.getBestResult();
            InkRecognizer.InkInputRange[] ranges = result.splitStrokesByCharacters();
            for (int i = 0; i < best.length(); i++) {
                List<StrokesNode> charStrokes = new ArrayList<StrokesNode>();
                if (ranges != null && i < ranges.length) {
                    int end = Math.min(ranges[i].getEndStroke(), l.size() - 1);
                    for (int s = ranges[i].getStartStroke(); s <= end; s++) {
                        charStrokes.add(l.get(s));
                    }
                }
                results.add(new AnalysisResult(String.valueOf(best.charAt(i)), result.getCharCandidates(i), charStrokes));
            }
        }
        return cancelled ? null : new ArrayList<AnalysisResult>(results);
    }

    /** The text of the analysis as it stands after corrections. */
    public String getResultText() {
        StringBuilder sb = new StringBuilder();
        synchronized (results) {
            for (AnalysisResult r : results) {
                sb.append(r.getText());
            }
        }
        return sb.toString();
    }

    /** The character at the index, null outside the text. */
    public AnalysisResult getResult(int index) {
        synchronized (results) {
            return index >= 0 && index < results.size() ? results.get(index) : null;
        }
    }

    /**
     * Follows an edit of the text: the before characters at start are replaced by the count
     * characters of newString, which have no strokes.
     */
    public void adjustmentResult(String newString, int start, int before, int count) {
        synchronized (results) {
            for (int i = 0; i < before && start < results.size(); i++) {
                results.remove(start);
            }
            int at = Math.min(start, results.size());
            for (int i = 0; i < count && i < newString.length(); i++) {
                results.add(at + i, new AnalysisResult(String.valueOf(newString.charAt(i)), null, null));
            }
        }
    }

    /** A candidate chosen for the character at index replaces its text; its strokes stay. */
    public void updateResult(String newString, int index) {
        AnalysisResult r = getResult(index);
        if (r != null) {
            r.setText(newString);
        }
    }
}
