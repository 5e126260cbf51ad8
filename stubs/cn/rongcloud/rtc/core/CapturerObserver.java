// Stand-in for cn.rongcloud.rtc.core.CapturerObserver of the RongCloud RTC SDK: WebRTC's CapturerObserver (no native side).
package cn.rongcloud.rtc.core;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
