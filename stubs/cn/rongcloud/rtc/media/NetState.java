// Stand-in for cn.rongcloud.rtc.media.NetState of the RongCloud RTC SDK: the network states the SDK tells apart.
package cn.rongcloud.rtc.media;

public enum NetState {
    NONE, WIFI, MOBILE
}
