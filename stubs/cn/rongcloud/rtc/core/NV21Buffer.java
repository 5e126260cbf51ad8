// Stand-in for cn.rongcloud.rtc.core.NV21Buffer of the RongCloud RTC SDK: WebRTC's NV21 frame buffer.
package cn.rongcloud.rtc.core;

public class NV21Buffer implements VideoFrame.Buffer {
    private final byte[] data;
    private final int width;
    private final int height;
    private final Runnable releaseCallback;

    public NV21Buffer(byte[] data, int width, int height, Runnable releaseCallback) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.releaseCallback = releaseCallback;
    }

    public byte[] getData() { return data; }

    @Override
    public int getWidth() { return width; }

    @Override
    public int getHeight() { return height; }

    /**
     * Runs the callback on each call, while WebRTC runs it once references reach zero.
     */
    @Override
    public void release() { if (releaseCallback != null) releaseCallback.run(); }
}
