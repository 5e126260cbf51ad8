/*
 * Presents the engine's RtcRoom as an RCRTCRoom, keeping its own wrappers for the local user and
 * for each remote user keyed by user id. The constructor first wraps the local user and every
 * remote user the engine already reports, then registers a RoomEventsRelay, so later engine events
 * update a map that is already filled. The relay adds, removes and releases remote users and their
 * streams as publish, join, leave, offline, leave-room and kick events arrive. It then forwards
 * each event to the one listener set by registerRoomListener. Attribute and message calls go
 * straight to the engine, and results are passed on only when a callback was given.
 */
package cn.rongcloud.rtc.room;

import android.text.TextUtils;

import cn.rongcloud.rtc.api.RCRTCLocalUser;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCAudioDataListener;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.AttributeCallback;
import cn.rongcloud.rtc.callback.DataCallback;
import cn.rongcloud.rtc.room2.RtcRoom;
import cn.rongcloud.rtc.event.RoomEventListener;
import cn.rongcloud.rtc.media.LocalStreamManager;
import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.stream.impl.AudioStreamImpl;
import cn.rongcloud.rtc.stream.impl.VideoInputStream;
import cn.rongcloud.rtc.utils.FinLog;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomImpl implements RCRTCRoom {

    /**
     * Remote user wrappers keyed by user id. The constructor, the relay's handlers and release
     * change this map; getRemoteUsers and getRemoteUser only read it.
     */
    private Map<String, RemoteUser> remoteUsers = new HashMap<>();

    private LocalUser localUser;

    /**
     * The underlying room that every call delegates to. It is also the source of the room id and
     * the session id.
     */
    private RtcRoom engine;

    /**
     * Only one listener is held, and it may be null; each relay handler checks for null before
     * forwarding.
     */
    private IRCRTCRoomEventsListener roomListener;

    public RoomImpl(RtcRoom rtcRoom) {
        this.engine = rtcRoom;
        initLocalUser();
        initRemoteUsers();
        // Registered last so that the users are already wrapped when the first event is relayed.
        registerEngineListener();
    }

    private void registerEngineListener() {
        engine.addRoomListener(new RoomEventsRelay(this));
    }

    private void initLocalUser() {
        // The engine's room config is its local user object. The wrapper copies the room id, user
        // id and session id, then binds to that object for its streams.
        cn.rongcloud.rtc.user.LocalUser localUser = engine.getRoomConfig();
        this.localUser = new LocalUser(engine.getRoomId(), localUser.getUserId(), localUser.getSessionId());
        this.localUser.bindStreamManager(localUser);
    }

    private void initRemoteUsers() {
        for(cn.rongcloud.rtc.user.RemoteUser remoteUser : engine.getRemoteUsers().values()) {
            BaseUser remote = new RemoteUser(remoteUser);
            // The map key comes from the wrapper's user id, which is the same key the relay uses
            // for lookups.
            remoteUsers.put(remote.getUserId(), (RemoteUser) remote);
        }
    }

    @Override
    public void setRemoteAudioDataListener(IRCRTCAudioDataListener observer) {
        // Goes to the LocalStreamManager singleton rather than to this room's engine.
        LocalStreamManager.getInstance().setRemoteAudioDataListener(observer);
    }

    @Override
    public RCRTCLocalUser getLocalUser() {
        // Null after release, or after the server kicks the local user out.
        return this.localUser;
    }

    @Override
    public String getRoomId() {
        return engine.getRoomId();
    }

    @Override
    public List<RCRTCRemoteUser> getRemoteUsers() {
        // Returns a copy, so callers can change the list without touching the map. The order
        // follows the HashMap and is not specified.
        ArrayList<RCRTCRemoteUser> ans = new ArrayList<>(remoteUsers.size());
        ans.addAll(remoteUsers.values());
        return ans;
    }

    @Override
    public RCRTCRemoteUser getRemoteUser(String userId) {
        // Null for a user id that is not in the map.
        return remoteUsers.get(userId);
    }

    @Override
    public String getSessionId() {
        // The session id is whatever the engine stores as its extra info.
        return engine.getExtraInfo();
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        // As with the audio data listener, muting goes through the LocalStreamManager singleton.
        LocalStreamManager.getInstance().muteAllRemoteAudio(mute);
    }

    @Override
    public void setRoomAttributeValue(String key, String value, MessageContent message, final IRCRTCResultCallback resultCallback) {
        // A null resultCallback is allowed, and the engine's result is then dropped; the two
        // methods below follow the same pattern.
        engine.setRoomAttribute(key, value, message, new AttributeCallback() {
            @Override
            public void onSuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                if (resultCallback != null) {
                    resultCallback.onFailed(errorCode);
                }
            }
        });
    }

    @Override
    public void deleteRoomAttributes(List<String> keys, MessageContent messageContent, final IRCRTCResultCallback resultCallback) {
        engine.deleteRoomAttributes(keys, messageContent, new AttributeCallback() {
            @Override
            public void onSuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                if (resultCallback != null) {
                    resultCallback.onFailed(errorCode);
                }
            }
        });
    }

    @Override
    public void getRoomAttributes(List<String> list, final IRCRTCResultDataCallback<Map<String, String>> resultCallback) {
        // The attribute map from the engine is passed through unchanged.
        engine.getRoomAttributes(list, new DataCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> stringStringMap) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(stringStringMap);
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                if (resultCallback != null) {
                    resultCallback.onFailed(errorCode);
                }
            }
        });
    }

    @Override
    public void registerRoomListener(IRCRTCRoomEventsListener l) {
        // Replaces any earlier listener, so only the latest one receives events.
        this.roomListener = l;
    }

    @Override
    public void unregisterRoomListener() {
        // This passes null to the engine and clears roomListener, so events are no longer
        // forwarded to the listener stored here.
        engine.removeRoomListener(null);
        this.roomListener = null;
    }

    @Override
    public void sendMessage(MessageContent messageContent, IRongCallback.ISendMessageCallback callback) {
        // The room's own id is used as the message target.
        engine.sendMessage(getRoomId(), messageContent, callback);
    }

    /**
     * Releases every remote user before clearing the map. After this call getLocalUser returns
     * null.
     */
    public void release() {
        for(RemoteUser user : remoteUsers.values()) {
            user.release();
        }
        remoteUsers.clear();
        // localUser may already be null after a kick, hence the check.
        if (localUser != null) {
            localUser.release();
        }
        localUser = null;
    }

    /**
     * Keeps the room's remote users in sync with engine events and forwards them to the registered room listener.
     */
    public static class RoomEventsRelay implements RoomEventListener {

        /**
         * The relay reads and writes the room's private remoteUsers and localUser fields directly.
         */
        private RoomImpl room;

        public RoomEventsRelay(RoomImpl roomImpl) {
            this.room = roomImpl;
        }

        @Override
        public void onRemoteUserPublishResource2(cn.rongcloud.rtc.user.RemoteUser remoteUser, List<CustomVideoInputStream> list) {

            // If a publish arrives for an id that is not in the map, a warning is logged and a
            // wrapper is created and added here.
            RemoteUser user = room.remoteUsers.get(remoteUser.getUserId());
            if(user == null) {
                FinLog.w("RCRoomImpl", "onRemoteUserPublishResource: is null" + remoteUser.getUserId());
                user = new RemoteUser(remoteUser);
                room.remoteUsers.put(user.getUserId(), user);
            }

            List<RCRTCInputStream> inputStreams = new ArrayList<>();
            // Only VIDEO and AUDIO streams are wrapped and added. A stream of any other media type
            // is neither stored nor passed to the listener.
            for (CustomVideoInputStream stream : list) {
                if (stream.getMediaType() == RCRTCMediaType.VIDEO) {
                    VideoInputStream videoInputStream = new VideoInputStream(stream);
                    user.addStream(videoInputStream);
                    inputStreams.add(videoInputStream);

                } else if (stream.getMediaType() == RCRTCMediaType.AUDIO) {
                    AudioStreamImpl audioInputStream = new AudioStreamImpl(stream);
                    user.addStream(audioInputStream);
                    inputStreams.add(audioInputStream);
                }
            }

            if (room.roomListener != null) {
                // The listener gets only the streams from this event, not the user's full list of
                // streams.
                room.roomListener.onRemoteUserPublishResource(user, inputStreams);
            }
        }

        @Override
        public void onRemoteUserMuteAudio2(cn.rongcloud.rtc.user.RemoteUser remoteUser, CustomVideoInputStream stream, boolean mute) {
            RemoteUser user = room.remoteUsers.get(remoteUser.getUserId());
            // For a user missing from the map, no stream is looked up and the listener gets null.
            RCRTCInputStream metaInputStream = user == null ? null : user.getStream(stream.getTag(), stream.getMediaType());
            if (room.roomListener != null) {

                // The user is looked up again, so the listener receives null for a user missing
                // from the map.
                room.roomListener.onRemoteUserMuteAudio(room.remoteUsers.get(remoteUser.getUserId()), metaInputStream, mute);
            }
        }

        @Override
        public void onRemoteUserMuteVideo2(cn.rongcloud.rtc.user.RemoteUser remoteUser, CustomVideoInputStream stream, boolean mute) {
            RemoteUser user = room.remoteUsers.get(remoteUser.getUserId());
            RCRTCInputStream metaInputStream = user == null ? null : user.getStream(stream.getTag(), stream.getMediaType());
            if (room.roomListener != null) {
                room.roomListener.onRemoteUserMuteVideo(room.remoteUsers.get(remoteUser.getUserId()), metaInputStream, mute);
            }
        }

        @Override
        public void onRemoteUserUnpublishResource2(cn.rongcloud.rtc.user.RemoteUser remoteUser, List<CustomVideoInputStream> streams) {
            List<RCRTCInputStream> inputStreams = new ArrayList<>();
            for (CustomVideoInputStream stream : streams) {
                RemoteUser user = room.remoteUsers.get(remoteUser.getUserId());
                // Each stream is matched by tag and media type and removed from the user by stream
                // id and the integer value of its media type. The removed objects are collected
                // for the listener.
                RCRTCInputStream inputStream = user.getStream(stream.getTag(), stream.getMediaType());
                user.removeStream(inputStream.getStreamId(), inputStream.getMediaType().getValue());
                inputStreams.add(inputStream);
            }
            if (room.roomListener != null) {
                room.roomListener.onRemoteUserUnpublishResource(room.remoteUsers.get(remoteUser.getUserId()), inputStreams);
            }
        }

        @Override
        public void onUserJoined2(cn.rongcloud.rtc.user.RemoteUser remoteUser) {
            RemoteUser user = new RemoteUser(remoteUser);
            // put replaces any wrapper already stored under this id.
            room.remoteUsers.put(remoteUser.getUserId(), user);
            if (room.roomListener != null) {
                room.roomListener.onUserJoined(user);
            }
        }

        @Override
        public void onUserLeft2(cn.rongcloud.rtc.user.RemoteUser remoteUser) {
            // The user is removed from the map whether or not a listener exists. If the id was not
            // tracked, a fresh wrapper is built only so that the listener gets a non-null user.
            RemoteUser user = room.remoteUsers.remove(remoteUser.getUserId());
            if (room.roomListener != null) {
                user = (user == null) ? new RemoteUser(remoteUser) : user;
                room.roomListener.onUserLeft(user);
            }
        }

        @Override
        public void onUserOffline2(cn.rongcloud.rtc.user.RemoteUser remoteUser) {
            RemoteUser user = room.remoteUsers.remove(remoteUser.getUserId());
            if (room.roomListener != null) {
                // Unlike onUserLeft2, an untracked user reaches the listener as null.
                room.roomListener.onUserOffline(user);
            }
        }

        @Override
        public void onVideoTrackAdd2(String userId, String tag) {
            if (room.roomListener != null) {
                room.roomListener.onVideoTrackAdd(userId, tag);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame2(String userId, String videoState) {
            // Frames reported for the local user's own id are not forwarded. Nothing is forwarded
            // once localUser is null after release or a kick.
            if (room.roomListener != null && room.getLocalUser() != null && !TextUtils.equals(userId, room.getLocalUser().getUserId())) {
                room.roomListener.onFirstRemoteVideoFrame(userId, videoState);
            }
        }

        @Override
        public void onLeaveRoom2() {
            // Remote users are released and cleared, but localUser is kept, so getLocalUser still
            // returns it after leaving.
            for (RemoteUser remoteUser : room.remoteUsers.values()) {
                remoteUser.release();
            }
            room.remoteUsers.clear();

            if (room.roomListener != null) {
                // Reported as a self-initiated leave, using the integer value of that reason.
                room.roomListener.onLeaveRoom(RCRTCParamsType.LeaveRoomReason.SELF_LEFT.getValue());
            }
        }

        @Override
        public void onReceiveMessage2(Message message) {
            if (room.roomListener != null) {
                room.roomListener.onReceiveMessage(message);
            }
        }

        @Override
        public void onKickedByServer2() {
            // Empties the remote user map and drops the local user. Afterwards getLocalUser
            // returns null and onFirstRemoteVideoFrame2 stops forwarding.
            room.remoteUsers.clear();
            room.localUser = null;
            if (room.roomListener != null) {
                room.roomListener.onKickedByServer();
            }
        }
    }
}
