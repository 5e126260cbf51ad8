// Stand-in for io.rong.calllib.RongCallClient of RongCloud CallLib: keeps the one current call session in
// memory; starting, accepting, inviting and hanging up change its state and notify the listener. No media
// runs and no signal leaves the process except through the app's signal sender, if one is set.
package io.rong.calllib;

import java.util.List;
import cn.rongcloud.rtc.api.RCRTCConfig;
import java.util.UUID;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();
    private static IRongCallSignalSender signalSender;

    private RongCallSession callSession;
    private IRongCallListener listener;
    private RCRTCConfig rtcConfig = RCRTCConfig.Builder.create().build();

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    public static void setCallSignalSender(IRongCallSignalSender sender) {
        signalSender = sender;
    }

    public static IRongCallSignalSender getCallSignalSender() {
        return signalSender;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        this.listener = listener;
    }

    /** Keeps the engine settings the next calls are made with. */
    public void setRTCConfig(RCRTCConfig.Builder builder) {
        if (builder != null) rtcConfig = builder.build();
    }

    public RCRTCConfig getRTCConfig() {
        return rtcConfig;
    }

    public RongCallSession getCallSession() {
        return callSession;
    }

    /** Starts an outgoing call; returns its call id, or null while another call is still going on. */
    public String startCall(Conversation.ConversationType conversationType, String targetId, List<String> userIds,
                            RongCallCommon.CallMediaType mediaType, String extra) {
        if (callSession != null) return null;
        String self = RongIMClient.getInstance().getCurrentUserId();
        RongCallSession session = new RongCallSession();
        session.setCallId(UUID.randomUUID().toString());
        session.setConversationType(conversationType);
        session.setTargetId(targetId);
        session.setCallerUserId(self);
        session.setInviterUserId(self);
        session.setSelfUserId(self);
        session.setMediaType(mediaType);
        session.setExtra(extra);
        session.setStartTime(System.currentTimeMillis());
        session.getParticipantProfileList().add(new CallUserProfile(self, mediaType, RongCallCommon.CallStatus.OUTGOING));
        if (userIds != null) {
            for (String id : userIds) {
                if (id != null && !id.equals(self)) {
                    session.getParticipantProfileList().add(new CallUserProfile(id, mediaType, RongCallCommon.CallStatus.RINGING));
                }
            }
        }
        callSession = session;
        if (listener != null) listener.onCallOutgoing(session);
        return session.getCallId();
    }

    /** Marks the current call as connected (the remote side answered). */
    public void acceptCall(String callId) {
        RongCallSession session = callSession;
        if (session == null || !session.getCallId().equals(callId)) return;
        session.setActiveTime(System.currentTimeMillis());
        for (CallUserProfile p : session.getParticipantProfileList()) p.setCallStatus(RongCallCommon.CallStatus.CONNECTED);
        if (listener != null) listener.onCallConnected(session);
    }

    /** Adds users to the current call. */
    public void addParticipants(String callId, List<String> userIds, List<String> observerUserIds) {
        RongCallSession session = callSession;
        if (session == null || !session.getCallId().equals(callId) || userIds == null) return;
        for (String id : userIds) {
            session.getParticipantProfileList().add(new CallUserProfile(id, session.getMediaType(), RongCallCommon.CallStatus.RINGING));
            if (listener != null) listener.onRemoteUserInvited(id, session.getMediaType());
        }
    }

    /** Ends the current call. */
    public void hangUpCall(String callId) {
        RongCallSession session = callSession;
        if (session == null || (callId != null && !session.getCallId().equals(callId))) return;
        session.setEndTime(System.currentTimeMillis());
        callSession = null;
        if (listener != null) listener.onCallDisconnected(session, RongCallCommon.CallDisconnectedReason.HANGUP);
    }

    public void hangUpCall() {
        hangUpCall(null);
    }
}
