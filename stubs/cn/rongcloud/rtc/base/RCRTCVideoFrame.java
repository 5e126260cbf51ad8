// Stand-in for cn.rongcloud.rtc.base.RCRTCVideoFrame of the RongCloud RTC SDK: one video frame handed to a frame listener.
package cn.rongcloud.rtc.base;

public class RCRTCVideoFrame {
    private byte[] data;
    private int width;
    private int height;
    private int rotation;
    private int textureId;
    private long timestamp;

    public RCRTCVideoFrame(byte[] data, int width, int height, int rotation, long timestamp) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timestamp = timestamp;
    }

    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getRotation() { return rotation; }
    public int getTextureId() { return textureId; }
    public void setTextureId(int textureId) { this.textureId = textureId; }
    public long getTimestamp() { return timestamp; }
}
