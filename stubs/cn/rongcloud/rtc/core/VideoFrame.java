// Stand-in for cn.rongcloud.rtc.core.VideoFrame, the RongCloud RTC SDK's copy of WebRTC's VideoFrame:
// the frame's buffer (no pixels read here), rotation and time stamp.
package cn.rongcloud.rtc.core;

public class VideoFrame {
    public interface Buffer {
        int getWidth();

        int getHeight();

        void release();
    }

    public interface TextureBuffer extends Buffer {
        enum Type { OES, RGB }

        Type getType();

        int getTextureId();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(int rotation, long timestampNs) {
        this(null, rotation, timestampNs);
    }

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public void release() {
        if (buffer != null) {
            buffer.release();
        }
    }
}
