// Stand-in for cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream of the RongCloud RTC SDK: the public view of a local video stream.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCVideoOutputFrameListener;
import cn.rongcloud.rtc.api.callback.IRCRTCVideoSource;

public interface RCRTCVideoOutputStream extends RCRTCOutputStream {
    void setVideoFrameListener(IRCRTCVideoOutputFrameListener listener);

    void setVideoFrameListener(boolean isInputRawFrame, IRCRTCVideoOutputFrameListener listener);

    void setSource(IRCRTCVideoSource source);

    void setVideoView(RCRTCVideoView view);

    void setVideoConfig(RCRTCVideoStreamConfig config);

    RCRTCVideoStreamConfig getVideoConfig();

    void dispose();
}
