package com.lornevan.enote.notepad.editor.strokes_analysis.analyzer;

import com.elnovex.eink.data.StrokesNode;

import java.util.ArrayList;
import java.util.List;

/**
 * One character of a page's analysis: the text chosen for it, the recogniser's candidates and
 * the strokes it was written with (none for text typed or a line break).
 */
public class AnalysisResult {
    private String text;
    private final String[] candidates;
    private final List<StrokesNode> strokes;

    public AnalysisResult(String text, String[] candidates, List<StrokesNode> strokes) {
        this.text = text;
        this.candidates = candidates == null ? new String[0] : candidates;
        this.strokes = strokes == null ? new ArrayList<StrokesNode>() : strokes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String[] getCandidates() {
        return candidates;
    }

    public List<StrokesNode> getStrokes() {
        return strokes;
    }
}
