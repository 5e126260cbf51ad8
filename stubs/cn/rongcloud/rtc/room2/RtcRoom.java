// Stand-in for cn.rongcloud.rtc.room2.RtcRoom of the RongCloud RTC SDK: the engine's joined room: id, local user, remote users, session info, listeners, and room data kept by the signalling.
package cn.rongcloud.rtc.room2;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.AttributeCallback;
import cn.rongcloud.rtc.callback.DataCallback;
import cn.rongcloud.rtc.event.RoomEventListener;
import cn.rongcloud.rtc.user.LocalUser;
import cn.rongcloud.rtc.user.RemoteUser;
import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcRoom {
    private final String roomId;
    private final LocalUser localUser;
    private final Map<String, RemoteUser> remoteUsers;
    private final String extraInfo;
    private final List<RoomEventListener> listeners = new CopyOnWriteArrayList<>();

    public RtcRoom(String roomId, LocalUser localUser, Map<String, RemoteUser> remoteUsers, String extraInfo) {
        this.roomId = roomId;
        this.localUser = localUser;
        this.remoteUsers = remoteUsers == null ? new ConcurrentHashMap<>() : remoteUsers;
        this.extraInfo = extraInfo;
    }

    public String getRoomId() { return roomId; }

    public LocalUser getRoomConfig() { return localUser; }

    public LocalUser getLocalUser() { return localUser; }

    public Map<String, RemoteUser> getRemoteUsers() { return remoteUsers; }

    public String getExtraInfo() { return extraInfo; }

    public String getSessionId() { return extraInfo; }

    public List<RoomEventListener> getRoomListeners() { return listeners; }

    public void addRoomListener(RoomEventListener listener) {
        if (listener != null) listeners.add(listener);
    }

    /** null removes every listener. */
    public void removeRoomListener(RoomEventListener listener) {
        if (listener == null) listeners.clear(); else listeners.remove(listener);
    }

    public void setRoomAttribute(String key, String value, MessageContent message, final AttributeCallback callback) {
        // The message argument is ignored because null is passed in its place, so no notification
        // goes out with the change. In the SDK, the message given is sent to the room along with
        // the attribute update.
        IMLibRTCClient.getInstance().rtcPutOuterDatum(roomId, 1, key, value, null, null, operation(callback));
    }

    public void deleteRoomAttributes(List<String> keys, MessageContent message, final AttributeCallback callback) {
        IMLibRTCClient.getInstance().rtcDeleteOuterData(roomId, 1, keys.toArray(new String[0]), null, null, operation(callback));
    }

    public void getRoomAttributes(List<String> keys, final DataCallback<Map<String, String>> callback) {
        IMLibRTCClient.getInstance().rtcGetOuterData(roomId, 1, keys == null ? null : keys.toArray(new String[0]),
                new IRongCallback.IRtcIODataCallback() {
                    @Override
                    public void onSuccess(Map<String, String> data) { callback.onSuccess(data); }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) { callback.onError(RTCErrorCode.valueOf(errorCode.getValue())); }
                });
    }

    public void sendMessage(String targetId, MessageContent content, IRongCallback.ISendMessageCallback callback) {
        Message message = Message.obtain(targetId, Conversation.ConversationType.RTC_ROOM, content);
        RongIMClient.getInstance().sendMessage(message, null, null, callback);
    }

    private static RongIMClient.OperationCallback operation(final AttributeCallback callback) {
        return new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() { if (callback != null) callback.onSuccess(); }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) { if (callback != null) callback.onError(RTCErrorCode.valueOf(errorCode.getValue())); }
        };
    }
}
