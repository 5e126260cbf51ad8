// Stand-in for cn.rongcloud.rtc.core.ManualVideoCapture of the RongCloud RTC SDK: the SDK's capturer relay from the camera to the main and tiny video sources.
package cn.rongcloud.rtc.core;

public class ManualVideoCapture implements CapturerObserver {
    private final CapturerObserver observer;
    private CapturerObserver tinyObserver;
    private boolean capturing;

    public ManualVideoCapture(CapturerObserver observer) { this.observer = observer; }

    public void setTinyCaptureObserver(CapturerObserver tinyObserver) { this.tinyObserver = tinyObserver; }

    public void startCapture() { capturing = true; }

    public void stopCapture() { capturing = false; }

    public boolean isCapturing() { return capturing; }

    @Override
    public void onCapturerStarted(boolean success) { observer.onCapturerStarted(success); }

    @Override
    public void onCapturerStopped() { observer.onCapturerStopped(); }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        if (!capturing) return;
        observer.onFrameCaptured(frame);
        if (tinyObserver != null) tinyObserver.onFrameCaptured(frame);
    }
}
