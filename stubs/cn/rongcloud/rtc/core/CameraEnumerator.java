// Stand-in for cn.rongcloud.rtc.core.CameraEnumerator of the RongCloud RTC SDK: WebRTC's camera enumerator.
package cn.rongcloud.rtc.core;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
