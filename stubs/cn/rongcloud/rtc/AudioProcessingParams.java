// Stand-in for cn.rongcloud.rtc.AudioProcessingParams of the RongCloud RTC SDK: the audio processing
// options (noise suppression, echo cancel, encoder bit rate mode, scenario) as enums with their wire values,
// and the setter that collects a stream's audio settings.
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

    /** The audio scenarios, with the same names as the public RCRTCParamsType.AudioScenario. */
    public enum AudioScenario {
        DEFAULT(0), MUSIC(1);

        private final int value;

        AudioScenario(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int getMode() {
            return value;
        }

        public static AudioScenario fromValue(int value) {
            for (AudioScenario scenario : values()) {
                if (scenario.value == value) {
                    return scenario;
                }
            }
            return DEFAULT;
        }
    }

    /** Collects the audio processing and capture orientation settings a stream asks for. */
    public static class AudioScenarioSetter {
        private Integer agcLevel;
        private Integer agcGain;
        private AecMode aecMode;
        private NoiseSuppressionMode nsMode;
        private NoiseSuppressionLevel nsLevel;
        private Boolean agcEnabled;
        private Float volumeLevel;
        private AudioScenario audioScenario;
        private Integer streamType;
        private Boolean followSystemVolume;
        private Boolean inputEnabled;
        private Boolean vrMode;
        private Boolean useEarpiece;
        private Integer displayOrientation;
        private Integer frameOrientation;

        public AudioScenarioSetter setAgcLevel(int level) { agcLevel = level; return this; }
        public AudioScenarioSetter setAgcGain(int gain) { agcGain = gain; return this; }
        public AudioScenarioSetter setAecMode(AecMode mode) { aecMode = mode; return this; }
        public AudioScenarioSetter setNsMode(NoiseSuppressionMode mode) { nsMode = mode; return this; }
        public AudioScenarioSetter setNsLevel(NoiseSuppressionLevel level) { nsLevel = level; return this; }
        public AudioScenarioSetter setAgcEnabled(boolean enabled) { agcEnabled = enabled; return this; }
        public AudioScenarioSetter setVolumeLevel(float level) { volumeLevel = level; return this; }
        public AudioScenarioSetter setAudioScenario(AudioScenario scenario) { audioScenario = scenario; return this; }
        public AudioScenarioSetter setStreamType(int type) { streamType = type; return this; }
        public AudioScenarioSetter setFollowSystemVolume(boolean follow) { followSystemVolume = follow; return this; }
        public AudioScenarioSetter setInputEnabled(boolean enabled) { inputEnabled = enabled; return this; }
        public AudioScenarioSetter setVrMode(boolean vr) { vrMode = vr; return this; }
        public AudioScenarioSetter setUseEarpiece(boolean earpiece) { useEarpiece = earpiece; return this; }
        public AudioScenarioSetter setDisplayOrientation(int orientation) { displayOrientation = orientation; return this; }
        public AudioScenarioSetter setFrameOrientation(int orientation) { frameOrientation = orientation; return this; }

        public AudioScenarioSetter applyMusic() {
            audioScenario = AudioScenario.MUSIC;
            aecMode = AecMode.AEC_MODE0;
            nsMode = NoiseSuppressionMode.NS_MODE0;
            agcEnabled = false;
            return this;
        }

        public AudioScenarioSetter applyDefault() {
            audioScenario = AudioScenario.DEFAULT;
            aecMode = AecMode.AEC_MODE2;
            nsMode = NoiseSuppressionMode.NS_MODE0;
            agcEnabled = true;
            return this;
        }

        public AudioScenario getAudioScenario() { return audioScenario; }
    }
}
