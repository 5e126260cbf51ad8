/*
 * Drives the local camera through the LocalStreamManager and RtcMediaManager singletons, and
 * getOutputCore returns the manager rather than the stream given to the constructor. Starting the
 * camera reports the facing to the caller and, when the engine is in a room, unmutes local video
 * in that room. Stopping only mutes local video. Video config changes are filtered, may restart
 * capture when the resolution grows, and then ask the engine to refresh its streams. Frame
 * listeners are wrapped in VideoFrameProcessor objects that pass frames through unchanged when no
 * listener is given.
 */
package cn.rongcloud.rtc.stream.impl;

import cn.rongcloud.rtc.AudioProcessingParams;
import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCVideoOutputFrameListener;
import cn.rongcloud.rtc.api.callback.IRCRTCVideoSource;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RCRTCVideoFrame;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.CameraStateCallback;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.rtc.frame.VideoFrameProcessor;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.media.LocalStreamManager;
import cn.rongcloud.rtc.media.RtcMediaManager;
import cn.rongcloud.rtc.room2.RtcRoom;
import cn.rongcloud.rtc.utils.FinLog;

public class CameraOutputStreamImpl extends VideoOutputStream implements RCRTCCameraOutputStream {



    public CameraOutputStreamImpl(String tag,
                                  RCRTCMediaType type,
                                  AVOutputStream mediaStream){
        super(tag,type,mediaStream);
    }

    /**
     * Starts capture with index -1 and rate flag true; the other overload takes both from its
     * caller. A null callback is allowed. Video is unmuted only when the engine instance, its room
     * and the in-room flag all check out, so starting outside a room just reports the facing.
     */
    @Override
    public void startCamera(final IRCRTCResultDataCallback<Boolean> callback) {
        LocalStreamManager.getInstance()
                .startCapture(-1, true,
                        new CameraStateCallback() {
                            @Override
                            public void onCameraFacing(boolean isFrontCamera) {
                                if (callback!=null) {
                                    callback.onSuccess(isFrontCamera);
                                }
                                if(RongRTCEngine.getInstance()!=null &&
                                        RongRTCEngine.getInstance().getRoom()!=null &&
                                        RongRTCEngine.getInstance().isInRoom()){
                                    RtcRoom room = RongRTCEngine.getInstance().getRoom();
                                    LocalStreamManager.getInstance().muteMedia(RCRTCMediaType.VIDEO,
                                            false,
                                            room.getRoomId());
                                }
                            }

                            // The integer code is mapped with RTCErrorCode.valueOf before it
                            // reaches the callback. With a null callback the error is dropped.
                            @Override
                            public void onCameraError(int code) {
                                if (callback!=null) {
                                    callback.onFailed(RTCErrorCode.valueOf(code));
                                }
                            }
                        });

    }

    /**
     * Same flow as the one-argument version, but with the caller's camera index and rate flag.
     */
    @Override
    public void startCamera(int index, boolean rate,final IRCRTCResultDataCallback<Boolean> callback) {
        LocalStreamManager.getInstance()
                .startCapture(index, rate,
                        new CameraStateCallback() {
                    @Override
                    public void onCameraFacing(boolean isFrontCamera) {
                        if (callback!=null) {
                            callback.onSuccess(isFrontCamera);
                        }
                        if(RongRTCEngine.getInstance()!=null &&
                                RongRTCEngine.getInstance().getRoom()!=null &&
                                RongRTCEngine.getInstance().isInRoom()){
                            RtcRoom room = RongRTCEngine.getInstance().getRoom();
                            LocalStreamManager.getInstance().muteMedia(RCRTCMediaType.VIDEO,
                                    false,
                                    room.getRoomId());
                        }
                    }

                    @Override
                    public void onCameraError(int code) {
                        if (callback!=null) {
                            callback.onFailed(RTCErrorCode.valueOf(code));
                        }
                    }
                });
    }

