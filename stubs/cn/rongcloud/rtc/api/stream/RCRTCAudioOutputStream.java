// Stand-in for cn.rongcloud.rtc.api.stream.RCRTCAudioOutputStream of the RongCloud RTC SDK: the public view of a local audio stream.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCAudioDataListener;

public interface RCRTCAudioOutputStream extends RCRTCOutputStream {
    void setAudioDataListener(IRCRTCAudioDataListener listener);
}
