// Stand-in for cn.rongcloud.rtc.core.Camera1Enumerator of the RongCloud RTC SDK: WebRTC's android.hardware.Camera enumerator: the device's cameras by index; its capturer keeps the capture state (no frames).
package cn.rongcloud.rtc.core;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

public class Camera1Enumerator implements CameraEnumerator {
    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) { this.captureToTexture = captureToTexture; }

    @Override
    public String[] getDeviceNames() {
        int count = Camera.getNumberOfCameras();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) names[i] = "Camera " + i;
        return names;
    }

    private static Camera.CameraInfo info(String deviceName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(deviceName.substring("Camera ".length())), info);
        return info;
    }

    @Override
    public boolean isFrontFacing(String deviceName) { return info(deviceName).facing == Camera.CameraInfo.CAMERA_FACING_FRONT; }

    @Override
    public boolean isBackFacing(String deviceName) { return info(deviceName).facing == Camera.CameraInfo.CAMERA_FACING_BACK; }

    /**
     * This stub ignores the events handler and never uses captureToTexture; WebRTC's
     * Camera1Enumerator passes both to the capturer it creates.
     */
    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName);
    }

    private class Capturer implements CameraVideoCapturer {
        private String deviceName;
        private CapturerObserver observer;
        private boolean capturing;
        private int width;
        private int height;

        Capturer(String deviceName) { this.deviceName = deviceName; }

        @Override
        public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) { this.observer = observer; }

        @Override
        public void startCapture(int width, int height, int framerate, int cameraOrientation, int frameOrientation) {
            this.width = width;
            this.height = height;
            capturing = true;
            if (observer != null) observer.onCapturerStarted(true);
        }

        @Override
        public void stopCapture() {
            capturing = false;
            if (observer != null) observer.onCapturerStopped();
        }

        /**
         * Picks the first other camera in this stub, so with three cameras it goes from Camera 1
         * back to Camera 0; WebRTC moves on to the next index, wrapping around.
         */
        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            String[] names = getDeviceNames();
            if (names.length < 2) {
                if (handler != null) handler.onCameraSwitchError("No camera to switch to.");
                return;
            }
            for (String name : names) {
                if (!name.equals(deviceName)) {
                    deviceName = name;
                    break;
                }
            }
            if (handler != null) handler.onCameraSwitchDone(isFrontFacing(deviceName));
        }

        @Override
        public boolean isScreencast() { return false; }

        @Override
        public boolean isAreaFocusSupported() { return false; }

        @Override
        public boolean isAreaExposureSupported() { return false; }

        @Override
        public boolean startFocusOn(float x, float y) { return false; }

        @Override
        public boolean startExposureOn(float x, float y) { return false; }

        @Override
        public Rect getAdaptedFrameSize() { return capturing ? new Rect(0, 0, width, height) : null; }

        @Override
        public void dispose() { capturing = false; }
    }
}
