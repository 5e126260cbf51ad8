// Stand-in for cn.rongcloud.rtc.core.VideoSink, the RongCloud RTC SDK's copy of WebRTC's VideoSink.
package cn.rongcloud.rtc.core;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
