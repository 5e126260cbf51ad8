// Stand-in for cn.rongcloud.rtc.core.YuvConverter of the RongCloud RTC SDK: WebRTC's texture-to-YUV converter (no GL here).
package cn.rongcloud.rtc.core;

public class YuvConverter {
    public void release() {}
}
