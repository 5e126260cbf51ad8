/*
 * Holds audio processing settings as ObservableValue cells, one per setting, and supplies a
 * builder that fills them. The builder owns one config instance and writes to it through the
 * static accessors. Every build method returns that same instance, so builder calls made after
 * building still change the returned config. buildMusicMode and buildDefaultMode first load a
 * preset of thirteen values, overwriting anything set earlier on the builder. Several getters are
 * second names for the same cells, so a change made through one is seen through its alias.
 */
package cn.rongcloud.rtc.stream.impl;

import cn.rongcloud.rtc.api.stream.RCRTCAudioStreamConfig;
import cn.rongcloud.rtc.base.RCRTCParamsType.AECMode;
import cn.rongcloud.rtc.base.RCRTCParamsType.AudioScenario;
import cn.rongcloud.rtc.base.RCRTCParamsType.NSLevel;
import cn.rongcloud.rtc.base.RCRTCParamsType.NSMode;
import cn.rongcloud.rtc.settings.ObservableValue;

public class AudioStreamConfigImpl implements RCRTCAudioStreamConfig {

    /**
     * Each field is its own cell from ObservableValue.create. The getters return the cell itself,
     * so callers read and set values on the shared cell.
     */
    private ObservableValue<Float>   agcTargetDbov = ObservableValue.create();
    private ObservableValue<Boolean> agcControlEnabled = ObservableValue.create();
    private ObservableValue<Boolean> agcLimiterEnabled = ObservableValue.create();
    private ObservableValue<Boolean> highPassFilterEnabled = ObservableValue.create();
    private ObservableValue<Float>   preAmplifierLevel = ObservableValue.create();
    private ObservableValue<Boolean> preAmplifierEnabled = ObservableValue.create();
    private ObservableValue<Boolean> echoFilterEnabled = ObservableValue.create();
    private ObservableValue<AECMode> echoCancelMode = ObservableValue.create();
    private ObservableValue<NSMode>  noiseSuppressionMode = ObservableValue.create();
    private ObservableValue<NSLevel> noiseSuppressionLevel = ObservableValue.create();
    private ObservableValue<Integer> agcCompression = ObservableValue.create();
    private ObservableValue<AudioScenario> audioScenario = ObservableValue.create();
    private ObservableValue<Integer> frameSize = ObservableValue.create();
    /**
     * volumeLevel, streamType, followSystemVolume, inputEnabled, vrMode and useEarpiece have no
     * static accessor and no builder method. They keep whatever ObservableValue.create starts them
     * with until set through their getters.
     */
    private ObservableValue<Float>   volumeLevel = ObservableValue.create();
    private ObservableValue<Integer> streamType = ObservableValue.create();
    private ObservableValue<Boolean> followSystemVolume = ObservableValue.create();
    private ObservableValue<Boolean> inputEnabled = ObservableValue.create();
    private ObservableValue<Boolean> vrMode = ObservableValue.create();
    private ObservableValue<Boolean> useEarpiece = ObservableValue.create();

    /**
     * These accessors return the raw ObservableValue type, which lets setValue take any object.
     * The caller must pass a value of the cell's real type, such as an Integer for frameSize or an
     * NSLevel for noiseSuppressionLevel.
     */
    public static ObservableValue frameSizeOf(AudioStreamConfigImpl config){
        return config.frameSize;
    }

    public static ObservableValue agcCompressionOf(AudioStreamConfigImpl config){
        return config.agcCompression;
    }

    public static ObservableValue agcTargetDbovOf(AudioStreamConfigImpl config){
        return config.agcTargetDbov;
    }

    public static ObservableValue highPassFilterOf(AudioStreamConfigImpl config){
        return config.highPassFilterEnabled;
    }

    public static ObservableValue noiseSuppressionModeOf(AudioStreamConfigImpl config){
        return config.noiseSuppressionMode;
    }

    public static ObservableValue noiseSuppressionLevelOf(AudioStreamConfigImpl config){
        return config.noiseSuppressionLevel;
    }

    public static ObservableValue echoCancelModeOf(AudioStreamConfigImpl config){
        return config.echoCancelMode;
    }

    public static ObservableValue echoFilterOf(AudioStreamConfigImpl config){
        return config.echoFilterEnabled;
    }

