package cn.rongcloud.rtc.decoder;

/**
 * Receives each decoded video frame: the I420 bytes, width, height, stride and time stamp in ms;
 * onDecodeFinished when the file has no more frames.
 */
public interface FrameListener {
    void onFrame(byte[] data, int width, int height, int stride, long timestamp);

    void onDecodeFinished();
}
