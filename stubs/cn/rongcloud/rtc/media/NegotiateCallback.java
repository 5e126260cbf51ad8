// Stand-in for cn.rongcloud.rtc.media.NegotiateCallback of the RongCloud RTC SDK: the result of an SDP negotiation.
package cn.rongcloud.rtc.media;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.SessionDescription;

public interface NegotiateCallback {
    void onSuccess(SessionDescription description);

    void onError(RTCErrorCode errorCode);
}
