// Stand-in for cn.rongcloud.rtc.base.RTCErrorCode of the RongCloud RTC SDK: error codes of the RTC calls, with their numeric value and reason.
package cn.rongcloud.rtc.base;

public enum RTCErrorCode {
    RongRTCCodeOK(0, "success"),
    RongRTCCodeParameterError(50001, "parameter error"),
    RongRTCCodeNotInRoom(50002, "not in room"),
    RongRTCCodeNoMatchedRoom(50003, "no matched room"),
    RongRTCCodeNetworkUnavailable(50004, "network unavailable"),
    RongRTCCodeRTCConnectionIsNull(50005, "rtc connection is null"),
    RongRTCCodeRTCTokenIsNull(50006, "rtc token is null"),
    RongRTCCodeVoIPNotAvailable(50007, "voip not available"),
    RongRTCCodeIMError(50008, "im error"),
    RongRTCCodeSessionNegotiateSetRemoteError(50009, "set remote sdp error"),
    RongRTCCodeUnpublishNotExistStream(50010, "unpublish a stream that does not exist"),
    RongRTCCodeSubscribeNotExistResources(50011, "subscribe resources that do not exist"),
    RongRTCCodeSubscribeDuplicateResources(50012, "subscribe duplicate resources"),
    RongRTCCodePublishStreamsHasReachedMaxCount(50013, "published streams reached the max count"),
    RongRTCCodeCDNCountReachToLimit(50014, "cdn count reached the limit"),
    PublishMediaStreamIsNull(50015, "publish media stream is null"),
    ConnectionAddStreamFailed(50016, "connection add stream failed"),
    LiveInfoIsNull(50017, "live info is null"),
    JsonParseError(50018, "json parse error"),
    UNKNOWN(-1, "unknown");

    private final int value;
    private final String reason;

    RTCErrorCode(int value, String reason) {
        this.value = value;
        this.reason = reason;
    }

    public int getValue() { return value; }

    public String getReason() { return reason; }

    public String getMessage() { return reason; }

    public static RTCErrorCode valueOf(int value) {
        for (RTCErrorCode code : values()) {
            if (code.value == value) return code;
        }
        return UNKNOWN;
    }
}
