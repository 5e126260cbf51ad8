// Stand-in for cn.rongcloud.rtc.core.VideoEncoderFactory of the RongCloud RTC SDK: WebRTC's video encoder factory.
package cn.rongcloud.rtc.core;

public interface VideoEncoderFactory {
}
