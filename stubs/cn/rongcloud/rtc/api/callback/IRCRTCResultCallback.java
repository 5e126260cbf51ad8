// Stand-in for cn.rongcloud.rtc.api.callback.IRCRTCResultCallback of the RongCloud RTC SDK: the public result callback.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public abstract class IRCRTCResultCallback {
    public abstract void onSuccess();

    public abstract void onFailed(RTCErrorCode errorCode);
}
