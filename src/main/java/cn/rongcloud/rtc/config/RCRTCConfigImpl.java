/*
 * Holds the RTC engine settings, each as its own ObservableValue, together with a builder that
 * fills them in. ConfigBuilder creates one RCRTCConfigImpl when the builder itself is created, and
 * every setter writes straight into that instance's values. build returns that same instance on
 * each call rather than a copy. Because the fields are never reassigned, code holding a getter's
 * result sees every later set, including sets made through the builder after build has returned.
 */
package cn.rongcloud.rtc.config;

import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.settings.ObservableValue;
import cn.rongcloud.rtc.utils.FinLog;

import java.util.Map;

public class RCRTCConfigImpl implements RCRTCConfig {

    /**
     * Log tag used when setStatusReportInterval rejects a value.
     */
    private static String TAG = "RCRTCConfig";

    /**
     * Each field is created once and never replaced. Getters hand out the live object, so a set
     * through either a getter or the builder changes the value for every holder of that object.
     */
    private ObservableValue<Boolean> microphoneEnabled = ObservableValue.create();
    private ObservableValue<Integer> audioBitrate = ObservableValue.create();
    private ObservableValue<Integer> audioSampleRate = ObservableValue.create();
    private ObservableValue<Boolean> stereo = ObservableValue.create();
    /**
     * audioSource has no getter in this class, so the builder reaches the field directly, which a
     * nested class is allowed to do.
     */
    private ObservableValue<Integer> audioSource = ObservableValue.create();
    private ObservableValue<Boolean> hardwareEncoderHighProfile = ObservableValue.create();
    private ObservableValue<Boolean> hardwareDecoder = ObservableValue.create();
    private ObservableValue<Integer> hardwareEncoderColor = ObservableValue.create();
    private ObservableValue<Integer> hardwareEncoderFrameRate = ObservableValue.create();
    private ObservableValue<Boolean> encoderTexture = ObservableValue.create();
    private ObservableValue<RCRTCParamsType.VideoBitrateMode> hardwareEncoderBitrateMode = ObservableValue.create();
    private ObservableValue<Integer> hardwareDecoderColor = ObservableValue.create();
    private ObservableValue<Boolean> hardwareEncoder = ObservableValue.create();
    private ObservableValue<Boolean> autoReconnect = ObservableValue.create();
    private ObservableValue<Boolean> autoSubscribe = ObservableValue.create();
    private ObservableValue<Map<String, String>> customizedCameraParameter = ObservableValue.create();
    /**
     * The builder stores a value here only when it is 100 or more; a smaller value leaves whatever
     * the field held before.
     */
    private ObservableValue<Integer> statusReportInterval = ObservableValue.create();

    public ObservableValue<Boolean> getMicrophoneEnabled() {
        return microphoneEnabled;
    }

    public ObservableValue<Integer> getAudioBitrate() {
        return audioBitrate;
    }

    public ObservableValue<Integer> getAudioSampleRate() {
        return audioSampleRate;
    }

    public ObservableValue<Boolean> getStereo() {
        return stereo;
    }

    public ObservableValue<Boolean> getHardwareEncoderHighProfile() {
        return hardwareEncoderHighProfile;
    }

    public ObservableValue<Boolean> getHardwareDecoder() {
        return hardwareDecoder;
    }

    public ObservableValue<Integer> getHardwareEncoderColor() {
        return hardwareEncoderColor;
    }

    public ObservableValue<Integer> getHardwareEncoderFrameRate() {
        return hardwareEncoderFrameRate;
    }

    public ObservableValue<Boolean> getEncoderTexture() {
        return encoderTexture;
    }

    public ObservableValue<RCRTCParamsType.VideoBitrateMode> getHardwareEncoderBitrateMode() {
        return hardwareEncoderBitrateMode;
    }

    public ObservableValue<Integer> getHardwareDecoderColor() {
        return hardwareDecoderColor;
    }

    public ObservableValue<Boolean> getHardwareEncoder() {
        return hardwareEncoder;
    }

    public ObservableValue<Boolean> getAutoReconnect() {
        return autoReconnect;
    }

    public ObservableValue<Boolean> getAutoSubscribe() {
        return autoSubscribe;
    }

    public ObservableValue<Map<String, String>> getCustomizedCameraParameter() {
        return customizedCameraParameter;
    }

    public ObservableValue<Integer> getStatusReportInterval() {
        return statusReportInterval;
    }

    public static class ConfigBuilder extends RCRTCConfig.Builder {
        /**
         * The single config this builder fills. It exists before any setter runs, so build can be
         * called at any point and returns whatever has been set so far.
         */
        private RCRTCConfigImpl config = new RCRTCConfigImpl();

        @Override
        public RCRTCConfig build() {
            // Returns the shared instance, not a snapshot. Calling build twice gives the same
            // object, and setters called afterwards still change it.
            return config;
        }

        @Override
        public Builder enableMicrophone(boolean enable) {
            // Each setter returns this so that calls can be chained before build.
            config.getMicrophoneEnabled().set(enable);
            return this;
        }

        @Override
        public Builder setAudioBitrate(int kbps) {
            config.getAudioBitrate().set(kbps);
            return this;
        }

        @Override
        public Builder setAudioSampleRate(int rate) {
            config.getAudioSampleRate().set(rate);
            return this;
        }

        @Override
        public Builder enableStereo(boolean stereo) {
            config.getStereo().set(stereo);
            return this;
        }

        @Override
        public Builder setAudioSource(int audioSource) {
            // Writes the field directly because audioSource has no getter.
            config.audioSource.set(audioSource);
            return this;
        }

        @Override
        public Builder enableHardwareEncoderHighProfile(boolean enable) {
            config.getHardwareEncoderHighProfile().set(enable);
            return this;
        }

        @Override
        public Builder enableHardwareDecoder(boolean enable) {
            config.getHardwareDecoder().set(enable);
            return this;
        }

        @Override
        public Builder setHardwareEncoderColor(int hardwareEncoderColor) {
            config.getHardwareEncoderColor().set(hardwareEncoderColor);
            return this;
        }

        @Override
        public Builder setHardwareEncoderFrameRate(int frameRate) {
            config.getHardwareEncoderFrameRate().set(frameRate);
            return this;
        }

        @Override
        public Builder enableEncoderTexture(boolean enable) {
            config.getEncoderTexture().set(enable);
            return this;
        }

        @Override
        public Builder setHardwareEncoderBitrateMode(RCRTCParamsType.VideoBitrateMode bitrateMode) {
            config.getHardwareEncoderBitrateMode().set(bitrateMode);
            return this;
        }

        @Override
        public Builder enableHardwareEncoder(boolean enable) {
            config.getHardwareEncoder().set(enable);
            return this;
        }

        @Override
        public Builder setHardwareDecoderColor(int hardwareDecoderColor) {
            config.getHardwareDecoderColor().set(hardwareDecoderColor);
            return this;
        }

        @Override
        public Builder setCustomizedCameraParameter(Map<String, String> params) {
            config.getCustomizedCameraParameter().set(params);
            return this;
        }

        @Override
        public Builder setStatusReportInterval(int interval) {
            // Example: 50 is logged as an error and ignored, which keeps the earlier value; 100 is
            // the smallest value stored. The builder is returned either way, so a chain of calls
            // continues.
            if(interval < 100) {
                FinLog.e(TAG, "status report interval must be greater than 100. ");
            } else {
                config.getStatusReportInterval().set(interval);
            }
            return this;
        }

        @Override
        public Builder enableAutoReconnect(boolean enable) {
            config.getAutoReconnect().set(enable);
            return this;
        }
    }
}
