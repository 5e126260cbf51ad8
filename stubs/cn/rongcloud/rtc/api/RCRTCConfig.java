// Stand-in for cn.rongcloud.rtc.api.RCRTCConfig of the RongCloud RTC SDK: the engine settings a call is
// started with. Builder.create() hands out the engine's own builder, RCRTCConfigImpl.ConfigBuilder.
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.config.RCRTCConfigImpl;

import java.util.Map;

public interface RCRTCConfig {

    abstract class Builder {

        public static Builder create() {
            return new RCRTCConfigImpl.ConfigBuilder();
        }

        public abstract RCRTCConfig build();

        public abstract Builder enableMicrophone(boolean enable);

        public abstract Builder setAudioBitrate(int kbps);

        public abstract Builder setAudioSampleRate(int rate);

        public abstract Builder enableStereo(boolean stereo);

        public abstract Builder setAudioSource(int audioSource);

        public abstract Builder enableHardwareEncoderHighProfile(boolean enable);

        public abstract Builder enableHardwareDecoder(boolean enable);

        public abstract Builder setHardwareEncoderColor(int hardwareEncoderColor);

        public abstract Builder setHardwareEncoderFrameRate(int frameRate);

        public abstract Builder enableEncoderTexture(boolean enable);

        public abstract Builder setHardwareEncoderBitrateMode(RCRTCParamsType.VideoBitrateMode bitrateMode);

        public abstract Builder enableHardwareEncoder(boolean enable);

        public abstract Builder setHardwareDecoderColor(int hardwareDecoderColor);

        public abstract Builder setCustomizedCameraParameter(Map<String, String> params);

        public abstract Builder setStatusReportInterval(int interval);

        public abstract Builder enableAutoReconnect(boolean enable);
    }
}
