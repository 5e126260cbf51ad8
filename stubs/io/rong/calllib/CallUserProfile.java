// Stand-in for io.rong.calllib.CallUserProfile of RongCloud CallLib: one participant of a call session.
package io.rong.calllib;

public class CallUserProfile {
    private final String userId;
    private RongCallCommon.CallMediaType mediaType;
    private RongCallCommon.CallStatus callStatus;

    public CallUserProfile(String userId, RongCallCommon.CallMediaType mediaType, RongCallCommon.CallStatus callStatus) {
        this.userId = userId;
        this.mediaType = mediaType;
        this.callStatus = callStatus;
    }

    public String getUserId() { return userId; }

    public RongCallCommon.CallMediaType getMediaType() { return mediaType; }

    public RongCallCommon.CallStatus getCallStatus() { return callStatus; }

    void setCallStatus(RongCallCommon.CallStatus callStatus) { this.callStatus = callStatus; }
}
