/*
 * Controls the local microphone stream. Capture volume, mute and audio scenario calls all go to
 * the shared LocalStreamManager singleton, while start and stop defer to the base audio stream.
 * setAudioConfig turns a public audio config into an AudioProcessingParams scenario setter,
 * copying only the options the caller marked as set. release resets the singleton's state rather
 * than anything held in this object.
 */
package cn.rongcloud.rtc.stream.impl;

import cn.rongcloud.rtc.AudioProcessingParams;
import cn.rongcloud.rtc.api.stream.RCRTCAudioStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RCRTCSyncCallBack;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.media.LocalStreamManager;

public class LocalMicOutputStream extends AudioOutputStreamImpl implements RCRTCMicOutputStream {
    /**
     * Mirrors the last volume passed to adjustRecordingVolume; getRecordingVolume reads the
     * manager instead of this field.
     */
    public int recordingVolume = 100;
    private RCRTCAudioStreamConfig audioConfig;

    public LocalMicOutputStream(String streamId, RCRTCMediaType type, AVOutputStream outputCore) {
        super(streamId, type, outputCore);
    }

    @Override
    public void adjustRecordingVolume(int volume) {
        LocalStreamManager.getInstance().setVolume(volume);
        recordingVolume = volume;
    }

    @Override
    public int getRecordingVolume() {
        return LocalStreamManager.getInstance().getVolume();
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void release() {
        LocalStreamManager.getInstance().reset();
    }

    /**
     * 设置音频属性
     * @param audioConfig AudioStreamConfigImpl
     */
    @Override
    public void setAudioConfig(RCRTCAudioStreamConfig audioConfig) {
        // The argument must be an AudioStreamConfigImpl, or the cast throws ClassCastException.
        // Because the cast happens before the assignment, a failed call leaves the stored config
        // unchanged.
        applyConfig((AudioStreamConfigImpl) audioConfig);
        this.audioConfig = audioConfig;
    }

    // 只构建参数对象，不会应用到采集端
    private void applyConfig(AudioStreamConfigImpl audioConfig) {
        AudioProcessingParams.AudioScenarioSetter audioScenarioSetter = new AudioProcessingParams.AudioScenarioSetter();

        // Each option is copied only when isSet() reports that it was given, so unset options are
        // never written to the setter.
        if (audioConfig.getAgcLevel().isSet()) {// 增益等级
            audioScenarioSetter.setAgcLevel(audioConfig.getAgcLevel().get());
        }
        if (audioConfig.getAgcGain().isSet()) {// 增益值
            // The gain is narrowed to int with intValue() before it reaches the setter.
            int i = audioConfig.getAgcGain().get().intValue();
            audioScenarioSetter.setAgcGain(i);
        }
        if (audioConfig.getAecMode().isSet()) {// 回声消除模式
            // Public enums are mapped to the AudioProcessingParams enums through their numeric
            // values, using getValue() and fromValue(), so the two sides must keep matching
            // values.
            AudioProcessingParams.AecMode e = AudioProcessingParams.AecMode.fromValue(audioConfig.getAecMode().get().getValue());
            audioScenarioSetter.setAecMode(e);
        }
        if (audioConfig.getNsMode().isSet()) {// 降噪模式
            AudioProcessingParams.NoiseSuppressionMode nsMode = AudioProcessingParams.NoiseSuppressionMode.fromValue(audioConfig.getNsMode().get().getValue());
            audioScenarioSetter.setNsMode(nsMode);
        }
        if (audioConfig.getNsLevel().isSet()) {// 降噪等级
            AudioProcessingParams.NoiseSuppressionLevel nsLevel = AudioProcessingParams.NoiseSuppressionLevel.fromValue(audioConfig.getNsLevel().get().getValue());
            audioScenarioSetter.setNsLevel(nsLevel);
        }
        if (audioConfig.getAgcEnabled().isSet()) {// 自动增益
            audioScenarioSetter.setAgcEnabled(audioConfig.getAgcEnabled().get());
        }

        if (audioConfig.getVolumeLevel().isSet()) {// 音量
            float volume = audioConfig.getVolumeLevel().get();
            audioScenarioSetter.setVolumeLevel(volume);
        }
        if (audioConfig.getAudioScenario().isSet()) {// 音频场景
            AudioProcessingParams.AudioScenario scenario = AudioProcessingParams.AudioScenario.fromValue(audioConfig.getAudioScenario().get().getValue());
            audioScenarioSetter.setAudioScenario(scenario);
        }
        if (audioConfig.getStreamType().isSet()) {// 媒体数据流类型
            audioScenarioSetter.setStreamType(audioConfig.getStreamType().get());
        }
        if (audioConfig.getFollowSystemVolume().isSet()) {// 根据系统音量调整采集音量
            audioScenarioSetter.setFollowSystemVolume(audioConfig.getFollowSystemVolume().get());
        }
        if (audioConfig.getInputEnabled().isSet()) {// 输入
            audioScenarioSetter.setInputEnabled(audioConfig.getInputEnabled().get());
        }
        if (audioConfig.getVrMode().isSet()) {// VR模式
            audioScenarioSetter.setVrMode(audioConfig.getVrMode().get());
        }
        if (audioConfig.getUseEarpiece().isSet()) {// 通话时使用设备听筒
            audioScenarioSetter.setUseEarpiece(audioConfig.getUseEarpiece().get());
        }
    }

    @Override
    public void setMicrophoneDisable(boolean isMute) {
        // Muting goes through the manager, and isMicrophoneDisable reads the state back from it,
        // so this class keeps no mute flag of its own.
        LocalStreamManager.getInstance().muteLocalAudio(isMute);
    }

    @Override
    public boolean isMicrophoneDisable() {
        return LocalStreamManager.getInstance().isMicrophoneMuted();
    }

    @Override
    public void changeAudioScenario(RCRTCParamsType.AudioScenario scenario) {
        // Maps by enum constant name: valueOf throws IllegalArgumentException if
        // AudioProcessingParams.AudioScenario has no constant with the same name.
        LocalStreamManager.getInstance().changeAudioScenario(AudioProcessingParams.AudioScenario.valueOf(scenario.name()));
    }

    @Override
    public void changeAudioScenario(RCRTCParamsType.AudioScenario scenario, RCRTCSyncCallBack callBack) {
        // Uses the same name mapping, and passes the callback through to the manager.
        LocalStreamManager.getInstance().changeAudioScenario(AudioProcessingParams.AudioScenario.valueOf(scenario.name()), callBack);
    }

}
