/*
 * Registers one RongCallKit handler that keeps a list of the user ids in a call and writes a
 * call-log entry when the call ends. The handler adds invited users as they are invited and reads
 * the session's members on connect. On disconnect it copies the list into a CallLogInfo, derives
 * status and type, and inserts the log. Then it resets the list and the connected flag. All calls
 * share these static fields, and init must run before any callback, since it creates the list.
 */
package cn.rongcloud.rce.ui.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.SurfaceView;

import cn.rongcloud.rce.lib.CallLogTask;
import cn.rongcloud.rce.lib.calllog.CallLogInfo;
import cn.rongcloud.rce.lib.calllog.CallStatus;
import cn.rongcloud.rce.lib.calllog.CallType;
import cn.rongcloud.rce.lib.conference.model.ConferenceCallInfo;
import cn.rongcloud.rce.meeting.R;
import cn.rongcloud.rce.ui.call.conference.ConferenceAction;

import com.talrira.business.BusinessContext;

import io.rong.callkit.RongCallCustomerHandlerListener;
import io.rong.callkit.RongCallKit;
import io.rong.calllib.CallUserProfile;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class CallContext {
    /**
     * Request code for the contact picker started in addMember; handleActivityResult uses it to
     * recognise that picker's result.
     */
    private static final int ADD_MEMBER = 120;
    /**
     * User ids of the current call, kept free of duplicates by contains checks; null until init
     * runs and cleared after each disconnect.
     */
    private static List<String> participants;
    /**
     * Set on connect and reset on disconnect; getCallStatus uses it to tell a hangup before
     * answering from one after.
     */
    private static boolean connected;

    private static final int VALUE_LIMITION_MAX = 9;/*最大通话人数*/

    public static void init(final Context context) {
        participants = new ArrayList<>();
        RongCallKit.setCustomerHandlerListener(new RongCallCustomerHandlerListener() {
            @Override
            public List<String> handleActivityResult(int requestCode, int resultCode, Intent data) {
                // Only the picker started with ADD_MEMBER is handled; another request code, null
                // data or a missing "pickedIds" extra yields null.
                if (requestCode == ADD_MEMBER && data != null) {
                    ArrayList<String> pickedIds = data.getStringArrayListExtra("pickedIds");
                    if (pickedIds != null) {
                        return pickedIds;
                    }
                }
                return null;
            }

            @Override
            public void addMember(Context context, ArrayList<String> currentMemberIds) {
                // The context is cast to Activity, so this throws ClassCastException for any other
                // Context; the picked ids come back through handleActivityResult.
                BusinessContext.Companion.getContact()
                        .startSelectForResult((Activity) context,
                                currentMemberIds.toArray(new String[currentMemberIds.size()]),
                                3,
                                VALUE_LIMITION_MAX,
                                0,true,true,null,
                                context.getString(R.string.rce_meeting_limition_tip),
                                ADD_MEMBER);
            }

            @Override
            public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType) {
                if (!participants.contains(userId)) {
                    participants.add(userId);
                }
            }

            @Override
            public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
                // The flag is set before any disconnect can read it, so a hangup after this point
                // is not logged as a rejection.
                connected = true;
                getParticipants(callSession);
            }

            @Override
            public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
                if (callSession == null) {
                    return;
                }
                // If no invite or connect filled the list, for example a call ended while ringing,
                // the session supplies the members so the log is not empty.
                if (participants.size() == 0) {
                    getParticipants(callSession);
                }
                CallLogInfo info = new CallLogInfo();
                info.setInitiator(callSession.getCallerUserId());
                // A copy is stored because the shared list is cleared a few steps later.
                info.setParticipantIds(new ArrayList<String>(participants));
                info.setStatus(getCallStatus(callSession, reason));
                info.setType(getCallType(callSession));
                info.setStartTime(callSession.getStartTime());
                // Duration is set only when an end time exists, e.g. start 1000 and end 61000 give
                // 60000.
                if (callSession.getEndTime() > 0) info.setDuration(callSession.getEndTime() - callSession.getStartTime());
                CallLogTask.getInstance().insertCallLog(info);
                participants.clear();
                connected = false;
            }

            @Override
            public void onCallMissed(RongCallSession rongCallSession, RongCallCommon.CallDisconnectedReason callDisconnectedReason) {

            }
        });
    }

    private static void handleReceivedConferenceCall(final Context context, ConferenceAction action, ConferenceCallInfo info) {
    }

    /**
     * Merges the participant profiles with the caller, inviter and self ids, skipping empty ids
     * and ids already present.
     */
    private static void getParticipants(RongCallSession callSession) {
        if(callSession == null) {
            return;
        }
        for(CallUserProfile profile : callSession.getParticipantProfileList()) {
            if (!participants.contains(profile.getUserId())) {
                participants.add(profile.getUserId());
            }
        }
        if (!TextUtils.isEmpty(callSession.getCallerUserId()) && !participants.contains(callSession.getCallerUserId())) {
            participants.add(callSession.getCallerUserId());
        }
        if (!TextUtils.isEmpty(callSession.getInviterUserId()) && !participants.contains(callSession.getInviterUserId())) {
            participants.add(callSession.getInviterUserId());
        }
        if (!TextUtils.isEmpty(callSession.getSelfUserId()) && !participants.contains(callSession.getSelfUserId())) {
            participants.add(callSession.getSelfUserId());
        }
        // The target id counts as a participant only for conversation types other than GROUP and
        // DISCUSSION.
        if (!TextUtils.isEmpty(callSession.getTargetId()) && !participants.contains(callSession.getTargetId())
                && !callSession.getConversationType().equals(Conversation.ConversationType.GROUP)
                && !callSession.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
            participants.add(callSession.getTargetId());
        }
    }

    private static CallStatus getCallStatus(RongCallSession session, RongCallCommon.CallDisconnectedReason reason) {
        // The call is outgoing when this user is the caller. For incoming calls, a reject or
        // hangup before connecting is logged as REJECTED, and no response or a remote cancel is
        // logged as MISSED.
        CallStatus result = session.getSelfUserId().equals(session.getCallerUserId()) ? CallStatus.OUTGOING : CallStatus.INCOMING;
        // REJECT is tested first, so it always gives REJECTED for an incoming call; a HANGUP after
        // connecting keeps INCOMING, and outgoing calls stay OUTGOING for every reason.
        if (result.equals(CallStatus.INCOMING) && (reason.equals(RongCallCommon.CallDisconnectedReason.REJECT)
                || (!connected && reason.equals(RongCallCommon.CallDisconnectedReason.HANGUP)))) {
            result = CallStatus.REJECTED;
        } else if (result.equals(CallStatus.INCOMING) && (reason.equals(RongCallCommon.CallDisconnectedReason.NO_RESPONSE)
                || reason.equals(RongCallCommon.CallDisconnectedReason.REMOTE_CANCEL))) {
            result = CallStatus.MISSED;
        }
        return result;
    }

    private static CallType getCallType(RongCallSession session) {
        // More than two ids make it a conference: three ids with AUDIO give CONFERENCE_AUDIO, and
        // two with VIDEO give VIDEO; any media type other than AUDIO counts as video.
        return session.getMediaType().equals(RongCallCommon.CallMediaType.AUDIO) ? (participants.size() > 2 ? CallType.CONFERENCE_AUDIO : CallType.AUDIO)
                : (participants.size() > 2 ? CallType.CONFERENCE_VIDEO : CallType.VIDEO);
    }
}
