/*
 * Tints drawables through DrawableCompat on a wrapped, mutated drawable, so the tint stays off
 * other drawables that share its constant state. Both public tint paths go through
 * getCanTintDrawable first.
 */
package com.talrira.image;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

public class SkxDrawableHelper {

    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        Drawable ret = getCanTintDrawable(drawable);

        DrawableCompat.setTint(ret, color);

        return ret;
    }

    public static Drawable tintListDrawable(Drawable drawable, @ColorInt int color) {
        // A single color becomes a ColorStateList that gives that color for every state.
        return tintListDrawable(drawable, ColorStateList.valueOf(color));
    }

    public static Drawable tintListDrawable(Drawable drawable, ColorStateList colorStateList) {
        Drawable ret = getCanTintDrawable(drawable);

        DrawableCompat.setTintList(ret, colorStateList);

        return ret;
    }

    private static Drawable getCanTintDrawable(Drawable drawable) {
        Drawable ret;
        // When a ConstantState exists, a fresh copy is made with newDrawable(), so the drawable
        // passed in keeps its look. Without one, the passed drawable itself is wrapped and
        // mutated.
        Drawable.ConstantState state = drawable.getConstantState();
        if (state != null) {
            ret = DrawableCompat.wrap(state.newDrawable()).mutate();
        } else {
            ret = DrawableCompat.wrap(drawable).mutate();
        }

        return ret;
    }

}
