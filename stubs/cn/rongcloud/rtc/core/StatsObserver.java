// Stand-in for cn.rongcloud.rtc.core.StatsObserver of the RongCloud RTC SDK: WebRTC's stats callback.
package cn.rongcloud.rtc.core;

public interface StatsObserver {
    void onComplete(Object[] reports);
}
