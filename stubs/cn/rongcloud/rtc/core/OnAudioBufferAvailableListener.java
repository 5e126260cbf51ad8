// Stand-in for cn.rongcloud.rtc.core.OnAudioBufferAvailableListener of the RongCloud RTC SDK: receives each recorded audio buffer.
package cn.rongcloud.rtc.core;

import java.nio.ByteBuffer;

public interface OnAudioBufferAvailableListener {
    void onAudioBuffer(ByteBuffer audioBuffer, int bufferSize, int sampleRate, int channelCount, int audioFormat);
}
