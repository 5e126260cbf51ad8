// Stand-in for cn.rongcloud.rtc.core.SenderVideoCapture of the RongCloud RTC SDK: the SDK's capturer for frames an app writes itself: passes them to the video source's observer.
package cn.rongcloud.rtc.core;

public class SenderVideoCapture {
    private final CapturerObserver observer;

    public SenderVideoCapture(CapturerObserver observer) {
        this.observer = observer;
    }

    public void onCapturerStarted(boolean success) {
        if (observer != null) observer.onCapturerStarted(success);
    }

    public void onCapturerStopped() {
        if (observer != null) observer.onCapturerStopped();
    }

    public void onFrameCaptured(VideoFrame frame) {
        if (observer != null) observer.onFrameCaptured(frame);
    }
}
