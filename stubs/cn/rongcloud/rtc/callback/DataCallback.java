// Stand-in for cn.rongcloud.rtc.callback.DataCallback of the RongCloud RTC SDK: a result carrying data.
package cn.rongcloud.rtc.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public abstract class DataCallback<T> {
    public abstract void onSuccess(T data);

    public void onFailed(RTCErrorCode errorCode) {}

    public void onError(RTCErrorCode errorCode) { onFailed(errorCode); }
}
