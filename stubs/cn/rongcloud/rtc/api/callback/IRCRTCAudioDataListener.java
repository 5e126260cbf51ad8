// Stand-in for cn.rongcloud.rtc.api.callback.IRCRTCAudioDataListener of the RongCloud RTC SDK: receives the PCM frames of the local or remote audio and may hand back changed bytes.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RCRTCAudioFrame;

public interface IRCRTCAudioDataListener {
    byte[] onAudioFrame(RCRTCAudioFrame frame);
}
