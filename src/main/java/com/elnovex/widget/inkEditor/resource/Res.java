/*
 * Each drawable is built once when the class loads and held in a static field, so one instance is
 * shared wherever that field is used.
 */
package com.elnovex.widget.inkEditor.resource;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawables of the ink editor: the text box frame and the candidate button bar (left cap,
 * middle, right cap).
 */
public final class Res {

    private static final float RADIUS = 8f;
    private static final int BUTTON_COLOR = 0xFF333333;

    public static final Drawable text_box_bg = textBox();
    /**
     * Corner radii go in x, y pairs for top-left, top-right, bottom-right and bottom-left: the
     * left cap rounds its two left corners, the right cap its two right ones.
     */
    public static final Drawable button_left = button(new float[]{RADIUS, RADIUS, 0, 0, 0, 0, RADIUS, RADIUS});
    public static final Drawable button_middle = button(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
    public static final Drawable button_right = button(new float[]{0, 0, RADIUS, RADIUS, RADIUS, RADIUS, 0, 0});

    private Res() {
    }

    private static Drawable textBox() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.TRANSPARENT);
        d.setStroke(1, Color.GRAY);
        return d;
    }

    private static Drawable button(float[] radii) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(BUTTON_COLOR);
        d.setCornerRadii(radii);
        return d;
    }
}
