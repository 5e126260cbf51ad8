// Stand-in for cn.rongcloud.rtc.core.EglBase of the RongCloud RTC SDK: WebRTC's EGL wrapper; only its context type is used here.
package cn.rongcloud.rtc.core;

public interface EglBase {
    interface Context {
    }
}
