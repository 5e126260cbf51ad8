// Stand-in for cn.rongcloud.rtc.settings.RtcConfig of the RongCloud RTC SDK: the engine's media settings (audio processing, codecs, capture), with the SDK's defaults.
package cn.rongcloud.rtc.settings;

import cn.rongcloud.rtc.AudioProcessingParams;
import java.util.HashMap;
import java.util.Map;

public class RtcConfig {
    private boolean texture = true;
    private boolean hardwareEncode = true;
    private boolean hardwareDecode = true;
    private boolean highProfile;
    private int audioSampleRate = 48000;
    private int audioSource = 7;
    private boolean audioStereo;
    private int audioBitRate = 30;
    private int cameraOrientation = 90;
    private int frameOrientation = -1;
    private boolean highPassFilter = true;
    private AudioProcessingParams.AecMode echoCancelMode = AudioProcessingParams.AecMode.AEC_MODE2;
    private boolean echoCancelFilter;
    private AudioProcessingParams.NoiseSuppressionMode noiseSuppressionMode = AudioProcessingParams.NoiseSuppressionMode.NS_MODE0;
    private AudioProcessingParams.NoiseSuppressionLevel noiseSuppressionLevel = AudioProcessingParams.NoiseSuppressionLevel.NS_MODERATE;
    private boolean autoGainControl = true;
    private int agcTargetDbov = -3;
    private int agcCompressionLevel = 9;
    private boolean preAmplifier = true;
    private float preAmplifierLevel = 1.0f;
    private boolean enableTinyStream = true;
    private int encodeColor;
    private int decodeColor;
    private boolean useAudioRecorder;
    private Map<String, String> customizedCameraParameter = new HashMap<>();
    private AudioProcessingParams.AudioScenario audioScenario = AudioProcessingParams.AudioScenario.DEFAULT;
    private int encodeBitRateMode = AudioProcessingParams.BitRateMode.CBR.getValue();

    public boolean isTexture() { return texture; }
    public boolean isHardwareEncode() { return hardwareEncode; }
    public boolean isHardwareDecode() { return hardwareDecode; }
    public boolean isHighProfile() { return highProfile; }
    public int getAudioSampleRate() { return audioSampleRate; }
    public int getAudioSource() { return audioSource; }
    public boolean isAudioStereo() { return audioStereo; }
    public int getAudioBitRate() { return audioBitRate; }
    public int getCameraOrientation() { return cameraOrientation; }
    public int getFrameOrientation() { return frameOrientation; }
    public boolean isHighPassFilter() { return highPassFilter; }
    public AudioProcessingParams.AecMode getEchoCancelMode() { return echoCancelMode; }
    public boolean isEchoCancelFilter() { return echoCancelFilter; }
    public AudioProcessingParams.NoiseSuppressionMode getNoiseSuppressionMode() { return noiseSuppressionMode; }
    public AudioProcessingParams.NoiseSuppressionLevel getNoiseSuppressionLevel() { return noiseSuppressionLevel; }
    public boolean isAutoGainControl() { return autoGainControl; }
    public int getAgcTargetDbov() { return agcTargetDbov; }
    public int getAgcCompressionLevel() { return agcCompressionLevel; }
    public boolean isPreAmplifier() { return preAmplifier; }
    public float getPreAmplifierLevel() { return preAmplifierLevel; }
    public boolean isEnableTinyStream() { return enableTinyStream; }
    public boolean isTinyStreamEnabled() { return enableTinyStream; }
    public int getEncodeColor() { return encodeColor; }
    public int getDecodeColor() { return decodeColor; }
    public boolean isUseAudioRecorder() { return useAudioRecorder; }
    public Map<String, String> getCustomizedCameraParameter() { return customizedCameraParameter; }
    public AudioProcessingParams.AudioScenario getAudioScenario() { return audioScenario; }
    public int getEncodeBitRateMode() { return encodeBitRateMode; }

    @Override
    public String toString() {
        return "RtcConfig{texture=" + texture + ", sampleRate=" + audioSampleRate + ", stereo=" + audioStereo + "}";
    }
}
