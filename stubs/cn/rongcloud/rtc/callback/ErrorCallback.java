// Stand-in for cn.rongcloud.rtc.callback.ErrorCallback of the RongCloud RTC SDK: a result with no data; onError reaches both onFailed and onUiFailed.
package cn.rongcloud.rtc.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public abstract class ErrorCallback {
    public void onSuccess() { onUiSuccess(); }

    public void onUiSuccess() {}

    public void onFailed(RTCErrorCode errorCode) { onUiFailed(errorCode); }

    public void onUiFailed(RTCErrorCode errorCode) {}

    public void onError(RTCErrorCode errorCode) { onFailed(errorCode); }
}
