// Stand-in for cn.rongcloud.rtc.media.MediaEngine of the RongCloud RTC SDK: the media server session: room token, room id and publish limits.
package cn.rongcloud.rtc.media;

public class MediaEngine {
    private static final MediaEngine INSTANCE = new MediaEngine();
    private String roomToken;
    private String roomId;
    private final Engine engine = new Engine();

    public static MediaEngine getInstance() { return INSTANCE; }

    public void setRoomToken(String token) { this.roomToken = token; }

    public String getRtcToken() { return roomToken; }

    public void updateRoomId(String roomId) { this.roomId = roomId; }

    public String getRoomId() { return roomId; }

    public int getMaxPublishCount() { return 10; }

    public Engine getEngine() { return engine; }

    public static class Engine {
        private boolean textureInput;

        public void setTextureInput(boolean textureInput) { this.textureInput = textureInput; }

        public boolean isTextureInput() { return textureInput; }
    }
}
