/*
 * Wraps an RtcStream as a public stream. Id, media type, resource state and tag are all read from
 * the wrapped core, and a session id is kept alongside it. Muting updates the local flag, the
 * attached MediaStreamTrack if there is one, and the core together.
 */
package cn.rongcloud.rtc.stream.impl;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStream;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.stream.RtcStream;

public class TrackStream implements RCRTCStream {

    public RtcStream streamCore;
    private String streamId;
    private String trackId;
    private RCRTCMediaType mediaType;
    private RCRTCResourceState resourceState = RCRTCResourceState.NORMAL;
    private boolean enabled = true;// 音视频数据是否发送

    public MediaStreamTrack mediaTrack;
    private String sessionId;

    public TrackStream(String tag, RCRTCMediaType type, RtcStream avStream) {
        this.streamId = tag;
        this.mediaType = type;
        this.streamCore = avStream;
    }

    /**
     * Returns the core's media id, not the tag given to the constructor; setTrackId changes that
     * id.
     */
    @Override
    public String getStreamId() {
        return streamCore.getMediaId();
    }

    public void setTrackId(String id) {
        this.trackId = id;
        this.streamCore.setMediaId(id);
    }

    @Override
    public RCRTCMediaType getMediaType() {
        return streamCore.getMediaType();
    }

    @Override
    public RCRTCResourceState getResourceState() {
        return streamCore.getResourceState();
    }

    @Override
    public synchronized void mute(boolean mute) {
        this.enabled = !mute;
        if (mediaTrack != null) {
            mediaTrack.setEnabled(!mute);
        }
        streamCore.setEnabled(enabled);
    }

    @Override
    public boolean isMute() {
        MediaStreamTrack track = streamCore.getTrack();
        // A missing track counts as muted; otherwise the result is the inverse of the track's
        // enabled flag.
        return !(track != null ? track.enabled() : false);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String getTag() {
        return streamCore.getTag();
    }
}
