package com.elnovex.enote.draft.input;

import android.graphics.RectF;

import com.elnovex.pennable.content.ink.InkFactory;
import com.elnovex.pennable.content.ink.Stroke;
import com.elnovex.pennable.content.ink.Strokes;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings handwriting written at any size into the line: each character's strokes are scaled,
 * keeping their shape, so the character is between the minimum and maximum height.
 */
public class FreeScale {
    private final float mMinHeight;
    private final float mMaxHeight;

    public FreeScale(float minHeight, float maxHeight) {
        mMinHeight = minHeight;
        mMaxHeight = maxHeight;
    }

    /**
     * The segments of the recognised text, each scaled into the height range; null when there
     * are none.
     */
    public Strokes[] computeFreeStroke(String text, Strokes[] segments) {
        if (segments == null) {
            return null;
        }
        Strokes[] result = new Strokes[segments.length];
        for (int i = 0; i < segments.length; i++) {
            result[i] = segments[i] == null ? null : scale(segments[i]);
        }
        return result;
    }

    private Strokes scale(Strokes strokes) {
        RectF box = strokes.getBoundingBox();
        float h = Math.max(box.height(), box.width());
        float factor = 1f;
        if (h > mMaxHeight) {
            factor = mMaxHeight / h;
        } else if (h < mMinHeight && h > 0) {
            factor = mMinHeight / h;
        }
        List<Stroke> list = new ArrayList<Stroke>();
        for (Stroke s : strokes.getStrokeData()) {
            float[] p = s.getPoints();
            float[] q = new float[p.length];
            for (int i = 0; i + 1 < p.length; i += 2) {
                q[i] = (p[i] - box.left) * factor;
                q[i + 1] = (p[i + 1] - box.top) * factor;
            }
            list.add(InkFactory.newStroke(q));
        }
        return InkFactory.newStrokes(list);
    }
}