    @Override
    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        LocalStreamManager.getInstance().switchCamera(handler);
    }

    @Override
    public void switchCamera(int index, boolean rate, CameraVideoCapturer.CameraSwitchHandler handler) {
        LocalStreamManager.getInstance().switchCamera(index,rate,handler);
    }

    /**
     * This only calls muteLocalVideo(true). The room branch in startCamera is the shown path that
     * unmutes video again.
     */
    @Override
    public void stopCamera(){
        LocalStreamManager.getInstance().muteLocalVideo(true);
    }

    /**
     * Empty and does not call super.release, so this stream frees nothing here.
     */
    @Override
    public void release() {

    }

    /**
     * Passes autoReturn through to LocalStreamManager. The wrapper returns the listener's frame,
     * or the input frame when the listener is null.
     */
    @Override
    @Deprecated
    public void setVideoFrameListener(final boolean autoReturn,
                                      final IRCRTCVideoOutputFrameListener frameListener) {
        LocalStreamManager.getInstance()
                .setLocalVideoFrameListener(autoReturn, new VideoFrameProcessor() {
                    @Override
                    public RCRTCVideoFrame processFrame(RCRTCVideoFrame frame) {
                        if(frameListener != null) {
                            return frameListener.processVideoFrame(frame);
                        }
                        else {
                            return frame;
                        }
                    }
                });
    }

    @Override
    public void setVideoFrameListener(final IRCRTCVideoOutputFrameListener frameListener) {
        // Unlike the deprecated overload, this leaves the texture input setting alone and takes
        // no autoReturn flag.
        LocalStreamManager.getInstance()
            .setLocalVideoFrameListener(new VideoFrameProcessor() {
                @Override
                public RCRTCVideoFrame processFrame(RCRTCVideoFrame frame) {
                    if(frameListener != null) {
                        return frameListener.processVideoFrame(frame);
                    }
                    else {
                        return frame;
                    }
                }
            });
    }

    /**
     * Final and empty, so any source given here is ignored and subclasses cannot change that.
     */
    @Override
    public final void setSource(IRCRTCVideoSource videoSource) {
        //do nothing
    }

    @Override
    public void setPreviewMirror(boolean enabled) {
        LocalStreamManager.getInstance().setMirrorEnabled(enabled);
    }

    @Override
    public boolean isPreviewMirror() {
        return LocalStreamManager.getInstance().isMirrorEnabled();
    }

    /**
     * A null config, or one whose resolution and fps both equal the current ones, is rejected with
     * only an error log; a change in just one of them is accepted. The old resolution is read
     * before super.setVideoConfig replaces videoConfig, because the comparison below needs it.
     */
    @Override
    public void setVideoConfig(RCRTCVideoStreamConfig config) {

        RCRTCParamsType.RCRTCVideoResolution oldVideoProfile = videoConfig.getVideoResolution();

        if(config == null
                || (config.getVideoResolution() == oldVideoProfile &&
                config.getVideoFps() == videoConfig.getVideoFps()))
            FinLog.e("RCCameraOutputStreamImpl","videoProfile is null or is the same with previous settings");
        else {
            super.setVideoConfig(config);
            RCRTCParamsType.RCRTCVideoResolution newProfile = videoConfig.getVideoResolution();

            if (!LocalStreamManager.getInstance().isVideoMuted()
                    && RtcMediaManager.getInstance().isCaptureRunning()) {
                // Restarts only when either dimension grows. For example, 640x480 to 1280x720
                // restarts because 480 < 720, while 1280x720 to 640x480 or an fps-only change
                // keeps the running capture.
                if ((oldVideoProfile.getHeight() < newProfile.getHeight()
                        || oldVideoProfile.getWidth() < newProfile.getWidth())) {
                    // restart the capture so the larger resolution takes effect
                    RtcMediaManager.getInstance().stopCapture();
                    RtcMediaManager.getInstance().startCapture();
                }
            }
            // Runs for every accepted change, whether or not capture was restarted.
            RongRTCEngine.getInstance().refreshStreams();
        }
    }

    /**
     * Orientation goes through a new AudioProcessingParams.AudioScenarioSetter each time. Nothing
     * is stored on this stream.
     */
    @Override
    public void setCameraDisplayOrientation(int orientation) {
        new AudioProcessingParams.AudioScenarioSetter()
                .setDisplayOrientation(orientation);
    }

    @Override
    public void setFrameOrientation(int orientation) {
        new AudioProcessingParams.AudioScenarioSetter()
                .setFrameOrientation(orientation);
    }

    @Override
    public void setVideoView(RCRTCVideoView videoView) {
        LocalStreamManager.getInstance().setVideoView(videoView);
    }

    @Override
    public boolean isFrontCamera() {
        return LocalStreamManager.getInstance().isFrontCamera();
    }

    /**
     * Sets the flag on the engine's subscribe manager, not on this stream, so it applies wherever
     * that manager is used.
     */
    @Override
    public void enableTinyStream(boolean enabled) {
        RongRTCEngine.getInstance().getManager().getSubscribe().setTinyStreamEnabled(enabled);
    }

    /**
     * Returns LocalStreamManager.isCapturing(), so the result is false whenever capture is not
     * running.
     */
    @Override
    public boolean isCameraFocusSupported() {
        return LocalStreamManager.getInstance().isCapturing();
    }

    /**
     * Returns LocalStreamManager.isPreviewing() in the same way.
     */
    @Override
    public boolean isCameraExposurePositionSupported() {
        return LocalStreamManager.getInstance().isPreviewing();
    }

    @Override
    public boolean setCameraExposurePositionInPreview(float x, float y) {
        return LocalStreamManager.getInstance().setExposurePoint(x ,y);
    }

    @Override
    public boolean setCameraFocusPositionInPreview(float x, float y) {
        return LocalStreamManager.getInstance().focusAt(x, y);
    }

    /**
     * Callers of getOutputCore reach the shared LocalStreamManager instead of the constructor's
     * mediaStream.
     */
    @Override
    public AVOutputStream getOutputCore() {
        return LocalStreamManager.getInstance();
    }
}
