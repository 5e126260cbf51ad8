/*
 * A video input stream that also keeps its own stream state and a mode string. Setting the state
 * back to INIT releases the attached video view and drops the reference to it. reset releases the
 * view after the base reset but keeps the reference.
 */
package cn.rongcloud.rtc.stream2;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.stream.StreamState;

@Deprecated
public class CustomVideoInputStream extends VideoInputStream {
    private StreamState state = StreamState.INIT;
    /**
     * Callers can replace this default through setMode; nothing in this class reads the value.
     */
    private String mode = "2";

    public CustomVideoInputStream(String mediaId, RCRTCMediaType mediaType, String mediaURI, String remoteURI, String tag, RCRTCResourceState state) {
        super(mediaId, mediaType, mediaURI, remoteURI, tag, state);
    }

    @Override
    public void reset() {
        super.reset();
        if (videoView != null) {
            videoView.release();
        }
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public StreamState getState() {
        return state;
    }

    public void setState(StreamState state) {
        this.state = state;
        // Only INIT clears the view. Nulling the field means a later setVideoView attaches a fresh
        // view, whereas reset releases the view but leaves the field set.
        if (state == StreamState.INIT) {
            if (this.videoView != null) {
                this.videoView.release();
                this.videoView = null;
            }
        }
    }
}
