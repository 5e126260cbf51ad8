// Stand-in for cn.rongcloud.rtc.api.callback.IRCRTCVideoSource of the RongCloud RTC SDK: a custom video source feeding a video output stream.
package cn.rongcloud.rtc.api.callback;

public interface IRCRTCVideoSource {
    void onInit(IRCVideoConsumer consumer);

    void onStart();

    void onStop();

    void onDispose();

    interface IRCVideoConsumer {
        void writeTexture(int textureId, int width, int height, float[] mtx, int rotation, long timestamp);

        void writeYuvData(byte[] data, int width, int height, int fmt);
    }
}