    public static ObservableValue preAmplifierOf(AudioStreamConfigImpl config){
        return config.preAmplifierEnabled;
    }

    public static ObservableValue preAmplifierLevelOf(AudioStreamConfigImpl config){
        return config.preAmplifierLevel;
    }

    public static ObservableValue agcControlOf(AudioStreamConfigImpl config){
        return config.agcControlEnabled;
    }

    public static ObservableValue audioScenarioOf(AudioStreamConfigImpl config){
        return config.audioScenario;
    }

    public static ObservableValue agcLimiterOf(AudioStreamConfigImpl config){
        return config.agcLimiterEnabled;
    }

    /**
     * Builds into a single AudioStreamConfigImpl created with the builder and never replaced, so
     * one builder yields one config however many build methods are called.
     */
    public static class ConfigBuilder extends Builder{

        private AudioStreamConfigImpl config = new AudioStreamConfigImpl();

        /**
         * Music preset. It differs from the call preset in six values: frame size 256 instead of
         * 32, low instead of moderate noise suppression, AEC_MODE0 instead of AEC_MODE2,
         * pre-amplifier on, AGC control off and the MUSIC scenario. The other seven values match.
         */
        private void applyMusicMode(){
            // 音乐模式默认配置
            frameSizeOf(config).setValue(256);
            agcCompressionOf(config).setValue(9);
            agcTargetDbovOf(config).setValue(-3f);
            highPassFilterOf(config).setValue(true);
            noiseSuppressionModeOf(config).setValue(NSMode.NS_MODE0);
            noiseSuppressionLevelOf(config).setValue(NSLevel.NS_LOW);
            echoCancelModeOf(config).setValue(AECMode.AEC_MODE0);
            echoFilterOf(config).setValue(false);
            preAmplifierOf(config).setValue(true);
            preAmplifierLevelOf(config).setValue(1f);
            agcControlOf(config).setValue(false);
            audioScenarioOf(config).setValue(AudioScenario.MUSIC);
            agcLimiterOf(config).setValue(true);
        }

        /**
         * Call preset used by buildDefaultMode. Compression 9, target -3, high-pass filter on,
         * noise suppression mode 0, echo filter off, pre-amplifier level 1 and limiter on are the
         * same as in the music preset.
         */
        private void applyDefaultMode(){
            // 通话模式默认配置
            frameSizeOf(config).setValue(32);
            agcCompressionOf(config).setValue(9);
            agcTargetDbovOf(config).setValue(-3f);
            highPassFilterOf(config).setValue(true);
            noiseSuppressionModeOf(config).setValue(NSMode.NS_MODE0);
            noiseSuppressionLevelOf(config).setValue(NSLevel.NS_MODERATE);
            echoCancelModeOf(config).setValue(AECMode.AEC_MODE2);
            echoFilterOf(config).setValue(false);
            preAmplifierOf(config).setValue(false);
            preAmplifierLevelOf(config).setValue(1f);
            agcControlOf(config).setValue(true);
            audioScenarioOf(config).setValue(AudioScenario.DEFAULT);
            agcLimiterOf(config).setValue(true);
        }

        /**
         * The preset overwrites all thirteen cells it touches, so setter calls made before this
         * are lost for those values. Setters called on the same builder afterwards still reach the
         * returned config.
         */
        @Override
        public RCRTCAudioStreamConfig buildMusicMode() {
            applyMusicMode();
            return config;
        }

        @Override
        public RCRTCAudioStreamConfig buildDefaultMode() {
            applyDefaultMode();
            return config;
        }

        /**
         * Returns the config with no preset applied, so cells never set through the builder keep
         * their ObservableValue.create starting value.
         */
        @Override
        public RCRTCAudioStreamConfig build() {
            return config;
        }

        /**
         * Each setter below writes one cell and returns the builder itself, so calls can be
         * chained.
         */
        @Override
        public Builder enableAGCLimiter(boolean enabled) {
            agcLimiterOf(config).setValue(enabled);
            return this;
        }

        /**
         * The int level is widened into a float cell, so -3 is stored as -3.0f. getAgcTargetDbov
         * and getAgcGain both read this cell.
         */
        @Override
        public Builder setAGCTargetdbov(int level) {
            agcTargetDbovOf(config).setValue((float)level);
            return this;
        }

