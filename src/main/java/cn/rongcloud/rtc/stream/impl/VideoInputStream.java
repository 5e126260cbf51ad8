/*
 * Exposes a stream2 video input as a public video input stream, passing view calls through to it
 * and storing the stream type as the numeric mode string of a CustomVideoInputStream. Setting a
 * type on any other source has no effect, and reading the type from one gives type 1.
 */
package cn.rongcloud.rtc.stream.impl;

import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCStreamType;

public class VideoInputStream extends InputStreamImpl implements RCRTCVideoInputStream {

    public VideoInputStream(cn.rongcloud.rtc.stream2.VideoInputStream streamSource) {
        super(streamSource);
    }

    @Override
    public synchronized void setVideoView(RCRTCVideoView view) {
        videoInput.setVideoView(view);
    }

    @Override
    public synchronized RCRTCVideoView getVideoView() {
        return videoInput.getVideoView();
    }

    @Override
    public void setStreamType(RCRTCStreamType streamType) {
        setStreamTypeValue(streamType.getValue());
    }

    @Override
    public RCRTCStreamType getStreamType() {
        // Defaults to 1 unless the source is a CustomVideoInputStream, in which case its mode is
        // parsed; a non-numeric mode throws NumberFormatException.
        int m = 1;
        if (videoInput instanceof cn.rongcloud.rtc.stream2.CustomVideoInputStream) {
            m = Integer.valueOf(((cn.rongcloud.rtc.stream2.CustomVideoInputStream)videoInput).getMode());
        }
        return RCRTCStreamType.valueOf(m);
    }

    @Override
    public boolean isMute() {
        // Always reports unmuted, whatever the underlying input does.
        return false;
    }

    public void setStreamTypeValue(int streamType) {
        // A SimpleVideoInputStream is left unchanged. Any other source is cast to
        // CustomVideoInputStream and gets the number as a decimal string, so 2 becomes mode "2".
        if (videoInput instanceof cn.rongcloud.rtc.stream2.SimpleVideoInputStream) {

        } else {
            ((cn.rongcloud.rtc.stream2.CustomVideoInputStream)videoInput).setMode(String.valueOf(streamType));
        }
    }
}
