// Stand-in for io.rong.callkit.RongCallKit of RongCloud CallKit: entry points that open the call screens by
// their implicit actions, the group member provider and the app's handler listener, which is told of the
// connect/disconnect events of RongCallClient's session.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;

public class RongCallKit {

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    public interface OnGroupMembersResult {
        void onGotMemberList(ArrayList<String> members);
    }

    public interface GroupMembersProvider {
        ArrayList<String> getMemberList(String groupId, OnGroupMembersResult result);
    }

    private static GroupMembersProvider groupMembersProvider;
    private static RongCallCustomerHandlerListener customerHandlerListener;

    public static void setGroupMemberProvider(GroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public static GroupMembersProvider getGroupMemberProvider() {
        return groupMembersProvider;
    }

    public static void setCustomerHandlerListener(RongCallCustomerHandlerListener listener) {
        customerHandlerListener = listener;
        // Unlike RongCloud CallKit, whose setter only keeps the listener, this stub also installs
        // a VoIP call listener on RongCallClient, which replaces any listener the app set there;
        // passing null clears it.
        RongCallClient.getInstance().setVoIPCallListener(listener == null ? null : new IRongCallListener() {
            @Override
            public void onCallOutgoing(RongCallSession callSession) {
            }

            @Override
            public void onCallConnected(RongCallSession callSession) {
                // The local video view passed here is always null, whereas CallKit's call screen
                // passes its own local view.
                customerHandlerListener.onCallConnected(callSession, null);
            }

            @Override
            public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
                customerHandlerListener.onCallDisconnected(callSession, reason);
            }

            @Override
            public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType) {
                customerHandlerListener.onRemoteUserInvited(userId, mediaType);
            }
        });
    }

    public static RongCallCustomerHandlerListener getCustomerHandlerListener() {
        return customerHandlerListener;
    }

    /** Opens the one-to-one call screen for an outgoing call to targetId. */
    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        String action = mediaType == CallMediaType.CALL_MEDIA_TYPE_VIDEO
                ? "io.rong.intent.action.voip.SINGLEVIDEO" : "io.rong.intent.action.voip.SINGLEAUDIO";
        Intent intent = new Intent(action);
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
        intent.putExtra("targetId", targetId);
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
}
