// Stand-in for cn.rongcloud.rtc.base.RCRTCParamsType of the RongCloud RTC SDK: the video size and
// frame rate presets, the audio processing modes of a stream config, the leave reasons.
package cn.rongcloud.rtc.base;

public class RCRTCParamsType {

    public enum RCRTCVideoResolution {
        RESOLUTION_360_640(360, 640, 200, 900), RESOLUTION_480_640(480, 640, 200, 1000);

        private final int width;
        private final int height;
        private final int minBitRate;
        private final int maxBitRate;

        RCRTCVideoResolution(int width, int height, int minBitRate, int maxBitRate) {
            this.width = width;
            this.height = height;
            this.minBitRate = minBitRate;
            this.maxBitRate = maxBitRate;
        }

        public int getMinBitRate() {
            return minBitRate;
        }

        public int getMaxBitRate() {
            return maxBitRate;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public enum RCRTCVideoFps {
        Fps_15(15);

        private final int fps;

        RCRTCVideoFps(int fps) {
            this.fps = fps;
        }

        public int getFps() {
            return fps;
        }

        /** The bit rate factor of this frame rate against the resolution's 15 fps bit rates. */
        public float getMultiplier() {
            return fps / 15f;
        }
    }

    public enum AECMode {
        AEC_MODE0, AEC_MODE1, AEC_MODE2;

        public int getValue() {
            return ordinal();
        }
    }

    public enum NSMode {
        NS_MODE0, NS_MODE1, NS_MODE2, NS_MODE3;

        public int getValue() {
            return ordinal();
        }
    }

    public enum NSLevel {
        NS_LOW, NS_MODERATE, NS_HIGH, NS_VERYHIGH;

        public int getValue() {
            return ordinal();
        }
    }

    public enum AudioScenario {
        DEFAULT, MUSIC;

        public int getValue() {
            return ordinal();
        }
    }

    /** The hardware encoder bit rate modes, valued as MediaCodecInfo.EncoderCapabilities' BITRATE_MODE_*. */
    public enum VideoBitrateMode {
        CQ, VBR, CBR
    }

    /** Why the local user left a room, with its wire value. */
    public enum LeaveRoomReason {
        SELF_LEFT(0), KICKED_BY_SERVER(1), ROOM_CLOSED(2);

        private final int value;

        LeaveRoomReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
