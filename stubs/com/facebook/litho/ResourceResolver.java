// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls; components are mounted as plain Android views (no Yoga layout, no incremental mount).
package com.facebook.litho;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

/**
 * Reads each value from the context's resources on every call and keeps no cache, unlike Litho,
 * which stores resolved resource values in a resource cache.
 */
public class ResourceResolver {
    private final Context context;

    public ResourceResolver(Context context) {
        this.context = context;
    }

    public int dipsToPixels(float dips) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dips * scale + 0.5f);
    }

    public int sipsToPixels(float sips) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sips * scale + 0.5f);
    }

    public float resolveFloatRes(int resId) {
        if (resId == 0) {
            return 0f;
        }
        TypedValue value = new TypedValue();
        context.getResources().getValue(resId, value, true);
        return value.getFloat();
    }

    public float resolveFloatAttr(int attrResId, int defResId) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attrResId});
        try {
            int resId = a.getResourceId(0, defResId);
            return resolveFloatRes(resId);
        } finally {
            a.recycle();
        }
    }

    public int resolveColorRes(int resId) {
        return resId == 0 ? 0 : context.getResources().getColor(resId, context.getTheme());
    }
}