        @Override
        public Builder setPreAmplifierLevel(float level) {
            preAmplifierLevelOf(config).setValue(level);
            return this;
        }

        @Override
        public Builder setAGCCompression(int gainDb) {
            agcCompressionOf(config).setValue(gainDb);
            return this;
        }

        @Override
        public Builder enableHighPassFilter(boolean enabled) {
            highPassFilterOf(config).setValue(enabled);
            return this;
        }

        @Override
        public Builder enablePreAmplifier(boolean enabled) {
            preAmplifierOf(config).setValue(enabled);
            return this;
        }

        @Override
        public Builder enableAGCControl(boolean enabled) {
            agcControlOf(config).setValue(enabled);
            return this;
        }

        @Override
        public Builder enableEchoFilter(boolean enabled) {
            echoFilterOf(config).setValue(enabled);
            return this;
        }

        @Override
        public Builder setEchoCancel(AECMode mode) {
            echoCancelModeOf(config).setValue(mode);
            return this;
        }

        @Override
        public Builder setNoiseSuppressionLevel(NSLevel level) {
            noiseSuppressionLevelOf(config).setValue(level);
            return this;
        }

        @Override
        public Builder setNoiseSuppression(NSMode mode) {
            noiseSuppressionModeOf(config).setValue(mode);
            return this;
        }
    }

    public ObservableValue<Boolean> isAgcLimiterEnabled() {
        return agcLimiterEnabled;
    }

    public ObservableValue<Float> getAgcTargetDbov() {
        return agcTargetDbov;
    }

    public ObservableValue<Boolean> isHighPassFilterEnabled() {
        return highPassFilterEnabled;
    }

    public ObservableValue<Float> getPreAmplifierLevel() {
        return preAmplifierLevel;
    }

    public ObservableValue<AudioScenario> getAudioScenario() {
        return audioScenario;
    }

    public ObservableValue<Integer> getFrameSize() {
        return frameSize;
    }

    public ObservableValue<Boolean> isPreAmplifierEnabled() {
        return preAmplifierEnabled;
    }

    public ObservableValue<Boolean> isAgcControlEnabled() {
        return agcControlEnabled;
    }

    public ObservableValue<Boolean> isEchoFilterEnabled() {
        return echoFilterEnabled;
    }

    public ObservableValue<AECMode> getEchoCancelMode() {
        return echoCancelMode;
    }

    public ObservableValue<NSLevel> getNoiseSuppressionLevel() {
        return noiseSuppressionLevel;
    }

    public ObservableValue<NSMode> getNoiseSuppressionMode() {
        return noiseSuppressionMode;
    }

    public ObservableValue<Integer> getAgcCompression() {
        return agcCompression;
    }

    /**
     * getAgcLevel returns the agcCompression cell, so it and getAgcCompression read and write the
     * same value.
     */
    public ObservableValue<Integer> getAgcLevel() {
        return agcCompression;
    }

    /**
     * getAgcGain returns the agcTargetDbov cell, not a separate gain value.
     */
    public ObservableValue<Float> getAgcGain() {
        return agcTargetDbov;
    }

    /**
     * getAecMode, getNsMode, getNsLevel and getAgcEnabled below are likewise aliases for
     * echoCancelMode, noiseSuppressionMode, noiseSuppressionLevel and agcControlEnabled.
     */
    public ObservableValue<AECMode> getAecMode() {
        return echoCancelMode;
    }

    public ObservableValue<NSMode> getNsMode() {
        return noiseSuppressionMode;
    }

    public ObservableValue<NSLevel> getNsLevel() {
        return noiseSuppressionLevel;
    }

    public ObservableValue<Boolean> getAgcEnabled() {
        return agcControlEnabled;
    }

    public ObservableValue<Float> getVolumeLevel() {
        return volumeLevel;
    }

    public ObservableValue<Integer> getStreamType() {
        return streamType;
    }

    public ObservableValue<Boolean> getFollowSystemVolume() {
        return followSystemVolume;
    }

    public ObservableValue<Boolean> getInputEnabled() {
        return inputEnabled;
    }

    public ObservableValue<Boolean> getVrMode() {
        return vrMode;
    }

    public ObservableValue<Boolean> getUseEarpiece() {
        return useEarpiece;
    }
}
