package com.elnovex.enote.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Split-screen state of the window. HorizontalOrVertical: 0 full screen, 1 side by side,
 * 2 one above the other. SCREEN_STATUS: the window's share of the screen, 4 about a third, 5 about
 * a half, 6 larger.
 */
public final class ScreenUtils {

    public static int HorizontalOrVertical = 0;

    public static int SCREEN_STATUS = 6;

    private ScreenUtils() {
    }

    public static void splitScreenStatus(Activity activity) {
        Rect window = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(window);
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        if (screen.x <= 0 || screen.y <= 0 || window.isEmpty()) {
            HorizontalOrVertical = 0;
            SCREEN_STATUS = 6;
            return;
        }
        float wRatio = window.width() / (float) screen.x;
        float hRatio = window.height() / (float) screen.y;
        float ratio;
        if (wRatio < 0.95f) {
            HorizontalOrVertical = 1;
            ratio = wRatio;
        } else if (hRatio < 0.8f) {
            HorizontalOrVertical = 2;
            ratio = hRatio;
        } else {
            HorizontalOrVertical = 0;
            ratio = 1f;
        }
        SCREEN_STATUS = ratio < 0.4f ? 4 : ratio < 0.6f ? 5 : 6;
    }
}
