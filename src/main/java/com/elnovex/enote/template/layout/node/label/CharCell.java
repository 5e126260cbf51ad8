/*
 * Draws a single label character into its cell rectangle. It takes the colour, typeface,
 * bold/italic/underline style and hollow flag from the owning LabelNode, and can add an optional
 * shadow. It sizes the glyph to the cell and centres it both ways.
 */
package com.elnovex.enote.template.layout.node.label;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * One character of a label, drawn centred in its cell with the label's colour, font and style.
 */
public class CharCell {

    public final LabelNode label;
    public final char ch;
    public final Rect rect;

    public CharCell(LabelNode label, char ch, Rect rect) {
        this.label = label;
        this.ch = ch;
        this.rect = rect;
    }

    public void draw(Canvas canvas, ShadowLayer shadow) {
        // Blank characters and zero-area cells draw nothing, so they cost no Paint.
        if (ch == ' ' || rect.isEmpty()) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(label.textColor);
        Typeface font = label.textFont;
        LabelNode.LabelStyle style = label.style;
        if (style != null) {
            // Combines the style flags, so bold plus italic gives Typeface.BOLD | Typeface.ITALIC,
            // which is BOLD_ITALIC.
            int s = (style.bold ? Typeface.BOLD : 0) | (style.italic ? Typeface.ITALIC : 0);
            font = Typeface.create(font, s);
            paint.setUnderlineText(style.underline);
        }
        paint.setTypeface(font);
        paint.setStyle(label.hollow ? Paint.Style.STROKE : Paint.Style.FILL);
        // The glyph size is the cell's shorter side, so a 40x30 cell gets size 30 and the glyph
        // fits both ways.
        paint.setTextSize(Math.min(rect.width(), rect.height()));
        paint.setTextAlign(Paint.Align.CENTER);
        if (shadow != null) {
            paint.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The ascent is negative, so ascent -28 and descent 8 put the baseline 10 below the
        // centre, which centres the glyph vertically.
        float baseline = rect.exactCenterY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(String.valueOf(ch), rect.exactCenterX(), baseline, paint);
    }
}
