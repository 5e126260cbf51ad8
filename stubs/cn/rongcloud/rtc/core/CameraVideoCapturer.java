// Stand-in for cn.rongcloud.rtc.core.CameraVideoCapturer of the RongCloud RTC SDK: WebRTC's camera capturer.
package cn.rongcloud.rtc.core;

import android.content.Context;
import android.graphics.Rect;

public interface CameraVideoCapturer {
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    interface CameraEventsHandler {
        void onCameraError(String errorDescription);
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver observer);

    void startCapture(int width, int height, int framerate, int cameraOrientation, int frameOrientation);

    void stopCapture();

    void switchCamera(CameraSwitchHandler handler);

    boolean isScreencast();

    boolean isAreaFocusSupported();

    boolean isAreaExposureSupported();

    boolean startFocusOn(float x, float y);

    boolean startExposureOn(float x, float y);

    Rect getAdaptedFrameSize();

    void dispose();
}
