// Stand-in for cn.rongcloud.rtc.RongRTCEngine of the RongCloud RTC SDK: the engine core: the context, the current room and local user, the local stream lists and the room's member bookkeeping. The room is joined through the SDK's own RongIMSignalWrapper; member changes arrive from the signalling data (updateRemoteUsers) and become the room's events.
package cn.rongcloud.rtc;

import android.content.Context;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.callback.JoinCallback;
import cn.rongcloud.rtc.core.AudioTrack;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.event.RoomEventListener;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.media.MediaConnection;
import cn.rongcloud.rtc.media.MediaEngine;
import cn.rongcloud.rtc.media.RtcMediaManager;
import cn.rongcloud.rtc.proxy.RongIMSignalWrapper;
import cn.rongcloud.rtc.room2.RoomOptions;
import cn.rongcloud.rtc.room2.RtcRoom;
import cn.rongcloud.rtc.settings.RtcConfig;
import cn.rongcloud.rtc.stream.PubSubManager;
import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.user.LocalUser;
import cn.rongcloud.rtc.user.RemoteUser;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.RTCUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongRTCEngine {
    private static final RongRTCEngine INSTANCE = new RongRTCEngine();

    public final Map<String, String> userDataMap = new ConcurrentHashMap<>();
    private Context context;
    private String appKey;
    private LocalUser localUser;
    private RtcRoom room;
    private String roomId;
    private boolean inRoom;
    private List<AVOutputStream> registeredStreams;
    private List<AVOutputStream> localStreams = new ArrayList<>();
    private List<AVOutputStream> localResources = new ArrayList<>();
    private final RoomOptions roomOptions = new RoomOptions();
    private RtcConfig rtcConfig = new RtcConfig();
    private final EngineSettings engineSettings = new EngineSettings();
    private final Manager manager = new Manager();
    private final WorkHandler workHandler = new WorkHandler();
    private final RongIMSignalWrapper signalWrapper = new RongIMSignalWrapper();

    public static RongRTCEngine getInstance() { return INSTANCE; }

    public void init(Context context, String appKey, RtcConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        if (config != null) this.rtcConfig = config;
        RtcMediaManager.getInstance().init(this.context, rtcConfig);
    }

    public Context getContext() { return context; }

    public String getAppKey() { return appKey; }

    public String getCurrentUserId() { return RongIMClient.getInstance().getCurrentUserId(); }

    public String getUserId() { return getCurrentUserId(); }

    public boolean isConnected() {
        return RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /** Joins through the signalling; the local user exists before the join, as the signalling reads it. */
    public void joinRoom(final String roomId, final JoinCallback callback) {
        localUser = new LocalUser(roomId, getCurrentUserId(), null);
        PubSubManager.getInstance().setRoomId(roomId);
        PubSubManager.getInstance().setLocalUser(localUser);
        PubSubManager.getInstance().initConnection(getCurrentUserId());
        signalWrapper.joinRoom(roomId, roomOptions.getRoomType(), roomOptions.getMediaType(), false, new JoinCallback() {
            @Override
            public void onSuccess(RtcRoom rtcRoom) {
                room = rtcRoom;
                RongRTCEngine.this.roomId = rtcRoom.getRoomId();
                MediaEngine.getInstance().updateRoomId(rtcRoom.getRoomId());
                if (callback != null) callback.onSuccess(rtcRoom);
            }

            @Override
            public void onFailed(cn.rongcloud.rtc.base.RTCErrorCode errorCode) {
                reset();
                if (callback != null) callback.onError(errorCode);
            }
        });
    }

    public void leaveRoom(final cn.rongcloud.rtc.callback.AttributeCallback callback) {
        final RtcRoom left = room;
        signalWrapper.exitRoom(roomId, callback);
        if (left != null) {
            for (RoomEventListener l : left.getRoomListeners()) l.onLeaveRoom2();
        }
        PubSubManager.getInstance().release();
        reset();
    }

    public RongIMSignalWrapper getSignalWrapper() { return signalWrapper; }

    public LocalUser getLocalUser() { return localUser; }

    public RtcRoom getRoom() { return room; }

    public RtcRoom getRtcRoom() { return room; }

    public RtcRoom getCurrentRoom() { return room; }

    public RtcRoom getCurrentRoomInfo() { return room; }

    public String getRoomId() { return roomId; }

    public void setRoomId(String roomId) { this.roomId = roomId; }

    public boolean isInRoom() { return inRoom; }

    public void setInRoom(boolean inRoom) { this.inRoom = inRoom; }

    public void registerStreams(List<AVOutputStream> streams) { this.registeredStreams = streams; }

    /** The local user's current streams become the engine's copy. */
    public void refreshStreams() {
        if (registeredStreams != null) localStreams = new ArrayList<>(registeredStreams);
    }

    public List<AVOutputStream> getLocalStreams() { return localStreams; }

    public void setLocalStreams(List<AVOutputStream> streams) { localStreams = new ArrayList<>(streams); }

    public void updateLocalStreams(List<AVOutputStream> streams) { setLocalStreams(streams); }

    public List<AVOutputStream> getLocalResources() { return localResources; }

    public void setLocalResources(List<AVOutputStream> streams) { localResources = new ArrayList<>(streams); }

    public RoomOptions getRoomOptions() { return roomOptions; }

    public RtcConfig getRtcConfig() { return rtcConfig; }

    public EngineSettings getEngineSettings() { return engineSettings; }

    public Manager getManager() { return manager; }

    public MediaEngine getMediaEngine() { return MediaEngine.getInstance(); }

    public WorkHandler getExecutor() { return workHandler; }

    public WorkHandler getWorkHandler() { return workHandler; }

    public MediaConnection getRtcConnection() { return PubSubManager.getInstance().getMediaConnection(); }

    public void notifyRemoteVideoTrack(String streamId, String trackId, RCRTCMediaType type, VideoTrack track) {
        notifyTrack(streamId, type, track);
    }

    public void notifyRemoteAudioTrack(String streamId, String trackId, RCRTCMediaType type, AudioTrack track) {
        notifyTrack(streamId, type, track);
    }

    private void notifyTrack(String streamId, RCRTCMediaType type, cn.rongcloud.rtc.core.MediaStreamTrack track) {
        if (room == null) return;
        for (RemoteUser user : room.getRemoteUsers().values()) {
            for (CustomVideoInputStream stream : user.getStreams()) {
                if (streamId.equals(stream.getMediaId()) && stream.getMediaType() == type) {
                    stream.track = track;
                    if (type == RCRTCMediaType.VIDEO) {
                        for (RoomEventListener l : room.getRoomListeners()) l.onVideoTrackAdd2(user.getUserId(), stream.getTag());
                    }
                }
            }
        }
    }

    /**
     * Brings the room's remote users in line with the members' data the signalling holds, and tells the room's
     * listeners who joined, left, published or unpublished.
     */
    public void updateRemoteUsers(String roomId, List<RTCUser> users) {
        if (room == null || !room.getRoomId().equals(roomId)) return;
        Map<String, RemoteUser> remotes = room.getRemoteUsers();
        Map<String, RemoteUser> seen = new HashMap<>();
        for (RTCUser rtcUser : users) {
            if (rtcUser.getUid().equals(getCurrentUserId())) continue;
            seen.put(rtcUser.getUid(), RemoteUser.parseRemoteUser(rtcUser.getUid(), rtcUser.getData().get("uris")));
        }
        for (String uid : new ArrayList<>(remotes.keySet())) {
            if (!seen.containsKey(uid)) {
                RemoteUser gone = remotes.remove(uid);
                for (RoomEventListener l : room.getRoomListeners()) l.onUserLeft2(gone);
            }
        }
        for (Map.Entry<String, RemoteUser> e : seen.entrySet()) {
            RemoteUser known = remotes.get(e.getKey());
            if (known == null) {
                known = new RemoteUser(e.getKey(), null);
                remotes.put(e.getKey(), known);
                for (RoomEventListener l : room.getRoomListeners()) l.onUserJoined2(known);
            }
            List<CustomVideoInputStream> added = new ArrayList<>();
            for (CustomVideoInputStream stream : e.getValue().getStreams()) {
                if (!known.hasStream(stream)) added.add(stream);
            }
            List<CustomVideoInputStream> removed = new ArrayList<>();
            for (CustomVideoInputStream stream : known.getStreams()) {
                if (!e.getValue().hasStream(stream)) removed.add(stream);
            }
            if (!removed.isEmpty()) {
                for (RoomEventListener l : room.getRoomListeners()) l.onRemoteUserUnpublishResource2(known, removed);
                for (CustomVideoInputStream stream : removed) known.removeStream(stream);
            }
            if (!added.isEmpty()) {
                for (CustomVideoInputStream stream : added) known.addStream(stream);
                for (RoomEventListener l : room.getRoomListeners()) l.onRemoteUserPublishResource2(known, added);
            }
        }
    }

    public void reset() {
        room = null;
        roomId = null;
        inRoom = false;
        localUser = null;
        localStreams = new ArrayList<>();
        localResources = new ArrayList<>();
        userDataMap.clear();
    }

    public static class EngineSettings {
        private boolean audioFrameCallbackEnabled;

        public boolean isAudioFrameCallbackEnabled() { return audioFrameCallbackEnabled; }

        public void setAudioFrameCallbackEnabled(boolean enabled) { audioFrameCallbackEnabled = enabled; }
    }

    /** The engine's audio settings and subscribe options. */
    public class Manager {
        private final Subscribe subscribe = new Subscribe();

        public int getAudioBufferSize() { return rtcConfig.getAudioSampleRate() / 100 * 2 * (isStereoAudio() ? 2 : 1); }

        public boolean isStereoAudio() { return rtcConfig.isAudioStereo(); }

        public Subscribe getSubscribe() { return subscribe; }
    }

    public static class Subscribe {
        private boolean tinyStreamEnabled = true;

        public void setTinyStreamEnabled(boolean enabled) { tinyStreamEnabled = enabled; }

        public boolean isTinyStreamEnabled() { return tinyStreamEnabled; }
    }

    /** Runs posted work on the caller's thread, in order. */
    public static class WorkHandler {
        public void myPost(Runnable runnable) { runnable.run(); }
    }
}
