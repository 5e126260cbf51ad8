package com.elnovex.pennable.content.ink.impl;

import android.graphics.Matrix;
import android.graphics.Path;

import com.elnovex.epen.Strokes;
import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.pennable.content.ink.Stroke;
import com.elnovex.widget.inkBrowser.gvt.StrokeNode;

/**
 * A stroke of an ink: the node showing it (its outline) and the pen points it was written with.
 * The points are kept in the coordinates they were taken in; the node's transform maps them into
 * the document.
 */
public class StrokeImpl extends StrokeNode implements Stroke {

    private Ink ink;

    public StrokeImpl(Ink ink) {
        this.ink = ink;
    }

    public StrokeImpl(Path outline) {
        super(outline);
    }

    public Ink getInk() {
        return ink;
    }

    /**
     * The points as x,y pairs in document space (empty when the stroke holds no pen data).
     */
    @Override
    public float[] getPoints() {
        Strokes data = getStrokeData();
        if (data == null) {
            return new float[0];
        }
        float[] points = data.getPoints();
        if (points == null) {
            return new float[0];
        }
        Matrix transform = getTransform();
        if (transform != null && !transform.isIdentity()) {
            points = points.clone();
            transform.mapPoints(points);
        }
        return points;
    }
}
