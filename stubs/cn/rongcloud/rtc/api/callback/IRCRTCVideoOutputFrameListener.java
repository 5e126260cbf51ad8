// Stand-in for cn.rongcloud.rtc.api.callback.IRCRTCVideoOutputFrameListener of the RongCloud RTC SDK: sees (and may replace) each local video frame before it is sent.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RCRTCVideoFrame;

public interface IRCRTCVideoOutputFrameListener {
    RCRTCVideoFrame processVideoFrame(RCRTCVideoFrame frame);
}
