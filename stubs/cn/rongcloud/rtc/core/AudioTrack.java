// Stand-in for cn.rongcloud.rtc.core.AudioTrack of the RongCloud RTC SDK: WebRTC's audio track (no device behind it).
package cn.rongcloud.rtc.core;

public class AudioTrack extends MediaStreamTrack {
    public AudioTrack(String id) {
        super(id, "audio");
    }
}
