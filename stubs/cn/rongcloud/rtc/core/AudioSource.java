// Stand-in for cn.rongcloud.rtc.core.AudioSource of the RongCloud RTC SDK: WebRTC's audio source (no device here).
package cn.rongcloud.rtc.core;

public class AudioSource {
    private MediaConstraints constraints;

    public AudioSource(MediaConstraints constraints) { this.constraints = constraints; }

    public MediaConstraints getConstraints() { return constraints; }

    public void updateOptions(MediaConstraints constraints) { this.constraints = constraints; }

    public void dispose() {}
}
