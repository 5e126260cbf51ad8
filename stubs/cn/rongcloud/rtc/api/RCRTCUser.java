// Stand-in for cn.rongcloud.rtc.api.RCRTCUser of the RongCloud RTC SDK: the public view of a room member.
package cn.rongcloud.rtc.api;

public interface RCRTCUser {
    String getUserId();
}
