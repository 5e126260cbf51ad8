/*
 * Feeds video from a pluggable IRCRTCVideoSource into an AVOutputStream and carries its
 * resolution, frame rate and bitrate settings. setSource hands the source this object as its
 * consumer through onInit. The source then pushes texture or NV21 frames through writeTexture and
 * writeYuvData, while start, stop and dispose are forwarded to it. The core receives a default
 * configuration in the constructor, and each later setVideoConfig is applied to it at once.
 */
package cn.rongcloud.rtc.stream.impl;

import cn.rongcloud.rtc.api.callback.IRCRTCVideoOutputFrameListener;
import cn.rongcloud.rtc.api.callback.IRCRTCVideoSource;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.media.AVOutputStream;

public class VideoOutputStream extends BaseOutputStream implements IRCRTCVideoSource.IRCVideoConsumer, RCRTCVideoOutputStream {

    private IRCRTCVideoSource videoSource;
    public RCRTCVideoStreamConfig videoConfig;

    public VideoOutputStream(String tag, RCRTCMediaType type, AVOutputStream outputCore) {
        super(tag, type, outputCore);

        this.streamCore = outputCore;
        // Built from the builder's defaults and pushed into the core right away, so the core has a
        // resolution, fps and bitrate range even if setVideoConfig is never called.
        videoConfig = RCRTCVideoStreamConfig.Builder.create().build();

        ((AVOutputStream) this.streamCore).setResolution(videoConfig.getVideoResolution());
        ((AVOutputStream) this.streamCore).setFps(videoConfig.getVideoFps());
        ((AVOutputStream) this.streamCore).setBitRateRange(videoConfig.getMinRate(), videoConfig.getMaxRate());
    }

    @Override
    public void setVideoFrameListener(IRCRTCVideoOutputFrameListener videoFrameListener) {

    }

    @Override
    public void setVideoFrameListener(boolean isInputRawFrame, IRCRTCVideoOutputFrameListener videoFrameListener) {

    }

    @Override
    public AVOutputStream getOutputCore() {
        return (AVOutputStream) streamCore;
    }

    @Override
    public synchronized void setSource(IRCRTCVideoSource source) {
        this.videoSource = source;
        // Passing null removes the source, after which start, stop and dispose skip the source
        // callbacks.
        if (videoSource != null) {
            videoSource.onInit(this);
        }
    }

    @Override
    public synchronized void setVideoView(RCRTCVideoView view){
        getOutputCore().setVideoView(view);
    }

    @Override
    public void writeTexture(int textureId, int width, int height, float[] mtx, int rotation, long timestamp) {
        // Frames are dropped silently when the core is missing or is not an AVOutputStream.
        if (streamCore != null && streamCore instanceof AVOutputStream) {
            AVOutputStream outputStream = (AVOutputStream) streamCore;
            outputStream.onTextureFrame(textureId, width, height, mtx, rotation, timestamp);
        }
    }

    @Override
    public void writeYuvData(byte[] data, int width, int height, int fmt) {
        if (streamCore != null && streamCore instanceof AVOutputStream) {
            AVOutputStream outputStream = (AVOutputStream) streamCore;
            outputStream.onNv21Frame(data, width, height, fmt);
        }
    }

    @Override
    public void setVideoConfig(RCRTCVideoStreamConfig videoConfig) {
        // The config is stored even when there is no core. When a core is present, a null config
        // throws NullPointerException at the first getter.
        this.videoConfig = videoConfig;
        if (streamCore != null) {
            AVOutputStream avOutputStream = (AVOutputStream) this.streamCore;
            avOutputStream.setResolution(videoConfig.getVideoResolution());
            avOutputStream.setFps(this.videoConfig.getVideoFps());
            avOutputStream.setBitRateRange(videoConfig.getMinRate(), videoConfig.getMaxRate());
        }
    }

    @Override
    public RCRTCVideoStreamConfig getVideoConfig() {
        return videoConfig;
    }

    @Override
    public synchronized void start() {
        if (videoSource != null) {
            videoSource.onStart();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public synchronized void stop() {
        if (videoSource != null) {
            videoSource.onStop();
        }

    }

    @Override
    public synchronized void dispose() {
        if (videoSource != null) {
            videoSource.onDispose();
        }
        getOutputCore().reset();
    }

}
