// Stand-in for cn.rongcloud.rtc.callback.DataCallback2 of the RongCloud RTC SDK: a result carrying data.
package cn.rongcloud.rtc.callback;

public abstract class DataCallback2<T> extends DataCallback<T> {
}
