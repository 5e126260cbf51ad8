// Stand-in for the ZXing Barcode Scanner app's camera.CameraManager (Android client source, not
// published to any registry). The real one opens the device camera and feeds preview frames to
// the decoder; this one opens no camera: it keeps the driver and preview state, the surface, and
// works out the framing rectangle from the screen size. getCamera() stays null until a camera is
// handed in with setCamera.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.client.android.camera.open.OpenCamera;

import java.io.IOException;

public final class CameraManager {

    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;
    private static final int MAX_FRAME_WIDTH = 1200;
    private static final int MAX_FRAME_HEIGHT = 675;

    private final Context context;
    private OpenCamera camera;
    private SurfaceHolder holder;
    private boolean open;
    private boolean previewing;
    private boolean torch;
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public OpenCamera getCamera() {
        return camera;
    }

    public void setCamera(OpenCamera camera) {
        this.camera = camera;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no surface");
        }
        this.holder = holder;
        open = true;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void closeDriver() {
        stopPreview();
        open = false;
        holder = null;
        framingRect = null;
    }

    public synchronized void startPreview() {
        previewing = open;
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    public synchronized boolean isPreviewing() {
        return previewing;
    }

    public synchronized void setTorch(boolean newSetting) {
        torch = newSetting;
    }

    public synchronized boolean isTorchOn() {
        return torch;
    }

    /** The area of the screen where the barcode should be, centred, 5/8 of the screen. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Point screen = new Point(dm.widthPixels, dm.heightPixels);
            int width = findDesiredDimensionInRange(screen.x, MIN_FRAME_WIDTH, MAX_FRAME_WIDTH);
            int height = findDesiredDimensionInRange(screen.y, MIN_FRAME_HEIGHT, MAX_FRAME_HEIGHT);
            int leftOffset = (screen.x - width) / 2;
            int topOffset = (screen.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        }
        return framingRect;
    }

    private static int findDesiredDimensionInRange(int resolution, int hardMin, int hardMax) {
        int dim = 5 * resolution / 8;
        if (dim < hardMin) {
            return Math.min(hardMin, resolution);
        }
        return Math.min(dim, hardMax);
    }
}
