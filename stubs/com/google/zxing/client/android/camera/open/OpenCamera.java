// Stand-in for the ZXing Barcode Scanner app's camera.open.OpenCamera (Android client source, not
// published to any registry): a camera that has been opened, with its index and orientation.
package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;

public final class OpenCamera {

    private final int index;
    private final Camera camera;
    private final int orientation;

    public OpenCamera(int index, Camera camera, int orientation) {
        this.index = index;
        this.camera = camera;
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public String toString() {
        return "Camera #" + index + " : " + orientation;
    }
}
