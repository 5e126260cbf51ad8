package com.talrira.plugins.scancode.zxing.camera;

import android.graphics.Rect;
import android.hardware.Camera;

/**
 * Process-wide holder of the scanner's open camera and the framing rectangle in preview
 * coordinates; the capture screen sets them while the preview runs and clears them when it stops.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private Camera camera;
    private Rect framingRectInPreview;

    private CameraManager() {
    }

    public static synchronized CameraManager get() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public Rect getFramingRectInPreview() {
        return framingRectInPreview;
    }

    public void setFramingRectInPreview(Rect framingRectInPreview) {
        this.framingRectInPreview = framingRectInPreview;
    }
}
