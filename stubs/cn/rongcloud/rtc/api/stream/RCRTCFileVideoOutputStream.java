// Stand-in for cn.rongcloud.rtc.api.stream.RCRTCFileVideoOutputStream of the RongCloud RTC SDK: the public view of a stream played from a media file.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCOnStreamSendListener;

public interface RCRTCFileVideoOutputStream extends RCRTCVideoOutputStream {
    void setOnSendListener(IRCRTCOnStreamSendListener listener);
}
