/*
 * Tints drawables by wrapping them with DrawableCompat and setting a tint list built from a color
 * string, a color resource or a ColorStateList. Callers should use the returned wrapper, not the
 * original drawable.
 */
package com.talrira.im.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    /**
     * 给Drawable染色
     *
     * @param color:String 颜色
     */
    public static Drawable tintDrawable(Drawable drawable, String color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on text it cannot parse.
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(Color.parseColor(color)));
        return wrappedDrawable;
    }

    /**
     * 给Drawable染色
     *
     * @param colorId:int 颜色
     */
    public static Drawable tintDrawable(Context context, Drawable drawable, @ColorRes int colorId) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        // Throws Resources.NotFoundException if colorId does not name a color resource.
        DrawableCompat.setTintList(wrappedDrawable, context.getResources().getColorStateList(colorId));
        return wrappedDrawable;
    }

    /**
     * 给Drawable染色
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colorStateList);
        return wrappedDrawable;
    }
}
