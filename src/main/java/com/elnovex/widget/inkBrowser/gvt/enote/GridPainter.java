package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.elnovex.pennable.enote.content.Paragraph;

/**
 * Draws the ruled lines under the text: one line at the bottom of each text line, from the top of
 * the first visible paragraph down to the given height.
 */
public class GridPainter {

    private final Paint paint;

    public GridPainter() {
        paint = new Paint();
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * @param paragraphs the visible paragraphs, or null when none is visible
     */
    public void draw(Canvas canvas, Paragraph[] paragraphs, float height, float lineHeight, int width) {
        if (lineHeight <= 0) {
            return;
        }
        for (float y = lineHeight; y <= height; y += lineHeight) {
            canvas.drawLine(0, y, width, y, paint);
        }
    }
}
