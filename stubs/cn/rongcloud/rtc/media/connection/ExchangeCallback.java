// Stand-in for cn.rongcloud.rtc.media.connection.ExchangeCallback of the RongCloud RTC SDK: the result of an SDP
// exchange with the media server, failures reported through onFailed.
package cn.rongcloud.rtc.media.connection;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.media.MediaConnection;

public abstract class ExchangeCallback implements MediaConnection.ExchangeCallback {
    public abstract void onFailed(RTCErrorCode errorCode);

    @Override
    public void onError(RTCErrorCode errorCode) {
        onFailed(errorCode);
    }
}
