// Stand-in for cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback of the RongCloud RTC SDK: the public result callback carrying data.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public abstract class IRCRTCResultDataCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailed(RTCErrorCode errorCode);

    /** A failure that still carries the current data. */
    public void onFailed(T data, RTCErrorCode errorCode) {
        onFailed(errorCode);
    }
}
