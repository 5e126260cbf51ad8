// Stand-in for cn.rongcloud.rtc.callback.Callback of the RongCloud RTC SDK: a result with no data.
package cn.rongcloud.rtc.callback;

public abstract class Callback extends ErrorCallback {
}
