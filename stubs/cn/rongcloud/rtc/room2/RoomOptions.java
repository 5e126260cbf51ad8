// Stand-in for cn.rongcloud.rtc.room2.RoomOptions of the RongCloud RTC SDK: the room and media types asked for when joining.
package cn.rongcloud.rtc.room2;

public class RoomOptions {
    public enum RoomType {
        NORMAL(0), LIVE(2);
        private final int value;
        RoomType(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public enum MediaType2 {
        AUDIO_VIDEO(0), AUDIO(1);
        private final int value;
        MediaType2(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    private RoomType roomType = RoomType.NORMAL;
    private MediaType2 mediaType = MediaType2.AUDIO_VIDEO;

    public RoomType getRoomType() { return roomType; }
    public void setRoomType(RoomType roomType) { this.roomType = roomType; }
    public MediaType2 getMediaType() { return mediaType; }
    public void setMediaType(MediaType2 mediaType) { this.mediaType = mediaType; }
}
