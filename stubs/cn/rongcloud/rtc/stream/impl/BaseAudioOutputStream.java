// Stand-in for cn.rongcloud.rtc.stream.impl.BaseAudioOutputStream of the RongCloud RTC SDK: the base of the public local streams: wraps the engine stream (getResource) the calls publish.
package cn.rongcloud.rtc.stream.impl;

import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.media.AVOutputStream;

public abstract class BaseAudioOutputStream extends TrackStream implements RCRTCOutputStream {
    public BaseAudioOutputStream(String tag, RCRTCMediaType type, AVOutputStream core) {
        super(tag, type, core);
    }

    public abstract AVOutputStream getOutputCore();

    public AVOutputStream getResource() { return getOutputCore(); }

    public abstract void start();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();
}
