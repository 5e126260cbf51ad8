// Stand-in for cn.rongcloud.rtc.api.RCRTCEngine of the RongCloud RTC SDK: the public engine entry: its default camera and microphone streams, and joining/leaving a room, which hands back the SDK's own RoomImpl over the engine's RtcRoom.
package cn.rongcloud.rtc.api;

import android.content.Context;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.AttributeCallback;
import cn.rongcloud.rtc.callback.JoinCallback;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.media.LocalStreamManager;
import cn.rongcloud.rtc.room.RoomImpl;
import cn.rongcloud.rtc.room2.RtcRoom;
import cn.rongcloud.rtc.stream.impl.CameraOutputStreamImpl;
import cn.rongcloud.rtc.stream.impl.LocalMicOutputStream;

public abstract class RCRTCEngine {
    private static final Impl INSTANCE = new Impl();

    public static RCRTCEngine getInstance() { return INSTANCE; }

    public abstract void init(Context context, RCRTCConfig config);

    public abstract RCRTCCameraOutputStream getDefaultVideoStream();

    public abstract RCRTCMicOutputStream getDefaultAudioStream();

    public abstract void joinRoom(String roomId, IRCRTCResultDataCallback<RCRTCRoom> callback);

    public abstract void leaveRoom(IRCRTCResultCallback callback);

    public abstract RCRTCRoom getRoom();

    private static class Impl extends RCRTCEngine {
        private CameraOutputStreamImpl defaultVideo;
        private LocalMicOutputStream defaultAudio;
        private RoomImpl room;

        @Override
        public void init(Context context, RCRTCConfig config) {
            // The config argument is not used here: the engine starts with a null app key and a
            // null config, so it keeps its default RtcConfig and nothing set through
            // RCRTCConfig.Builder takes effect in this stub, unlike the SDK, where init applies
            // the given RCRTCConfig.
            RongRTCEngine.getInstance().init(context, null, null);
            LocalStreamManager.getInstance().init(context);
        }

        @Override
        public synchronized RCRTCCameraOutputStream getDefaultVideoStream() {
            if (defaultVideo == null) {
                defaultVideo = new CameraOutputStreamImpl("RongCloudRTC", RCRTCMediaType.VIDEO, LocalStreamManager.getInstance());
            }
            return defaultVideo;
        }

        @Override
        public synchronized RCRTCMicOutputStream getDefaultAudioStream() {
            if (defaultAudio == null) {
                defaultAudio = new LocalMicOutputStream("RongCloudRTC", RCRTCMediaType.AUDIO,
                        new AVOutputStream(RCRTCMediaType.AUDIO, "RongCloudRTC"));
            }
            return defaultAudio;
        }

        @Override
        public void joinRoom(String roomId, final IRCRTCResultDataCallback<RCRTCRoom> callback) {
            RongRTCEngine.getInstance().joinRoom(roomId, new JoinCallback() {
                @Override
                public void onSuccess(RtcRoom rtcRoom) {
                    room = new RoomImpl(rtcRoom);
                    if (callback != null) callback.onSuccess(room);
                }

                @Override
                public void onFailed(RTCErrorCode errorCode) {
                    if (callback != null) callback.onFailed(errorCode);
                }
            });
        }

        @Override
        public void leaveRoom(final IRCRTCResultCallback callback) {
            final RoomImpl left = room;
            room = null;
            RongRTCEngine.getInstance().leaveRoom(new AttributeCallback() {
                @Override
                public void onSuccess() {
                    if (left != null) left.release();
                    if (callback != null) callback.onSuccess();
                }

                @Override
                public void onFailed(RTCErrorCode errorCode) {
                    if (callback != null) callback.onFailed(errorCode);
                }
            });
        }

        @Override
        public RCRTCRoom getRoom() { return room; }
    }
}
