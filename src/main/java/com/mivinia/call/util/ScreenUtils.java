package com.mivinia.call.util;

import android.content.Context;

public class ScreenUtils {

    /** dp to whole pixels for the screen's density. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
