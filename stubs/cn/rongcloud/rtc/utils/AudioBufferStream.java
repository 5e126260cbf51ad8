// Stand-in for cn.rongcloud.rtc.utils.AudioBufferStream of the RongCloud RTC SDK: a PCM queue between a file decoder and the recorder: written in decoded chunks, read in recorder-sized pieces.
package cn.rongcloud.rtc.utils;

import java.io.ByteArrayOutputStream;

public class AudioBufferStream {
    public interface OnAudioReadListener {
        void onAudioRead(long lastTime);
    }

    private final int sampleRate;
    private final int channels;
    private final int bytesPerSample;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private OnAudioReadListener listener;
    private long bytesRead;

    public AudioBufferStream(int sampleRate, int channels, int encoding, int bufferSize, int outChannels, int outBytesPerSample) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bytesPerSample = outBytesPerSample;
    }

    public void setOnAudioReadListener(OnAudioReadListener listener) { this.listener = listener; }

    public synchronized void write(byte[] pcm) {
        if (pcm != null) pending.write(pcm, 0, pcm.length);
    }

    /** Up to samples*channels samples; null when nothing is queued. */
    public synchronized byte[] read(int samples) {
        byte[] all = pending.toByteArray();
        if (all.length == 0) return null;
        int n = Math.min(all.length, samples * channels * bytesPerSample);
        byte[] out = new byte[n];
        System.arraycopy(all, 0, out, 0, n);
        pending.reset();
        pending.write(all, n, all.length - n);
        bytesRead += n;
        if (listener != null && sampleRate > 0) {
            listener.onAudioRead(bytesRead * 1000000000L / ((long) sampleRate * channels * bytesPerSample));
        }
        return out;
    }

    public synchronized void release() { pending.reset(); }
}
