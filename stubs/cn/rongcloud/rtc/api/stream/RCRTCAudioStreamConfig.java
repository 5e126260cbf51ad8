// Stand-in for cn.rongcloud.rtc.api.stream.RCRTCAudioStreamConfig of the RongCloud RTC SDK: the
// public audio stream settings and their builder (the engine's builder is AudioStreamConfigImpl.ConfigBuilder).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.stream.impl.AudioStreamConfigImpl;

public interface RCRTCAudioStreamConfig {

    abstract class Builder {

        public static Builder create() {
            return new AudioStreamConfigImpl.ConfigBuilder();
        }

        public abstract RCRTCAudioStreamConfig buildMusicMode();

        public abstract RCRTCAudioStreamConfig buildDefaultMode();

        public abstract RCRTCAudioStreamConfig build();

        public abstract Builder enableAGCLimiter(boolean enabled);

        public abstract Builder setAGCTargetdbov(int level);

        public abstract Builder setPreAmplifierLevel(float level);

        public abstract Builder setAGCCompression(int gainDb);

        public abstract Builder enableHighPassFilter(boolean enabled);

        public abstract Builder enablePreAmplifier(boolean enabled);

        public abstract Builder enableAGCControl(boolean enabled);

        public abstract Builder enableEchoFilter(boolean enabled);

        public abstract Builder setEchoCancel(RCRTCParamsType.AECMode mode);

        public abstract Builder setNoiseSuppressionLevel(RCRTCParamsType.NSLevel level);

        public abstract Builder setNoiseSuppression(RCRTCParamsType.NSMode mode);
    }
}
