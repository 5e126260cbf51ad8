/*
 * Renders one handwritten word as a line of text, positioned by a layout parent. setData flags a
 * measure; prepareDraw, which the base draw runs before reading bounds, measures the text with the
 * styled draw paint into a desired width and height. getBounds turns those into a rectangle at the
 * origin, and layout stores an offset that getTransformMatrix applies after any attribute
 * transforms.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.HandwritingTextNode;
import com.elnovex.eink.renderer.CompositeGraphicsNodeRenderer;
import com.elnovex.eink.renderer.Layoutable;
import com.elnovex.eink.style.InkPaint;

public class HandwritingWordNodeRI extends CompositeGraphicsNodeRI implements Layoutable {
    private Matrix layoutMatrix;
    private float layoutX;
    private float layoutY;
    /**
     * Both stay -1 until measure runs.
     */
    private float desiredWidth = -1;
    private float desiredHeight = -1;
    /**
     * Has no initializer, so the true value set when the base constructor calls setData survives
     * construction.
     */
    private boolean needsMeasure;

    private RectF bounds;
    private Path outline2;

    public HandwritingWordNodeRI(GraphicsNode data) {
        super(data);
    }

    @Override
    public void setData(GraphicsNode data) {
        super.setData(data);
        needsMeasure = true;
    }
    @Override
    public void setDataAndInvalidate(GraphicsNode data){
    	super.setDataAndInvalidate(data);
		CompositeGraphicsNodeRenderer parentNode = getParent();
		// After the base marks the ancestors dirty, a layout parent also receives markValid.
		if(parentNode instanceof LayoutGraphicNodeRenderer){
			((LayoutGraphicNodeRenderer)parentNode).markValid();
		}
    }

    @Override
    public Path getOutline()
    {
        if ((dirtyFlags & dirtyOutline) != 0) {
            RectF bounds2 = getBounds();
            if (bounds2 != null)
            {
                if (outline2 == null) {
                    outline2 = new Path();
                }
                else
                {
                    outline2.rewind();
                }
                outline2.addRect(bounds2.left, bounds2.top,
                		bounds2.right, bounds2.bottom, Path.Direction.CW);
            }
            else
            {
                outline2 = null;
            }
            dirtyFlags &= ~dirtyOutline;
        }
        return outline2;
    }

    @Override
    public void prepareDraw() {
        // Measures once for each setData.
        if (needsMeasure) {
            measure();
            needsMeasure = false;
        }
    }
    
    @Override
    public void layout(float x, float y) {
        layoutX = x;
        layoutY = y;
        // Only the matrix bit is raised, since moving changes neither size nor bounds.
        markMatrixDirty();
    }
    
    @Override
    public Matrix getTransformMatrix() {
        if ((dirtyFlags & dirtyMatrix) != 0) {
            // The base call computes and stores the attribute transform and clears the matrix bit
            // itself.
            Matrix transformMatrix = super.getTransformMatrix();
            Matrix newMatrix;
            if (transformMatrix != null) {
                newMatrix = new Matrix(transformMatrix);
            } else {
                newMatrix = new Matrix();
            }
            // The offset is applied after the attribute transforms, in parent space: with scale 2
            // and layout (5,7), the point (1,1) maps to (2,2) and then to (7,9). The result is
            // never null, so draw always concatenates it.
            newMatrix.postTranslate(layoutX, layoutY);
            layoutMatrix = newMatrix;
            dirtyFlags &= ~dirtyMatrix;
        }

        return layoutMatrix;
    }

    @Override
    public void drawContent(Canvas canvas, InkPaint paint) {
        // The data must be a HandwritingTextNode; null or empty text draws nothing.
        String text = ((HandwritingTextNode) getData()).getCharNode().getText();
        if (text == null || text.isEmpty()) {
            return;
        }
        
        // The baseline sits textHeight times (1 - spacingBottom) below the top; for example,
        // height 40 and spacing 0.25 put it 30 units down.
        float emptyHeight = paint.getTextHeight() * (1 - paint.getTextSpacingBottom());
        canvas.drawText(text, bounds.left, bounds.top + emptyHeight, paint);
    }


    @Override
    public RectF getBounds()
    {
        if ((dirtyFlags & dirtyBounds) != 0) {
        	// A new rectangle at the origin, sized by the last measure; before any measure it is
        	// (0,0,-1,-1).
        	RectF b = new RectF();
        	b.set(0, 0, desiredWidth, desiredHeight);
        	bounds = b;
            dirtyFlags &= ~dirtyBounds;
        }
        return bounds;
    }
    
    @Override
    public float getDesiredWidth() {
        return desiredWidth;
    }
    
    @Override
    public float getDesiredHeight() {
        return desiredHeight;
    }
    
    @Override
    public void measure() {
        // Uses the styled draw paint, so character styles affect the measured size; null text
        // measures as zero by zero.
        InkPaint drawPaint = getDrawPaint();

        String text = ((HandwritingTextNode) getData()).getCharNode().getText();
        if (text != null) {
            desiredWidth = drawPaint.measureText(text);
            desiredHeight = drawPaint.getTextHeight();
        } else {
            desiredWidth = 0.0f;
            desiredHeight = 0.0f;
        }
    }
}
