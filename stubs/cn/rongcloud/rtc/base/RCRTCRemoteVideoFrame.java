// Stand-in for cn.rongcloud.rtc.base.RCRTCRemoteVideoFrame of the RongCloud RTC SDK: a remote user's
// video frame handed to the app.
package cn.rongcloud.rtc.base;

import cn.rongcloud.rtc.core.VideoFrame;

public class RCRTCRemoteVideoFrame {
    private final VideoFrame frame;

    public RCRTCRemoteVideoFrame(VideoFrame frame) {
        this.frame = frame;
    }}
