// Stand-in for cn.rongcloud.rtc.frame.VideoFrameProcessor of the RongCloud RTC SDK: processes the local video frames.
package cn.rongcloud.rtc.frame;

import cn.rongcloud.rtc.base.RCRTCVideoFrame;
import cn.rongcloud.rtc.listener.LocalVideoFrameListener;

public abstract class VideoFrameProcessor implements LocalVideoFrameListener {
    public abstract RCRTCVideoFrame processFrame(RCRTCVideoFrame frame);

    @Override
    public RCRTCVideoFrame onLocalVideoFrame(RCRTCVideoFrame frame) { return processFrame(frame); }
}
