// Stand-in for cn.rongcloud.rtc.base.RCRTCStream of the RongCloud RTC SDK: the public view of a stream.
package cn.rongcloud.rtc.base;

public interface RCRTCStream {
    String getStreamId();

    RCRTCMediaType getMediaType();

    RCRTCResourceState getResourceState();

    void mute(boolean mute);

    boolean isMute();

    String getTag();
}
