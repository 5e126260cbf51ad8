// Stand-in for cn.rongcloud.rtc.base.RCRTCSyncCallBack of the RongCloud RTC SDK: an action to run once a setting has been applied.
package cn.rongcloud.rtc.base;

public interface RCRTCSyncCallBack {
    void syncActions();
}
