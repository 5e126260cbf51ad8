// Stand-in for cn.rongcloud.rtc.core.RongAudioTrack of the RongCloud RTC SDK: the SDK's audio player (no device here).
package cn.rongcloud.rtc.core;

public class RongAudioTrack {
}
