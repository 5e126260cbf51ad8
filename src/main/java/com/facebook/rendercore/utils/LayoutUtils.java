/*
 * Reports whether a context is laid out right to left. All three must hold: API 17 or later, the
 * app's manifest flag for RTL support, and a configuration whose layout direction is RTL.
 */
package com.facebook.rendercore.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;

public class LayoutUtils {
  public static boolean isLayoutDirectionRTL(Context context) {
    final ApplicationInfo app = context.getApplicationInfo();
    // The && chain short-circuits, so the API 17 configuration call runs only on devices at API 17
    // or above.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
        && (app.flags & ApplicationInfo.FLAG_SUPPORTS_RTL) != 0
        && API17LayoutUtils.getLayoutDirection(context) == View.LAYOUT_DIRECTION_RTL;
  }

  public static class API17LayoutUtils {

    private API17LayoutUtils() {}

    @SuppressLint("NewApi")
    public static int getLayoutDirection(Context context) {
      return context.getResources().getConfiguration().getLayoutDirection();
    }
  }
}
