// Stand-in for cn.rongcloud.rtc.core.VideoFrame, the RongCloud RTC SDK's copy of WebRTC's VideoFrame:
// no pixel buffer here, only the frame's rotation and time stamp.
package cn.rongcloud.rtc.core;

public class VideoFrame {
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(int rotation, long timestampNs) {
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }}
