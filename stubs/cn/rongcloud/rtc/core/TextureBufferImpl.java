// Stand-in for cn.rongcloud.rtc.core.TextureBufferImpl of the RongCloud RTC SDK: WebRTC's texture frame buffer (no GL here).
package cn.rongcloud.rtc.core;

import android.graphics.Matrix;
import android.os.Handler;

public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private final Type type;
    private final int id;
    private final Matrix transformMatrix;
    private final Runnable releaseCallback;

    /**
     * The toI420Handler and yuvConverter are ignored, and release runs the callback on each call,
     * while WebRTC waits until references reach zero.
     */
    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix, Handler toI420Handler,
                             YuvConverter yuvConverter, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.transformMatrix = transformMatrix;
        this.releaseCallback = releaseCallback;
    }

    @Override
    public Type getType() { return type; }

    @Override
    public int getTextureId() { return id; }

    public Matrix getTransformMatrix() { return transformMatrix; }

    @Override
    public int getWidth() { return width; }

    @Override
    public int getHeight() { return height; }

    @Override
    public void release() { if (releaseCallback != null) releaseCallback.run(); }
}
