/*
 * Exposes a VideoInputStream through the input stream API, forwarding stream id, track id, media
 * type, resource state, tag and mute to the wrapped input.
 */
package cn.rongcloud.rtc.stream.impl;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.stream2.VideoInputStream;

public class InputStreamImpl extends TrackStream implements RCRTCInputStream {

    public VideoInputStream videoInput;

    public InputStreamImpl (VideoInputStream input){
        // The media type given to the parent is rebuilt from the input's numeric value;
        // getResourceState converts the resource state the same way.
        super(input.getTag(),RCRTCMediaType.getMediaType(input.getMediaType().getValue()),input);
        videoInput = input;
    }

    @Override
    public String getStreamId() {
        return videoInput.getStreamId();
    }

    @Override
    public void setTrackId(String trackId) {
        videoInput.setMediaId(trackId);
    }

    @Override
    public RCRTCMediaType getMediaType() {
        return videoInput.getMediaType();
    }

    @Override
    public RCRTCResourceState getResourceState() {
        return RCRTCResourceState.valueOf(videoInput.getResourceState().getValue());
    }

    @Override
    public synchronized void mute(boolean mute) {
        // The inverse of the mute flag is passed to setEnabled.
        videoInput.setEnabled(!mute);
    }

    @Override
    public String getTag() {
        return videoInput.getTag();
    }

    public CustomVideoInputStream getCustomVideoInputStream(){
        // The cast throws ClassCastException when the wrapped input is not a
        // CustomVideoInputStream.
        return (CustomVideoInputStream) videoInput;
    }
}
