// Stand-in for cn.rongcloud.rtc.AudioProcessingParams of the RongCloud RTC SDK: the audio processing
// options (noise suppression, echo cancel, encoder bit rate mode) as enums with their wire values.
package cn.rongcloud.rtc;

public class AudioProcessingParams {

    public enum NoiseSuppressionMode {
        NS_MODE0(0), NS_MODE1(1), NS_MODE2(2), NS_MODE3(3);

        private final int value;

        NoiseSuppressionMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static NoiseSuppressionMode fromValue(int value) {
            for (NoiseSuppressionMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return NS_MODE0;
        }
    }

    public enum NoiseSuppressionLevel {
        NS_LOW(0), NS_MODERATE(1), NS_HIGH(2), NS_VERYHIGH(3);

        private final int value;

        NoiseSuppressionLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static NoiseSuppressionLevel fromValue(int value) {
            for (NoiseSuppressionLevel level : values()) {
                if (level.value == value) {
                    return level;
                }
            }
            return NS_MODERATE;
        }
    }

    public enum AecMode {
        AEC_MODE0(0), AEC_MODE1(1), AEC_MODE2(2);

        private final int value;

        AecMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static AecMode fromValue(int value) {
            for (AecMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return AEC_MODE2;
        }
    }

    /** The encoder bit rate modes, valued as MediaCodecInfo.EncoderCapabilities' BITRATE_MODE_*. */
    public enum BitRateMode {
        CQ(0), VBR(1), CBR(2);

        private final int value;

        BitRateMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static BitRateMode fromValue(int value) {
            for (BitRateMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return CBR;
        }
    }
}
