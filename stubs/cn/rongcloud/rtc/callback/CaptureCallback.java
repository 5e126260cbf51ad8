// Stand-in for cn.rongcloud.rtc.callback.CaptureCallback of the RongCloud RTC SDK: the result of starting the camera capture.
package cn.rongcloud.rtc.callback;

public abstract class CaptureCallback {
    public abstract void onDone(boolean mirror);

    public abstract void onError(int code);
}
