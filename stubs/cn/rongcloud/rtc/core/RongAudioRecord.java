// Stand-in for cn.rongcloud.rtc.core.RongAudioRecord of the RongCloud RTC SDK: the SDK's microphone recorder (no device here): keeps its buffer listener and audio source.
package cn.rongcloud.rtc.core;

public class RongAudioRecord {
    private OnAudioBufferAvailableListener listener;
    private int audioSource = 7;

    public void setOnAudioBufferAvailableListener(OnAudioBufferAvailableListener listener) { this.listener = listener; }

    public OnAudioBufferAvailableListener getOnAudioBufferAvailableListener() { return listener; }

    public void switchAudioSource(int audioSource) { this.audioSource = audioSource; }

    public int getAudioSource() { return audioSource; }
}
