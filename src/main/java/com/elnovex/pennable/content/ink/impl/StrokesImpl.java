/*
 * Keeps ink strokes in a list and computes the box they cover together. Each stroke contributes
 * its graphics node's global bounds when those exist and are non-empty, otherwise the box spanned
 * by its x, y points; a stroke with neither is skipped.
 */
package com.elnovex.pennable.content.ink.impl;

import android.graphics.RectF;

import com.elnovex.pennable.content.ink.Stroke;
import com.elnovex.pennable.content.ink.Strokes;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Strokes kept in a list, in the order they were written.
 */
public class StrokesImpl implements Strokes {

    /**
     * The live list: getStrokeData returns it directly, so edits made through that list change
     * this object.
     */
    private final ArrayList<Stroke> strokes;

    public StrokesImpl() {
        strokes = new ArrayList<Stroke>();
    }

    public StrokesImpl(List<Stroke> strokes) {
        // Copies only the list of references, so later changes to the caller's list don't reach
        // this one; the Stroke objects are shared.
        this.strokes = new ArrayList<Stroke>(strokes);
    }

    @Override
    public List<Stroke> getStrokeData() {
        return strokes;
    }

    /**
     * The union of the strokes' bounds in document space: a node's global bounds, or the span of
     * its points otherwise.
     */
    @Override
    public RectF getBoundingBox() {
        RectF box = new RectF();
        boolean first = true;
        for (Stroke stroke : strokes) {
            RectF b = null;
            if (stroke instanceof GraphicsNode) {
                RectF gb = ((GraphicsNode) stroke).getGlobalBounds();
                if (gb != null && !gb.isEmpty()) {
                    b = new RectF(gb);
                }
            }
            if (b == null) {
                float[] p = stroke.getPoints();
                // Points are interleaved x, y, and a trailing unpaired value is ignored. Example:
                // {1, 2, 5, 0} gives left 1, top 0, right 5, bottom 2.
                for (int i = 0; i + 1 < p.length; i += 2) {
                    if (b == null) {
                        b = new RectF(p[i], p[i + 1], p[i], p[i + 1]);
                    } else {
                        b.union(p[i], p[i + 1]);
                    }
                }
            }
            if (b == null) {
                continue;
            }
            // The first bounds found replace the zero rectangle instead of being united with it,
            // so the origin is not pulled in; with no usable stroke the result stays all zeros.
            if (first) {
                box.set(b);
                first = false;
            } else {
                box.union(b);
            }
        }
        return box;
    }

    @Override
    public Strokes getCopy() {
        return new StrokesImpl(strokes);
    }
}
