// Stand-in for cn.rongcloud.rtc.base.RCRTCAudioFrame of the RongCloud RTC SDK: one PCM audio frame handed to an audio data listener.
package cn.rongcloud.rtc.base;

public class RCRTCAudioFrame {
    private byte[] bytes;
    private int length;
    private int channels;
    private int sampleRate;
    private int audioFormat;

    public byte[] getBytes() { return bytes; }
    public void setBytes(byte[] bytes) { this.bytes = bytes; }
    public int getLength() { return length; }
    public void setLength(int length) { this.length = length; }
    public int getChannels() { return channels; }
    public void setChannels(int channels) { this.channels = channels; }
    public int getSampleRate() { return sampleRate; }
    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }
    public int getAudioFormat() { return audioFormat; }
    public void setAudioFormat(int audioFormat) { this.audioFormat = audioFormat; }
}
