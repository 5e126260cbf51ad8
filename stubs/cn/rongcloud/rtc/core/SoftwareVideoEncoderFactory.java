// Stand-in for cn.rongcloud.rtc.core.SoftwareVideoEncoderFactory of the RongCloud RTC SDK: WebRTC's software video encoder factory (no codecs here).
package cn.rongcloud.rtc.core;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
