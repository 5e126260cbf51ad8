// Stand-in for cn.rongcloud.rtc.core.VideoSource of the RongCloud RTC SDK: WebRTC's video source: its capturer observer and the output format asked for.
package cn.rongcloud.rtc.core;

public class VideoSource {
    private final boolean screencast;
    private int width;
    private int height;
    private int fps;
    /**
     * Discards every frame and event, while WebRTC passes the frames on to its native source.
     */
    private final CapturerObserver observer = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {}

        @Override
        public void onCapturerStopped() {}

        @Override
        public void onFrameCaptured(VideoFrame frame) {}
    };

    public VideoSource(boolean screencast) { this.screencast = screencast; }

    public CapturerObserver getCapturerObserver() { return observer; }

    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public void adaptExactOutputFormat(int width, int height, int fps) { adaptOutputFormat(width, height, fps); }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getFps() { return fps; }

    public void dispose() {}
}
