/*
 * Reads display metrics from an activity into static fields that other code reads directly, such
 * as windowHeight, and keeps the real screen size for instance methods that detect orientation,
 * split screen and system bar height. getInstance returns null until build has run, and each build
 * replaces the instance and overwrites the statics.
 */
package com.lornevan.enote.notepad.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;

public class DeviceInfo {

    /**
     * Defaults in effect until build runs.
     */
    public static int mScreenDpi = DisplayMetrics.DENSITY_DEFAULT;
    public static float screenDensity = 2.0f;
    public static int windowHeight;
    public static int windowWidth;

    /* 整个窗口的大小 */
    public static Rect WindowRect;

    public static RectF WindowRectF;

    private static DeviceInfo instance;
    private final Point realScreenSize = new Point();
    private DisplayMetrics mDisplayMetrics;

    private DeviceInfo(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        display.getMetrics(mDisplayMetrics);
        screenDensity = mDisplayMetrics.density;
        windowHeight = mDisplayMetrics.heightPixels;
        windowWidth = mDisplayMetrics.widthPixels;
        mScreenDpi = mDisplayMetrics.densityDpi;

        // calculate real screen size
        display.getRealSize(realScreenSize);

        /* 整个窗口的大小 */
        WindowRect = new Rect(0, 0, windowWidth, windowHeight);

        WindowRectF = new RectF(0, 0, windowWidth, windowHeight);
    }

    public static synchronized DeviceInfo getInstance() {
        return instance;
    }

    public static synchronized DeviceInfo build(Activity activity) {
        instance = new DeviceInfo(activity);
        return instance;
    }

    /**
     * window takes at most half of the real screen
     */
    private boolean isSplitScreen() {
        // E.g. real height 1920 in portrait with window height 900: 900 is at most 960, so this is
        // split screen.
        if (!isLandscape()) {
            if (windowHeight <= realScreenSize.y / 2) {
                return true;
            }
        }
        if (isLandscape()) {
            if (windowWidth <= realScreenSize.x / 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * In portrait split screen the window height is counted twice: 1920 - 2 * 900 = 120; otherwise
     * it is real height minus window height, e.g. 1920 - 1800 = 120.
     */
    private int getSysBarHeight() {
        int barHeight;
        if (isSplitScreen() && !isLandscape()) {
            barHeight = (realScreenSize.y - windowHeight * 2);
        } else {
            barHeight = (realScreenSize.y - windowHeight);
        }
        return barHeight;
    }

    private boolean isLandscape() {
        // ignore case split screen
        if (realScreenSize.x > realScreenSize.y) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * In landscape the axes are swapped so the rectangle is portrait-shaped: real 1920x1080 with
     * window height 1000 and width 1920 is not split, the bar is 80, so right is 1080 and bottom
     * 1840.
     */
    public Rect getDefaultDocViewSize() {
        Rect realScreen = new Rect(0, 0, 0, 0);
        if (!isLandscape()) {
            realScreen.bottom = realScreenSize.y - getSysBarHeight();
            realScreen.right = realScreenSize.x;
        } else {
            realScreen.bottom = realScreenSize.x - getSysBarHeight();
            realScreen.right = realScreenSize.y;
        }
        return realScreen;
    }

    /**
     * The size bits are masked out of screenLayout; large or bigger gives 4 columns in landscape
     * or 3, normal with densityDpi at least 240 gives 3 or 2, and anything else gives 0.
     */
    public int numColumns(Context mContext) {

        int screenLayout = mContext.getResources().getConfiguration().screenLayout;
        boolean isLand = isLandscape();
        screenLayout = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return isLand ? 4 : 3;

        } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_NORMAL && mDisplayMetrics.densityDpi >= 240) {
            return isLand ? 3 : 2;
        }
        return 0;
    }

    public float getScreenDensity() {
        return screenDensity;
    }
}
