// Stand-in for the Baidu Map SDK class com.baidu.mapapi.SDKInitializer (not served; native map rendering is
// not part of this build, so the map keeps its state but draws no tiles).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile Context applicationContext;
    private static volatile CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
