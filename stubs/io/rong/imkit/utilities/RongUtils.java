// Stand-in for io.rong.imkit.utilities.RongUtils of RongCloud IMKit 4.x: screen-size helpers.
package io.rong.imkit.utilities;

import android.content.Context;
import android.content.res.Resources;

public class RongUtils {
    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
