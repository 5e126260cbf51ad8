/*
 * Static helpers that build rounded-rectangle ShapeDrawables and look up resources through a
 * Context. Each drawable call creates a new ShapeDrawable, so changing its paint affects no other
 * caller.
 */
package com.talrira.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class ImageUtils {

    /**
     * 带圆角的背景
     *
     * @return
     */
    public static Drawable getImageBackground(int radios, int color) {
        // The radius is repeated eight times because RoundRectShape takes an x and a y radius for
        // each of the four corners. Null inset and inner radii give a solid shape with no hole.
        float[] outerRadii = new float[]{radios, radios, radios, radios, radios, radios, radios, radios};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * 不设颜色的圆角背景
     *
     * @return
     */
    public static Drawable getImageRoundBackground(int radios) {
        // The shape matches getImageBackground, but the paint keeps Paint's default opaque black.
        float[] outerRadii = new float[]{radios, radios, radios, radios, radios, radios, radios, radios};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        return shapeDrawable;

    }

    public static int getColorById(Context context, int id) {
        return context.getResources().getColor(id);
    }

    public static int getImageByName(Context context, String name) {
        // getIdentifier returns 0 when the app's own package has no drawable with that name, so
        // callers should check for 0 before using the id.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
