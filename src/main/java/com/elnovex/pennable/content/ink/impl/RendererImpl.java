/*
 * Keeps the document-to-screen matrix and its inverse in step: the setter copies the new matrix,
 * recomputes the inverse and then tells each listener. The getters return the live matrices, so
 * changing one directly leaves the other stale and tells no listener.
 */
package com.elnovex.pennable.content.ink.impl;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.elnovex.pennable.content.ink.Renderer;

import java.util.ArrayList;

/**
 * The document-to-screen transform of an ink browser; listeners hear when it changes.
 */
public class RendererImpl implements Renderer {

    public interface Listener {
        void onTransformChanged();
    }

    private final Matrix doc2Screen = new Matrix();

    private final Matrix screen2Doc = new Matrix();

    private final ArrayList<Listener> listeners = new ArrayList<Listener>();

    @Override
    public Matrix getDoc2ScreenTransform() {
        return doc2Screen;
    }

    @Override
    public Matrix getScreen2DocTransform() {
        return screen2Doc;
    }

    public void setDoc2ScreenTransform(Matrix m) {
        // Null means identity, so null while already identity, or a matrix equal to the current
        // one, changes nothing and tells no one.
        if (m == null ? doc2Screen.isIdentity() : doc2Screen.equals(m)) {
            return;
        }
        if (m == null) {
            doc2Screen.reset();
        } else {
            doc2Screen.set(m);
        }
        // A singular matrix, such as a scale of 0, has no inverse, so the inverse falls back to
        // identity.
        if (!doc2Screen.invert(screen2Doc)) {
            screen2Doc.reset();
        }
        for (Listener l : new ArrayList<Listener>(listeners)) {
            l.onTransformChanged();
        }
    }

    /**
     * The horizontal and vertical scale of the transform.
     */
    public void copyScale(PointF scale) {
        float[] v = new float[9];
        doc2Screen.getValues(v);
        // Length of each column: scale 2 rotated 90 degrees gives MSCALE_X 0 and MSKEW_Y 2, so
        // scale.x is 2.
        scale.x = (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
        scale.y = (float) Math.hypot(v[Matrix.MSKEW_X], v[Matrix.MSCALE_Y]);
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
