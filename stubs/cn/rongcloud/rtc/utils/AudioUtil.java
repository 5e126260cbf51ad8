// Stand-in for cn.rongcloud.rtc.utils.AudioUtil of the RongCloud RTC SDK: PCM helpers: volume scaling and mixing of 16-bit samples, the volume curve, and an AudioTrack for a decoded format.
package cn.rongcloud.rtc.utils;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaFormat;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioUtil {
    /** Scales the 16-bit samples by volume (1 = unchanged). */
    public static void adjustVolumeAsShort(ByteBuffer buffer, float volume) {
        if (volume == 1f) return;
        ByteBuffer b = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        b.rewind();
        for (int i = 0; i + 1 < b.limit(); i += 2) {
            int v = (int) (b.getShort(i) * volume);
            b.putShort(i, clamp(v));
        }
    }

    /** Adds the 16-bit samples of pcm into buffer, clamped. */
    public static void mixAsShort(byte[] pcm, ByteBuffer buffer) {
        if (pcm == null) return;
        ByteBuffer b = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer p = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        int n = Math.min(b.limit(), pcm.length);
        for (int i = 0; i + 1 < n; i += 2) {
            b.putShort(i, clamp(b.getShort(i) + p.getShort(i)));
        }
    }

    /** A linear 0..100 volume on a logarithmic 0..100 curve. */
    public static int linearToLog(int volume) {
        if (volume <= 0) return 0;
        if (volume >= 100) return 100;
        return (int) Math.round(100 * Math.log10(1 + 9 * volume / 100.0));
    }

    public static AudioTrack createAudioTrack(MediaFormat format, int sessionId) {
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int channelMask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int size = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        return new AudioTrack(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build(),
                new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build(),
                Math.max(size, 4096), AudioTrack.MODE_STREAM, sessionId);
    }

    private static short clamp(int v) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
    }
}
