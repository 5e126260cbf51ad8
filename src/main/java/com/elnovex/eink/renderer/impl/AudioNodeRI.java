/*
 * Supplies geometry for an audio node while drawing nothing, taking both its size and its
 * placement from the node's LayoutRectF attribute. getBounds and getTransformMatrix each cache
 * their result and recompute only while their bit of dirtyFlags is set, then clear that bit, so
 * new layout values appear only after those bits are set again.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.style.LayoutRectF;

/**
 * Renderer for audio node. Currently, this is a simple implementation which
 * draws nothing.
 * 
 */
public class AudioNodeRI extends GraphicsNodeRI {
    private RectF bounds;
    private Matrix transform;

    public AudioNodeRI(GraphicsNode node) {
        super(node);
    }

    @Override
    public AudioNode getData() {
        return (AudioNode) super.getData();
    }

    @Override
    public void drawContent(Canvas canvas, InkPaint paint) {
    }

    @Override
    public RectF getBounds() {
        // Bounds stay local at the origin and take only the layout size; the offset goes into the
        // transform instead. For example, layout (10,20,110,70) gives bounds (0,0,100,50).
        if ((dirtyFlags & 0x1000000) != 0) {
            if (getData() != null) {
                RectF rectf = getLayoutBounds();
                if (rectf == null) {
                    bounds = null;
                } else if (bounds == null) {
                    bounds = new RectF(0, 0, rectf.width(), rectf.height());
                } else {
                    bounds.set(0, 0, rectf.width(), rectf.height());
                }
            } else {
                bounds = null;
            }
            dirtyFlags &= ~0x1000000;
        }
        return bounds;
    }

    @Override
    public Matrix getTransformMatrix() {
        if ((dirtyFlags & 0x8000000) != 0) {
            RectF layoutRect = getLayoutBounds();
            Matrix base = super.getTransformMatrix();
            // The inherited matrix is copied so the translation below changes only this renderer's
            // own matrix.
            Matrix mat = base != null ? new Matrix(base) : new Matrix();
            if (layoutRect != null) {
                // preTranslate applies the layout offset before the inherited transform, so the
                // origin-based bounds land at the layout position.
                mat.preTranslate(layoutRect.left, layoutRect.top);
            }
            this.transform = mat;
            dirtyFlags &= ~0x8000000;
        }

        return transform;
    }

    public RectF getLayoutBounds() {
        LayoutRectF attr = getAttribute(LayoutRectF.class);
        return attr == null ? null : attr.getValue();
    }

    @Override
    public void setValue(Integer value) {
    }
}
