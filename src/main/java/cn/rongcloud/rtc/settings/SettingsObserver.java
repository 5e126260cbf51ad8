/*
 * Callback contract through which each changed engine setting is pushed, one method per setting.
 * It covers audio capture and processing (stereo, sample and bit rate, noise suppression, echo
 * cancellation, gain control, pre-amplifier, high-pass filter) and video coding (profile, hardware
 * encode and decode, colour formats, frame rate, textures).
 */
package cn.rongcloud.rtc.settings;

import cn.rongcloud.rtc.AudioProcessingParams;

/**
 * Receives the engine settings that RtcSettings.SettingsUpdater changes.
 */
public interface SettingsObserver {

    void setStereoEnable(boolean enable);

    void setAudioSampleRate(int sampleRate);

    void setAudioBitRate(int audioBitRate);

    void setNoiseSuppression(AudioProcessingParams.NoiseSuppressionMode noiseSuppression);

    void setNoiseSuppressionLevel(AudioProcessingParams.NoiseSuppressionLevel noiseSuppressionLevel);

    void setEchoCancel(AudioProcessingParams.AecMode echoCancel);

    void setAgcControl(boolean agcControl);

    void setPreAmplifier(boolean preAmplifier);

    void setPreAmplifierLevel(float preAmplifierLevel);

    void setHighProfile(boolean highProfile);

    void setHwEncode(boolean hwEncode);

    void setHwDecode(boolean hwDecode);

    void setHighPass(boolean highPass);

    /**
     * Colour formats arrive as raw int codes; the interface gives no enum or range to check them
     * against.
     */
    void setEncodeColor(int encodeColor);

    void setDecodeColor(int decodeColor);

    void setAudioSource(int audioSource);

    void setEncodeBitRateMode(AudioProcessingParams.BitRateMode bitRateMode);

    void setAgcTargetDBOV(int agcTargetDBOV);

    void setAgcCompression(int agcCompression);

    void setEchoCancelFilterEnable(boolean echoCancelFilterEnable);

    void setHwEncoderFrameRate(int hwEncoderFrameRate);

    void setTextureEnable(boolean textureEnable);
}
