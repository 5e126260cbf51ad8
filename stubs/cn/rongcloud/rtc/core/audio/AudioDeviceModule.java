// Stand-in for cn.rongcloud.rtc.core.audio.AudioDeviceModule of the RongCloud RTC SDK: WebRTC's audio device module (no device here).
package cn.rongcloud.rtc.core.audio;

public interface AudioDeviceModule {
    void setSpeakerMute(boolean mute);

    void release();
}
