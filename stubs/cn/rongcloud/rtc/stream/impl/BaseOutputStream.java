// Stand-in for cn.rongcloud.rtc.stream.impl.BaseOutputStream of the RongCloud RTC SDK: the base of the public local video streams.
package cn.rongcloud.rtc.stream.impl;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.media.AVOutputStream;

public abstract class BaseOutputStream extends BaseAudioOutputStream {
    public BaseOutputStream(String tag, RCRTCMediaType type, AVOutputStream core) {
        super(tag, type, core);
    }

    @Override
    public void reset() { getOutputCore().reset(); }
}
