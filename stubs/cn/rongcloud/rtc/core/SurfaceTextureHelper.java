// Stand-in for cn.rongcloud.rtc.core.SurfaceTextureHelper of the RongCloud RTC SDK: WebRTC's SurfaceTexture helper (no GL here).
package cn.rongcloud.rtc.core;

public class SurfaceTextureHelper {
    private final String threadName;

    private SurfaceTextureHelper(String threadName) { this.threadName = threadName; }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public void dispose() {}
}
