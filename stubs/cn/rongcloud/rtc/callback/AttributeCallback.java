// Stand-in for cn.rongcloud.rtc.callback.AttributeCallback of the RongCloud RTC SDK: the result of an attribute call.
package cn.rongcloud.rtc.callback;

public abstract class AttributeCallback extends ErrorCallback {
}
