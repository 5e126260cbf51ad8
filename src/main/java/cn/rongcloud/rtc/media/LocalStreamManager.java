/*
 * Process-wide singleton that is the local camera and microphone stream, built on AVOutputStream
 * with the VIDEO type and the fixed tag "RongCloudRTC". It forwards capture, camera switching,
 * muting, volume, speaker and focus or exposure requests to RtcMediaManager. It keeps local state
 * (front camera, video muted) updated from camera callbacks and reports each action through
 * ReportUtil. Mute changes are published by modifyResource, which rebuilds the list of published
 * local resources, marks the changed one, and sends both lists through PubSubManager. init must
 * supply a Context before speaker and audio-scenario calls can reach the AudioManager.
 */
package cn.rongcloud.rtc.media;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.text.TextUtils;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.api.callback.IRCRTCAudioDataListener;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.AudioProcessingParams.AudioScenario;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCSyncCallBack;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.AttributeCallback;
import cn.rongcloud.rtc.callback.CaptureCallback;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.rtc.listener.LocalVideoFrameListener;
import cn.rongcloud.rtc.media.MediaEngine;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.room2.RtcRoom;
import cn.rongcloud.rtc.stream.PubSubManager;
import cn.rongcloud.rtc.user.LocalUser;
import cn.rongcloud.rtc.utils.AudioUtil;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.RongRTCUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LocalStreamManager extends AVOutputStream {
    /**
     * Starts true and is updated by the capture and switch callbacks; together with mirrorEnabled
     * it decides preview mirroring in setVideoView.
     */
    private boolean frontCamera = true;
    private boolean videoMuted;
    private Context context;
    private IRCRTCAudioDataListener audioDataListener = null;
    private IRCRTCAudioDataListener remoteAudioDataListener = null;
    private LocalVideoFrameListener localVideoFrameListener = null;
    /**
     * Linear volume kept in 0..100 by setVolume; the media layer receives it converted to a log
     * scale.
     */
    private int volume = 100;
    private boolean mirrorEnabled = true;

    /**
     * The instance is created when InstanceHolder is first initialised, which happens on the first
     * call here.
     */
    public static LocalStreamManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LocalStreamManager() {
        // Uses a fixed tag, so the handler thread is named "Thread_RongCloudRTC" and muteMedia
        // publishes under this tag.
        super(RCRTCMediaType.VIDEO, "RongCloudRTC");
    }

    public void init(Context context) {
        this.context = context;
        // Clears the stopped flag that a previous reset set, so the singleton is usable again
        // after a reset.
        resume();
    }

    public void startCapture(final int cameraId, final boolean mirror, final CaptureCallback callback) {
        ReportUtil.appTask(ReportUtil.TAG.STARTCAPTURE, "cameraId", cameraId);
        // Records the requested camera id globally before capture is created.
        RongRTCUtils.cameraId = cameraId;
        RtcMediaManager.getInstance().createCaptures(new RtcMediaManager.CameraCallback() {
            @Override
            public void onCameraOpened(int reason) {
                ReportUtil.appError(ReportUtil.TAG.STARTCAPTURE,
                        reason,
                        "startCameraCapture onError");
                if (callback != null) {
                    callback.onError(reason);
                }
            }

            @Override
            public void onCameraFacing(boolean isFacingFront) {
                videoMuted = false;
                ReportUtil.appRes(ReportUtil.TAG.STARTCAPTURE, "isFront", isFacingFront);
                frontCamera = isFacingFront;
                if (videoView != null) {
                    FinLog.i("RongRTCCapture", "rtc startCameraCapture onDone mirror :" + mirror);
                    videoView.setMirror(mirror);
                }
                if (callback != null)
                    callback.onDone(mirror);
            }
        });
        // Runs right after createCaptures returns, not from a callback, so the preview is bound
        // only if a video track already exists; setTrack2 ignores null.
        setTrack2(RtcMediaManager.getInstance().getVideoTrack());
    }

    public void setMirrorEnabled(boolean enabled) {
        mirrorEnabled = enabled;
    }

    public boolean isMirrorEnabled() {
        return mirrorEnabled;
    }

    /**
     * Unlike the one-argument overload, this variant applies the caller's mirror flag on success
     * whatever the facing or mirrorEnabled.
     */
    public void switchCamera(final int cameraId, final boolean mirror, final CameraVideoCapturer.CameraSwitchHandler callback) {
        ReportUtil.appTask(ReportUtil.TAG.SWITCHCAMERA, "cameraId", cameraId);
        RongRTCUtils.cameraId = cameraId;
        RtcMediaManager.getInstance().switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFacingFront) {
                ReportUtil.appRes(ReportUtil.TAG.SWITCHCAMERA, "code|isFront", 0, isFacingFront);
                // Reads the field once so the null check and setMirror act on the same view even
                // if reset clears the field meanwhile.
                RCRTCVideoView view = videoView;
                frontCamera = isFacingFront;
                if (view != null) {
                    view.setMirror(mirror);
                }
                if (callback != null) {
                    callback.onCameraSwitchDone(isFacingFront);
                }
            }

            @Override
            public void onCameraSwitchError(String s) {
                ReportUtil.appError(ReportUtil.TAG.SWITCHCAMERA, "code|desc", -1, s);
                if (callback != null) {
                    callback.onCameraSwitchError(s);
                }
            }
        });
    }

    public void switchCamera(final CameraVideoCapturer.CameraSwitchHandler callback) {
        // Reports -1 as the camera id and leaves the global cameraId unchanged.
        ReportUtil.appTask(ReportUtil.TAG.SWITCHCAMERA, "cameraId", -1);
        RtcMediaManager.getInstance().switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFacingFront) {
                ReportUtil.appRes(ReportUtil.TAG.SWITCHCAMERA, "code|isFront", 0, isFacingFront);
                RCRTCVideoView view = videoView;
                frontCamera = isFacingFront;
                // Mirror follows the facing (front true, back false) only when mirrorEnabled is
                // set; otherwise the view's mirror setting is left as it was.
                if (view != null && isMirrorEnabled()) {
                    view.setMirror(isFacingFront);
                }
                if (callback != null) {
                    callback.onCameraSwitchDone(isFacingFront);
                }
            }

            @Override
            public void onCameraSwitchError(String s) {
                ReportUtil.appError(ReportUtil.TAG.SWITCHCAMERA, "code|desc", -1, s);
                if (callback != null) {
                    callback.onCameraSwitchError(s);
                }
            }
        });
    }

    public void muteLocalVideo(final boolean isMutedVideo) {
        ReportUtil.appStatus(ReportUtil.TAG.SETCAMERADISABLE, "disable", isMutedVideo);
        // Returns early when the state is unchanged. The flag is stored even when the engine is
        // disconnected or there is no room, and in that case capture and published state are left
        // alone.
        if (isMutedVideo == videoMuted) {
            return;
        }
        FinLog.i("RongRTCCapture", "muteLocalVideo  isMute =  " + isMutedVideo);
        videoMuted = isMutedVideo;
        RtcRoom room = RongRTCEngine.getInstance().getRoom();
        if (RongRTCEngine.getInstance().isConnected() && room != null) {
            RtcMediaManager.getInstance().toggleCapture(isMutedVideo);

            if (!isMutedVideo) {
                // On unmute the current video track is fetched again; setTrack2 rebinds the
                // preview only if it is a different instance.
                setTrack2(RtcMediaManager.getInstance().getVideoTrack());
            }
            // Publishes the DISABLED or NORMAL state for this stream's video resource; muteMedia
            // does not use the room id argument.
            muteMedia(RCRTCMediaType.VIDEO, isMutedVideo, room.getRoomId());
            MediaEngine.getInstance().updateRoomId(room.getRoomId());
        }
    }

    public void muteMedia(RCRTCMediaType type, boolean isMute, String roomId) {
        // Publishes by this stream's own tag; the roomId parameter is not read.
        modifyResource(type, getTag(), isMute);
    }

    public void muteLocalAudio(boolean muteAudio) {
        ReportUtil.appStatus(ReportUtil.TAG.SETMICROPHONEDISABLE, "disable", muteAudio);
        // Returns early when muteAudio equals RtcMediaManager.isCameraActive(), the same value
        // isMicrophoneMuted reports; otherwise setVideoEnabled(muteAudio) is called and the AUDIO
        // resource state is published if connected.
        if (muteAudio == RtcMediaManager.getInstance().isCameraActive()) {
            return;
        }
        RtcMediaManager.getInstance().setVideoEnabled(muteAudio);

        if (RongRTCEngine.getInstance().isConnected()) {
            modifyResource(RCRTCMediaType.AUDIO, getTag(), muteAudio);
        }

    }

    public void setVolume(int volume) {
        this.volume = volume;
        // Clamps to 0..100, so 150 is stored as 100 and -5 as 0; the clamped linear value is
        // stored here and the media layer gets its log conversion.
        if (volume < 0) {
            this.volume = 0;
        } else if (volume > 100) {
            this.volume = 100;
        }
        RtcMediaManager.getInstance().setAudioVolume(AudioUtil.linearToLog(this.volume));
    }

    public int getVolume() {
        return volume;
    }

    public void muteAllRemoteAudio(final boolean isMuteAllRemoteAudio) {
        ReportUtil.appStatus(ReportUtil.TAG.MUTEALLREMOTEAUDIO, "mute", isMuteAllRemoteAudio);
        RtcMediaManager.getInstance().setSpeakerMute(isMuteAllRemoteAudio);
    }

    private void modifyResource(RCRTCMediaType mediaType, String tag, boolean mute) {
        ReportUtil.appTask(ReportUtil.TAG.MODIFYRESOURCE, "media|isOpen", mediaType.getValue(), !mute);
        // Needs a local user and its stream list; if either is null it reports an error and
        // nothing is sent.
        LocalUser localUser = RongRTCEngine.getInstance().getLocalUser();
        if (localUser == null) {
            ReportUtil.appError(ReportUtil.TAG.MODIFYRESOURCE, "code|desc", -1, "LocalUser is Null");
            return;
        }
        List<AVOutputStream> avOutputStreams = localUser.getStreams();
        if (avOutputStreams == null) {
            ReportUtil.appError(ReportUtil.TAG.MODIFYRESOURCE, "code|desc", -1, "OutputStream List is Null");
            return;
        }

        List<MediaResourceInfo> allResources = new ArrayList<>();
        MediaResourceInfo updatedInfo = null;
        boolean required = false;
        for (AVOutputStream outputStream : avOutputStreams) {
            // Only streams with a non-empty media URL, meaning already published, go into the
            // resource list.
            if (!TextUtils.isEmpty(outputStream.getMediaUrl())) {
                // Every stream matching both the media type and the tag gets the new state and is
                // added to the full list. If several match, only the last one becomes updatedInfo;
                // if none match, nothing is sent.
                if (outputStream.getMediaType().equals(mediaType) && outputStream.getTag().equals(tag)) {
                    outputStream.setResourceState(mute ? RCRTCResourceState.DISABLED : RCRTCResourceState.NORMAL);
                    updatedInfo = new MediaResourceInfo(outputStream);
                    allResources.add(updatedInfo);
                    required = true;
                } else {
                    allResources.add(new MediaResourceInfo(outputStream));
                }
            }
        }

        if (required && updatedInfo != null) {
            List<MediaResourceInfo> updated = new ArrayList<>();
            updated.add(updatedInfo);
            // The full list carries every published resource with current states; the second list
            // names only the changed one. On success the engine's local streams are refreshed from
            // the local user.
            PubSubManager.getInstance().setUserResources(allResources, updated, new AttributeCallback() {
                @Override
                public void onSuccess() {
                    ReportUtil.appRes(ReportUtil.TAG.MODIFYRESOURCE, "code", 0);
                    if (RongRTCEngine.getInstance().getLocalUser() != null) {
                        RongRTCEngine.getInstance().setLocalStreams(RongRTCEngine.getInstance().getLocalUser().getStreams());
                    }
                }

                @Override
                public void onError(RTCErrorCode errorCode) {
                    ReportUtil.appError(ReportUtil.TAG.MODIFYRESOURCE, "code|desc", errorCode.getValue(),
                            errorCode.getReason());
                }
            });
        }
    }

    public void setSpeakerOn(boolean useSpeaker) {
        ReportUtil.appStatus(ReportUtil.TAG.USESPEAKER, "useSpeaker ", useSpeaker);
        // Before init supplies a Context there is no AudioManager, and the call only reports an
        // error.
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(useSpeaker);
        } else {
            ReportUtil.appError(ReportUtil.TAG.USESPEAKER, "code|desc", -1, "AudioManager is Null");
        }
    }

    @Override
    public void setVideoView(RCRTCVideoView videoView) {
        // A null view is ignored here, so the base class never stores null through this override.
        if (videoView == null) {
            return;
        }
        super.setVideoView(videoView);
        // Base keeps only the first view, so this re-applies mirroring to the view already held,
        // mirroring only a front camera when mirrorEnabled is set.
        this.videoView.setMirror(frontCamera && isMirrorEnabled());
    }

    private AudioManager getAudioManager() {
        if (context == null) {
            return null;
        }
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    public void stopCapture() {
        ReportUtil.appStatus(ReportUtil.TAG.STOPCAPTURE, "cameraId", -1);
        RtcMediaManager.getInstance().stopCapture();
    }

    public boolean isCapturing() {
        // Reports whatever RtcMediaManager.supportsFocusArea() returns.
        return RtcMediaManager.getInstance().supportsFocusArea();
    }

    public boolean isPreviewing() {
        return RtcMediaManager.getInstance().supportsExposureArea();
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    public boolean isMicrophoneMuted() {
        return RtcMediaManager.getInstance().isCameraActive();
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean focusAt(float x, float y) {
        // Returns false when there is no preview view or the point cannot be mapped onto the
        // captured frame; otherwise the normalised point goes to RtcMediaManager.
        RCRTCVideoView videoView = this.videoView;
        if (videoView == null) {
            return false;
        }
        float[] focusPoint = new float[]{x, y};
        if (!mapToSensorPoint(focusPoint)) {
            return false;
        }
        return RtcMediaManager.getInstance().setFocusPoint(focusPoint[0], focusPoint[1]);
    }

    public boolean setExposurePoint(float x, float y) {
        // Same flow as focusAt, sending the normalised point as the exposure point.
        RCRTCVideoView videoView = this.videoView;
        if (videoView == null) {
            return false;
        }
        float[] point = new float[]{x, y};
        if (!mapToSensorPoint(point)) {
            return false;
        }
        return RtcMediaManager.getInstance().setExposurePoint(point[0], point[1]);
    }

    // Maps a view point in place to normalized [0, 1] coordinates of the captured frame.
    private boolean mapToSensorPoint(float[] point) {
        RCRTCVideoView videoView = this.videoView;
        // Both the view and the capture frame rect are needed; without either the mapping fails
        // and returns false.
        Rect sensorRect = RtcMediaManager.getInstance().getCaptureFrameRect();
        if (videoView != null && sensorRect != null) {

            int viewWidth = videoView.getWidth();
            int viewHeight = videoView.getHeight();
            int captureWidth = sensorRect.width();
            int captureHeight = sensorRect.height();
            RectF sensorRectF = new RectF(0, 0, 1, 1);
            RectF frameRegionRect = new RectF();
            // Aspect ratios of the captured frame and of the view decide which axis overflows or
            // leaves bars.
            float captureDegreeRatio = (captureWidth / (float) captureHeight);
            float scaleType = viewWidth / (float) (viewHeight);
            switch (videoView.getScalingType()) {
                // With fill scaling the frame covers the view and overflows one axis, so the
                // offset is negative. For a 1000x1000 view and a 1280x720 frame (ratio about
                // 1.778) the offset is about -388.9, so the region spans x -388.9..1388.9. A tap
                // at (0, 500) then maps to about (0.219, 0.5).
                case SCALE_ASPECT_FILL:
                    if (captureDegreeRatio >= scaleType) {
                        float offset = -(captureDegreeRatio * viewHeight - viewWidth) / 2;
                        frameRegionRect.set(offset, 0, viewWidth - offset, viewHeight);
                    } else {
                        float offset = -(viewWidth / captureDegreeRatio - viewHeight) / 2;
                        frameRegionRect.set(0, offset, viewWidth, viewHeight - offset);
                    }
                    break;
                // With fit scaling the frame sits inside the view with bars, so the offset is
                // positive. For the same 1000x1000 view and 16:9 frame, the offset is 218.75 and
                // the region spans y 218.75..781.25, so a tap at y=100 falls in a bar and is
                // rejected.
                case SCALE_ASPECT_FIT:
                    if (captureDegreeRatio >= scaleType) {
                        float offset = (viewHeight - viewWidth / captureDegreeRatio) / 2;
                        frameRegionRect.set(0, offset, viewWidth, viewHeight - offset);
                    } else {
                        float offset = (viewWidth - captureDegreeRatio * viewHeight) / 2;
                        frameRegionRect.set(offset, 0, viewWidth - offset, viewHeight);
                    }
                    break;
                // Other scaling types leave the region empty, and RectF.contains is false for an
                // empty rect, so mapping fails.
                default:
                    break;
            }
            if (!frameRegionRect.contains(point[0], point[1])) {
                return false;
            }
            Matrix matrix = new Matrix();
            // FILL scales each axis independently, mapping the displayed frame region linearly
            // onto the unit square and writing the result back into point.
            matrix.setRectToRect(frameRegionRect, sensorRectF, Matrix.ScaleToFit.FILL);
            matrix.mapPoints(point);
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        FinLog.i("RongRTCCapture", "release()");
        // Base teardown runs first; then the muted flag is cleared and setVideoEnabled(false) is
        // called on the media manager.
        super.reset();
        videoMuted = false;
        RtcMediaManager.getInstance().setVideoEnabled(false);
    }

    public static class InstanceHolder {
        public static LocalStreamManager INSTANCE = new LocalStreamManager();
    }

    public void setAudioDataListener(IRCRTCAudioDataListener listener) {
        // Setting the same listener again is a no-op; null clears it.
        if (audioDataListener != listener) {
            audioDataListener = listener;
        }
    }

    public IRCRTCAudioDataListener getAudioDataListener() {
        return audioDataListener;
    }

    /**
     * 设置远端用户音频原始数据回调监听。
     */
    public void setRemoteAudioDataListener(IRCRTCAudioDataListener listener) {
        FinLog.i("RongRTCCapture", "setRemoteAudioPCMBufferListener listener = " + listener);
        if (remoteAudioDataListener != listener) {
            remoteAudioDataListener = listener;
        }
    }

    public IRCRTCAudioDataListener getRemoteAudioDataListener() {
        return remoteAudioDataListener;
    }

    /**
     * 设置视频帧监听器。
     */
    public void setLocalVideoFrameListener(boolean isTexture, LocalVideoFrameListener listener) {
        FinLog.i("RongRTCCapture", "setLocalVideoFrameListener isTexture :" + isTexture);
        // A failure to switch texture input is only printed, and the listener is still stored
        // afterwards.
        try {
            RongRTCEngine.getInstance().getMediaEngine().getEngine().setTextureInput(isTexture);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localVideoFrameListener != listener) {
            localVideoFrameListener = listener;
        }
    }

    /**
     * 设置视频帧监听器。
     */
    public void setLocalVideoFrameListener(LocalVideoFrameListener listener) {
        FinLog.i("RongRTCCapture", "setLocalVideoFrameListener");
        if (localVideoFrameListener != listener) {
            localVideoFrameListener = listener;
        }
    }

    public LocalVideoFrameListener getLocalVideoFrameListener() {
        return localVideoFrameListener;
    }

    public void changeAudioScenario(AudioScenario audioScenario) {
        ReportUtil.appStatus(ReportUtil.TAG.CHANGEAUDIOSCENARIO, "mode", audioScenario.getMode());
        // getAudioManager returns null when init has not supplied a Context; this overload passes
        // no callback.
        RtcMediaManager.getInstance().changeAudioScenario(getAudioManager(), audioScenario, null);
    }

    public void changeAudioScenario(AudioScenario audioScenario, RCRTCSyncCallBack callBack) {
        ReportUtil.appStatus(ReportUtil.TAG.CHANGEAUDIOSCENARIO, "mode", audioScenario.getMode());
        RtcMediaManager.getInstance().changeAudioScenario(getAudioManager(), audioScenario, callBack);
    }
}
