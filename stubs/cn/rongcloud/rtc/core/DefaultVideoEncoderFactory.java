// Stand-in for cn.rongcloud.rtc.core.DefaultVideoEncoderFactory of the RongCloud RTC SDK: WebRTC's hardware-first video encoder factory (no codecs here).
package cn.rongcloud.rtc.core;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context context, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
