package cn.rongcloud.rtc.decoder;

/**
 * Receives decoded PCM audio with its presentation time in microseconds, then the end of the file.
 */
public interface PcmListener {
    void onPcm(byte[] pcm, long pts);

    void onPcmEnd();
}
