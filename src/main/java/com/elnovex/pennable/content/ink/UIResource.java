package com.elnovex.pennable.content.ink;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawables shared by the ink views: the frame drawn around a text box.
 */
public final class UIResource {

    private static Drawable sTextBoxBackground;

    private UIResource() {
    }

    /** Sets the text box frame that later text boxes get a copy of. */
    public static void setTextBoxBackgrouond(Drawable drawable) {
        sTextBoxBackground = drawable;
    }

    /** A new text box frame: a copy of the one set, or a thin grey border. */
    public static Drawable newTextBoxBackgrouond() {
        Drawable set = sTextBoxBackground;
        if (set != null && set.getConstantState() != null) {
            return set.getConstantState().newDrawable().mutate();
        }
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke(1, Color.GRAY);
        return frame;
    }
}
