// Stand-in for cn.rongcloud.rtc.listener.LocalVideoFrameListener of the RongCloud RTC SDK: receives the local video frames.
package cn.rongcloud.rtc.listener;

import cn.rongcloud.rtc.base.RCRTCVideoFrame;

public interface LocalVideoFrameListener {
    RCRTCVideoFrame onLocalVideoFrame(RCRTCVideoFrame frame);
}
