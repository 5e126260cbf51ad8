// Stand-in for io.rong.calllib.RongCallSession of RongCloud CallLib: the state of one call (who, with whom,
// media type, start/active/end times, participants). No media runs.
package io.rong.calllib;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;

/**
 * Unlike the SDK's RongCallSession, which is Parcelable and can travel in intent extras, this stub
 * is a plain object, so it can only be shared in memory, as RongCallClient does.
 */
public class RongCallSession {
    private String callId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String callerUserId;
    private String inviterUserId;
    private String selfUserId;
    private RongCallCommon.CallMediaType mediaType;
    private long startTime;
    private long activeTime;
    private long endTime;
    private String extra;
    private final List<CallUserProfile> participantProfileList = new ArrayList<>();

    public String getCallId() { return callId; }
    public void setCallId(String callId) { this.callId = callId; }
    public Conversation.ConversationType getConversationType() { return conversationType; }
    public void setConversationType(Conversation.ConversationType conversationType) { this.conversationType = conversationType; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public String getCallerUserId() { return callerUserId; }
    public void setCallerUserId(String callerUserId) { this.callerUserId = callerUserId; }
    public String getInviterUserId() { return inviterUserId; }
    public void setInviterUserId(String inviterUserId) { this.inviterUserId = inviterUserId; }
    public String getSelfUserId() { return selfUserId; }
    public void setSelfUserId(String selfUserId) { this.selfUserId = selfUserId; }
    public RongCallCommon.CallMediaType getMediaType() { return mediaType; }
    public void setMediaType(RongCallCommon.CallMediaType mediaType) { this.mediaType = mediaType; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getActiveTime() { return activeTime; }
    public void setActiveTime(long activeTime) { this.activeTime = activeTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public List<CallUserProfile> getParticipantProfileList() { return participantProfileList; }
}
