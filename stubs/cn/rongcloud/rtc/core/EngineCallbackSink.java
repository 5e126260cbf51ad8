// Stand-in for cn.rongcloud.rtc.core.EngineCallbackSink of the RongCloud RTC SDK: the SDK's sink for native engine callbacks (no native engine here).
package cn.rongcloud.rtc.core;

public class EngineCallbackSink {
    public void dispose() {}
}
