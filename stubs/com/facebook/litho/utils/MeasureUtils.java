// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls; components are mounted as plain Android views (no Yoga layout, no incremental mount).
package com.facebook.litho.utils;

import android.view.View;

import com.facebook.litho.Size;

public final class MeasureUtils {
    private MeasureUtils() {
    }

    /**
     * Takes the width the spec allows and derives the height from width / aspectRatio, kept within
     * the height spec.
     */
    public static void measureWithAspectRatio(int widthSpec, int heightSpec, float aspectRatio, Size outputSize) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        if (widthMode == View.MeasureSpec.UNSPECIFIED && heightMode != View.MeasureSpec.UNSPECIFIED) {
            outputSize.height = heightSize;
            outputSize.width = (int) Math.ceil(heightSize * aspectRatio);
            return;
        }
        outputSize.width = widthMode == View.MeasureSpec.UNSPECIFIED ? 0 : widthSize;
        int height = aspectRatio <= 0 ? 0 : (int) Math.ceil(outputSize.width / aspectRatio);
        if (heightMode == View.MeasureSpec.EXACTLY || (heightMode == View.MeasureSpec.AT_MOST && height > heightSize)) {
            height = heightSize;
        }
        outputSize.height = height;
    }
}
