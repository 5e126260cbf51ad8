// Stand-in for cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream of the RongCloud RTC SDK: a remote
// user's video stream as the public API shows it.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCStreamType;

public interface RCRTCVideoInputStream extends RCRTCInputStream {
    void setVideoView(RCRTCVideoView view);

    RCRTCVideoView getVideoView();

    void setStreamType(RCRTCStreamType streamType);

    RCRTCStreamType getStreamType();
}
