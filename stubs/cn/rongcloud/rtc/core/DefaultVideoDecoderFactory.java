// Stand-in for cn.rongcloud.rtc.core.DefaultVideoDecoderFactory of the RongCloud RTC SDK: WebRTC's hardware-first video decoder factory (no codecs here).
package cn.rongcloud.rtc.core;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context context) {
    }
}
