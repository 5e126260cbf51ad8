/*
 * Both getSize and draw take their scale from the strokes' outline, so the room kept on the line
 * matches the drawn handwriting. The outline is copied from the node's shape or built from the
 * strokes on first need, then cached.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.widget.inkBrowser.gvt.StrokeNode;

/**
 * Shows a character as the handwriting it was written with: the character's strokes are drawn,
 * scaled into the text line, in place of the glyph. The strokes are kept so the paragraph can be
 * saved with its handwriting.
 */
public class WordSpan extends ReplacementSpan implements ISpan.IStrokeSpan {

    private final Strokes strokeData;

    private Path outline;

    private int strokeColor;

    /**
     * Only setStrokeColor sets it; until then draw keeps the paint's colour, so a colour of 0 is
     * told apart from no colour.
     */
    private boolean hasStrokeColor;

    private int strokeSize;

    /** Width and height of the box the handwriting was written in; 0 uses the strokes' bounds. */
    private float lineH;

    private float lineV;

    public WordSpan(Strokes strokeData) {
        this.strokeData = strokeData;
    }

    public WordSpan(StrokeNode node) {
        this.strokeData = node.getStrokeData();
        Path shape = node.getShape();
        if (shape != null) {
            // Copied so later edits to the node's path leave this span unchanged.
            outline = new Path(shape);
        }
        setStrokeColor(node.getStrokeColor());
    }

    public Strokes getStrokeData() {
        return strokeData;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        hasStrokeColor = true;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * The height the handwriting is drawn at; 0 draws it at the text size.
     */
    public void setStrokeSize(int size) {
        strokeSize = size;
    }

    public int getStrokeSize() {
        return strokeSize;
    }

    public void setLineParam(float horizontal, float vertical) {
        lineH = horizontal;
        lineV = vertical;
    }

    private Path getOutline() {
        if (outline == null && strokeData != null) {
            // With no strokes and no node shape this stays null, and draw then paints nothing.
            outline = StrokesFactory.getInstance().getOutline(strokeData);
        }
        return outline;
    }

    private RectF getStrokeBounds() {
        RectF bounds = new RectF();
        Path path = getOutline();
        if (path != null) {
            path.computeBounds(bounds, true);
        }
        return bounds;
    }

    private float getScale(Paint paint, RectF bounds) {
        float target = strokeSize > 0 ? strokeSize : paint.getTextSize();
        float box = lineV > 0 ? lineV : bounds.height();
        // Text size 32, no stroke size or line box, outline 64 tall: 32 / 64 = 0.5. A box of 0
        // keeps scale 1 rather than dividing by zero.
        return box > 0 ? target / box : 1f;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        RectF bounds = getStrokeBounds();
        float scale = getScale(paint, bounds);
        // Outline width 100, box 80, scale 0.5: max(100, 80) * 0.5 = 50 pixels, rounded up to a
        // whole pixel.
        float width = Math.max(bounds.width(), lineH) * scale;
        if (fm != null) {
            // Metrics come from the text paint, so lines keep the text's height however tall the
            // handwriting is.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.top = pfm.top;
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.bottom = pfm.bottom;
            fm.leading = pfm.leading;
        }
        return (int) Math.ceil(width);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Path path = getOutline();
        if (path == null) {
            return;
        }
        RectF bounds = getStrokeBounds();
        float scale = getScale(paint, bounds);
        Matrix m = new Matrix();
        // The outline's bottom-left corner goes to the origin, is scaled, then is placed at x on
        // baseline y, so the handwriting sits on the text's baseline.
        m.setTranslate(-bounds.left, -bounds.bottom);
        m.postScale(scale, scale);
        m.postTranslate(x, y);
        Path drawn = new Path(path);
        drawn.transform(m);
        // A copy, so the colour and fill set here stay off the paint the layout draws text with.
        Paint p = new Paint(paint);
        if (hasStrokeColor) {
            p.setColor(strokeColor);
        }
        p.setStyle(Paint.Style.FILL);
        canvas.drawPath(drawn, p);
    }
}
