// Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.BitmapDescriptorFactory (not served; native map rendering is
// not part of this build, so the map keeps its state but draws no tiles).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** The resource is decoded when a map view draws the marker. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0);
    }
}
