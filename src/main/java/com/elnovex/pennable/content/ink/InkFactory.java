package com.elnovex.pennable.content.ink;

import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesGenerator;
import com.elnovex.epen.StrokesGenerator32;
import com.elnovex.epen.StrokesGenerator64;
import com.elnovex.pennable.content.ink.impl.StrokesImpl;
import com.elnovex.utils.latest.Library;
import com.elnovex.widget.inkBrowser.gvt.StrokeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes strokes and stroke sets: cutting a stroke at point indexes, gathering strokes into a set,
 * and turning a set into one stroke node for display.
 */
public class InkFactory {

    private InkFactory() {
    }

    /** A stroke over the given x,y points. */
    public static Stroke newStroke(float[] points) {
        return new PointStroke(points);
    }

    /** The part of the stroke from point index start to its end; null when nothing is left. */
    public static Stroke subStroke(Stroke stroke, int start) {
        return subStroke(stroke, start, stroke.getPoints().length / 2);
    }

    /** The points [start, end) of the stroke; null when the range holds no point. */
    public static Stroke subStroke(Stroke stroke, int start, int end) {
        float[] points = stroke.getPoints();
        int count = points.length / 2;
        start = Math.max(0, start);
        end = Math.min(count, end);
        if (end <= start) {
            return null;
        }
        return new PointStroke(Arrays.copyOfRange(points, start * 2, end * 2));
    }

    public static Strokes newStrokes() {
        return new StrokesImpl();
    }

    public static Strokes newStrokes(List<Stroke> strokes) {
        return new StrokesImpl(strokes);
    }

    public static Strokes newStrokes(Stroke stroke) {
        List<Stroke> list = new ArrayList<Stroke>();
        if (stroke != null) {
            list.add(stroke);
        }
        return new StrokesImpl(list);
    }

    /**
     * One stroke node drawing the whole set, as a candidate or a word shows it: each stroke is
     * run through the pen's stroke generator and the results are merged into one pen stroke set.
     */
    public static StrokeNode mergerStorkes(Strokes strokes) {
        StrokesGenerator generator = Library.is64bits()
                ? new StrokesGenerator64(StrokesFactory.DEFAULT_PEN_WIDTH, StrokesFactory.DEFAULT_PEN_TIP,
                        StrokesFactory.DEFAULT_PRECISION)
                : new StrokesGenerator32(StrokesFactory.DEFAULT_PEN_WIDTH, StrokesFactory.DEFAULT_PEN_TIP,
                        StrokesFactory.DEFAULT_PRECISION);
        com.elnovex.epen.Strokes merged = new com.elnovex.epen.Strokes();
        long time = 0;
        for (Stroke stroke : strokes.getStrokeData()) {
            float[] p = stroke.getPoints();
            if (p.length < 2) {
                continue;
            }
            generator.clear();
            generator.moveTo(p[0], p[1], 1f, time++);
            for (int i = 2; i + 1 < p.length; i += 2) {
                generator.lineTo(p[i], p[i + 1], 1f, time++);
            }
            merged.merge(generator.getStrokes(new com.elnovex.epen.Strokes()));
        }
        StrokeNode node = new StrokeNode();
        node.setStrokeData(merged);
        return node;
    }

    private static class PointStroke implements Stroke {
        private final float[] mPoints;

        PointStroke(float[] points) {
            mPoints = points;
        }

        @Override
        public float[] getPoints() {
            return mPoints;
        }
    }
}
