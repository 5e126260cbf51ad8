// Stand-in for cn.rongcloud.rtc.api.RCRTCConfig of the RongCloud RTC SDK: the engine settings a call is
// started with (here only the audio sample rate the app sets). No media engine reads them.
package cn.rongcloud.rtc.api;

public class RCRTCConfig {
    private final int audioSampleRate;

    private RCRTCConfig(Builder builder) {
        this.audioSampleRate = builder.audioSampleRate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public static class Builder {
        private int audioSampleRate = 48000;

        public static Builder create() {
            return new Builder();
        }

        public Builder setAudioSampleRate(int audioSampleRate) {
            this.audioSampleRate = audioSampleRate;
            return this;
        }

        public RCRTCConfig build() {
            return new RCRTCConfig(this);
        }
    }
}
