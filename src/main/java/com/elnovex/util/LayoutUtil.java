package com.elnovex.util;

import android.graphics.Path;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Lays out text nodes' text and measures the result.
 */
public class LayoutUtil {

    private LayoutUtil() {
    }

    /**
     * Lays text out in lines of the given width with the given font size and line spacing; the
     * layout's text is text itself.
     */
    public static Layout makeLayout(CharSequence text, float fontSize, int width, float spacingMult,
            float spacingAdd, boolean includePad) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 1))
                .setLineSpacing(spacingAdd, spacingMult)
                .setIncludePad(includePad)
                .build();
    }

    /**
     * Where the text ends: the x after its last character and the bottom of its last line.
     */
    public static PointF getTextEnd(Layout layout) {
        int length = layout.getText().length();
        int line = Math.max(layout.getLineCount() - 1, 0);
        return new PointF(layout.getPrimaryHorizontal(length), layout.getLineBottom(line));
    }

    /**
     * The outline of the text's lines, each line a rectangle from its left to its right, moved to
     * (x, y); lines below height are left out.
     */
    public static Path getTextOutline(Layout layout, float x, float y, int height) {
        Path path = new Path();
        for (int i = 0, n = layout.getLineCount(); i < n; i++) {
            float top = layout.getLineTop(i);
            if (top >= height) {
                break;
            }
            float bottom = Math.min(layout.getLineBottom(i), height);
            float left = layout.getLineLeft(i);
            float right = layout.getLineRight(i);
            if (right > left) {
                path.addRect(x + left, y + top, x + right, y + bottom, Path.Direction.CW);
            }
        }
        return path;
    }
}
