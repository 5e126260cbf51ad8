// Stand-in for cn.rongcloud.rtc.core.VideoDecoderFactory of the RongCloud RTC SDK: WebRTC's video decoder factory.
package cn.rongcloud.rtc.core;

public interface VideoDecoderFactory {
}
