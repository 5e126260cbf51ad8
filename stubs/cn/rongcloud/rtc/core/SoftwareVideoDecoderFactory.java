// Stand-in for cn.rongcloud.rtc.core.SoftwareVideoDecoderFactory of the RongCloud RTC SDK: WebRTC's software video decoder factory (no codecs here).
package cn.rongcloud.rtc.core;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
