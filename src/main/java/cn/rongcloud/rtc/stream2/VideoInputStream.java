/*
 * Binds a remote video track to an optional render view and an optional per-frame callback.
 * setTrack3 swaps in a new track, detaching the frame sink from the old one. For VIDEO streams it
 * attaches a sink that passes each frame through deliverFrame to handleFrame, which wraps the
 * frame for the callback. The view and the track can arrive in either order, and whichever comes
 * second starts rendering through the view manager. reset detaches the sink before the base reset
 * and then drops the callback.
 */
package cn.rongcloud.rtc.stream2;

import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCRemoteVideoFrame;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.core.VideoFrame;
import cn.rongcloud.rtc.core.VideoSink;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.engine.view.RongRTCVideoViewManager;
import cn.rongcloud.rtc.listener.VideoFrameCallback;
import cn.rongcloud.rtc.stream.RtcStream;
import cn.rongcloud.rtc.utils.FinLog;

@Deprecated
public abstract class VideoInputStream extends RtcStream {

    /**
     * Public and read directly by subclasses, which release it on reset.
     */
    public RCRTCVideoView videoView;
    private VideoFrameCallback frameCallback;
    private VideoSink frameSink;

    public VideoInputStream(String mediaId, RCRTCMediaType mediaType, String mediaURI, String remoteURI, String tag, RCRTCResourceState state) {
        super(mediaId, mediaType, mediaURI, remoteURI, tag, state);
    }

    public void setVideoView(RCRTCVideoView videoView) {
        FinLog.i("RongRTCVideoInputStream", "setRongRTCVideoView()  userID : " + getUserId() + " , tag: " + getTag());
        this.videoView = videoView;
        // Before any track is set, only the view is stored; setTrack3 renders it later. The cast
        // means the track must be a VideoTrack by this point.
        if (track != null) {
            RongRTCVideoViewManager.getInstance().renderRemoteVideoView((VideoTrack) track, videoView, getUserId(), getTag());
        }
    }

    public RCRTCVideoView getVideoView() {
        return videoView;
    }

    public String getStreamId() {
        return getMediaId();
    }

    public void setFrameCallback(VideoFrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    public void setTrack3(MediaStreamTrack track) {
        // A null track is ignored, so the current track and its sink stay in place.
        if (track == null) return;
        FinLog.i("RongRTCVideoInputStream", "setTrack() " + getMediaType() + "  userID : " + getUserId() + " , tag: " + getTag());
        // Must run before the field is overwritten, because removeFrameSink reads the field to
        // find the old track to detach from.
        removeFrameSink();
        this.track = track;
        // The new track starts with the stream's current enabled flag rather than whatever state
        // it arrived in.
        this.track.setEnabled(isEnabled());
        if (getMediaType() == RCRTCMediaType.VIDEO) {
            if (this.track != null) {
                frameSink = new VideoSink() {
                    @Override
                    public void onFrame(VideoFrame frame) {
                        deliverFrame(VideoInputStream.this, frame);
                    }
                };
                ((VideoTrack) track).addSink(frameSink);
            }
            // With no view, frames still reach the callback through the sink; rendering waits for
            // setVideoView.
            if (videoView == null) {
                return;
            }
            RongRTCVideoViewManager.getInstance().renderRemoteVideoView((VideoTrack) track, videoView, getUserId(), getTag());
        }
    }

    private void handleFrame(VideoFrame frame) {
        // The callback is read per frame, so it can be set or changed after the track is attached;
        // frames that arrive while it is null are dropped.
        if (frameCallback == null) {
            return;
        }

        frameCallback.onFrame(this, new RCRTCRemoteVideoFrame(frame));
    }

    public static void deliverFrame(VideoInputStream inputStream, VideoFrame frame) {
        inputStream.handleFrame(frame);
    }

    private void removeFrameSink() {
        // The sink is cleared even when the track isn't a VideoTrack, so a stale sink is never
        // reused.
        if (frameSink != null && track instanceof VideoTrack) {
            ((VideoTrack) track).removeSink(frameSink);
        }
        frameSink = null;
    }

    @Override
    public void reset() {
        // Runs before super.reset so the sink is removed from the track this stream still holds at
        // that moment.
        removeFrameSink();
        super.reset();
        // Clearing the callback and removing the sink stops frame delivery.
        frameCallback = null;
    }
}
