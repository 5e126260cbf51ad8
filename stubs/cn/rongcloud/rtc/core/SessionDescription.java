// Stand-in for cn.rongcloud.rtc.core.SessionDescription of the RongCloud RTC SDK: WebRTC's session description (type and SDP text).
package cn.rongcloud.rtc.core;

public class SessionDescription {
    public enum Type { OFFER, PRANSWER, ANSWER }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
