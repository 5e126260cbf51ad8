// Stand-in for cn.rongcloud.rtc.listener.VideoFrameCallback of the RongCloud RTC SDK: told of each
// remote video frame of a stream.
package cn.rongcloud.rtc.listener;

import cn.rongcloud.rtc.base.RCRTCRemoteVideoFrame;
import cn.rongcloud.rtc.stream2.VideoInputStream;

public interface VideoFrameCallback {
    void onFrame(VideoInputStream stream, RCRTCRemoteVideoFrame frame);
}
