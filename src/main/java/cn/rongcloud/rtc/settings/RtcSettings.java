/*
 * Holds the app's video, audio and codec settings as observable values and moves them between a
 * key-value session store and an incoming JSON message. loadSettings, which delegates the audio
 * part to initAudioSettings, reads each key from the RongRTCSessionManager with a built-in default
 * and wraps it in an ObservableValue. The getters unbox those values for callers. SettingsUpdater
 * changes the same values in place. Its updateFromJson method also writes each received key back
 * to the store, so the next loadSettings reads it again.
 */
package cn.rongcloud.rtc.settings;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import cn.rongcloud.rtc.AudioProcessingParams;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.utils.RongRTCSessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcSettings {
    private static final String TAG = "e";
    /**
     * Set to false by the constructor and loadSettings, and to true at the start of
     * updateFromJson. Nothing shown resets it afterwards, so isUpdating stays true from the first
     * updateFromJson call until the next loadSettings.
     */
    private boolean updating;
    /**
     * The only source and sink for stored values. Reads use getInt/getBool/getFloat/getString with
     * a default, and writes use the matching put methods in updateFromJson.
     */
    private RongRTCSessionManager sessionManager;

    /**
     * All of these public fields are null until loadSettings runs. Fields with no getter here
     * (rates, size, fps, key-frame interval, encoder frame rate) are read straight from the field
     * by other code.
     */
    public ObservableValue<Integer> minRate, maxRate, videoWidth, videoHeight;
    public ObservableValue<Integer> videoFps;

    public ObservableValue<Integer> keyFrameInterval;
    public ObservableValue<Integer> audioSampleRate;
    public ObservableValue<Integer> audioBitRate;
    public ObservableValue<Boolean> agcControl;
    public ObservableValue<Boolean> highPass;
    public ObservableValue<Integer> agcTargetDBOV;
    public ObservableValue<Integer> agcCompression;
    public ObservableValue<Boolean> preAmplifier;
    public ObservableValue<Float> preAmplifierLevel;


    public ObservableValue<AudioProcessingParams.NoiseSuppressionMode> noiseSuppression;
    public ObservableValue<AudioProcessingParams.NoiseSuppressionLevel> noiseSuppressionLevel;
    public ObservableValue<AudioProcessingParams.AecMode> echoCancel;
    public ObservableValue<Boolean> echoCancelFilterEnable;
    public ObservableValue<Boolean> stereoEnable;

    public ObservableValue<Boolean> textureEnable;
    public ObservableValue<Boolean> highProfile;
    public ObservableValue<Boolean> hwEncode;
    public ObservableValue<Boolean> hwDecode;

    public ObservableValue<Integer> encodeColor, decodeColor;
    public ObservableValue<Integer> hwEncoderFrameRate;
    public ObservableValue<AudioProcessingParams.BitRateMode> encodeBitRateMode;
    public ObservableValue<Integer> audioSource;
    public ObservableValue<Boolean> useAudioRecorder;


    /**
     * The context argument is not kept or used. No setting is loaded here, so loadSettings must be
     * called before any getter or SettingsUpdater setter, or they dereference a null field.
     */
    public RtcSettings(Context context, RongRTCSessionManager sessionManager) {
        updating = false;
        this.sessionManager = sessionManager;

    }

    /**
     * Reassigns every ObservableValue field from the store and falls back to the literal default
     * when a key is missing. Setter changes that were never written to the store, such as direct
     * SettingsUpdater calls outside updateFromJson, are therefore replaced by the stored or
     * default value on the next call.
     */
    public void loadSettings() {
        updating = false;
        minRate = ObservableValue.of(sessionManager.getInt("minRate", 0));
        maxRate = ObservableValue.of(sessionManager.getInt("maxRate", 0));
        // Width and height both default to the RESOLUTION_480_640 entry, and fps defaults to
        // Fps_15, so a fresh store yields a matching size and rate from the library's own enums.
        videoWidth = ObservableValue.of(sessionManager.getInt("videoWidth", RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640.getWidth()));
        videoHeight = ObservableValue.of(sessionManager.getInt("videoHeight", RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640.getHeight()));
        videoFps = ObservableValue.of(sessionManager.getInt("videoFps", RCRTCParamsType.RCRTCVideoFps.Fps_15.getFps()));
        textureEnable = ObservableValue.of(sessionManager.getBool("textureEnable", true));
        hwEncoderFrameRate = ObservableValue.of(sessionManager.getInt("hwEncoderFrameRate", 15));
        // The field is keyFrameInterval but the store key is "hwEncoderKeyFrameInterval", which is
        // also the JSON key updateFromJson reads. Any code that persists this value must use the
        // longer key.
        keyFrameInterval = ObservableValue.of(sessionManager.getInt("hwEncoderKeyFrameInterval", 100));
        audioSampleRate = ObservableValue.of(sessionManager.getInt("audioSampleRate", 48000));

        // Loads the audio-processing group between the video and codec groups. The order of
        // loading has no effect on values because each field reads its own key.
        initAudioSettings();

        highProfile = ObservableValue.of(sessionManager.getBool("highProfile", false));
        hwEncode = ObservableValue.of(sessionManager.getBool("hwEncode", true));
        hwDecode = ObservableValue.of(sessionManager.getBool("hwDecode", true));
        encodeColor = ObservableValue.of(sessionManager.getInt("encodeColor", 0));
        decodeColor = ObservableValue.of(sessionManager.getInt("decodeColor", 0));
        // The bit-rate mode is stored as the enum constant's name() string. Enum.valueOf throws
        // IllegalArgumentException if the stored string matches no constant, and that exception
        // would abort loadSettings before the remaining fields are assigned.
        encodeBitRateMode = ObservableValue.of(AudioProcessingParams.BitRateMode.valueOf(sessionManager.getString("encodeBitRateMode", AudioProcessingParams.BitRateMode.CBR.name())));

        useAudioRecorder = ObservableValue.of(sessionManager.getBool("useAudioRecorder", true));
        // The default is the Android MediaRecorder.AudioSource.VOICE_COMMUNICATION constant. The
        // stored value is kept as a raw int, with no check that it is a valid source.
        audioSource = ObservableValue.of(sessionManager.getInt("audioSource", MediaRecorder.AudioSource.VOICE_COMMUNICATION));
    }

    /**
     * Public, so it can be called alone to reload only the audio-processing fields and
     * audioBitRate from the store. The video and codec fields keep their current objects.
     */
    public void initAudioSettings() {
        agcControl = ObservableValue.of(sessionManager.getBool("agcControl", true));
        highPass = ObservableValue.of(sessionManager.getBool("highPass", true));
        // The defaults are -3 for the AGC target and 9 for compression. They are used as plain
        // ints, and no range is enforced here or in updateFromJson.
        agcTargetDBOV = ObservableValue.of(sessionManager.getInt("agcTargetDBOV", -3));
        agcCompression = ObservableValue.of(sessionManager.getInt("agcCompression", 9));
        preAmplifier = ObservableValue.of(sessionManager.getBool("preAmplifier", true));
        preAmplifierLevel = ObservableValue.of(sessionManager.getFloat("preAmplifierLevel", 1.0f));

        // The three enum settings follow the same pattern as encodeBitRateMode. Stored names are
        // turned back into constants with valueOf, while updateFromJson receives them as numeric
        // codes and converts them with fromValue.
        noiseSuppression = ObservableValue.of(AudioProcessingParams.NoiseSuppressionMode.valueOf(sessionManager.getString("noiseSuppression", AudioProcessingParams.NoiseSuppressionMode.NS_MODE0.name())));
        noiseSuppressionLevel = ObservableValue.of(AudioProcessingParams.NoiseSuppressionLevel.valueOf(sessionManager.getString("noiseSuppressionLevel", AudioProcessingParams.NoiseSuppressionLevel.NS_MODERATE.name())));
        echoCancel = ObservableValue.of(AudioProcessingParams.AecMode.valueOf(sessionManager.getString("echoCancel", AudioProcessingParams.AecMode.AEC_MODE2.name())));
        echoCancelFilterEnable = ObservableValue.of(sessionManager.getBool("echoCancelFilterEnable", false));
        stereoEnable = ObservableValue.of(sessionManager.getBool("stereoEnable", false));

        // Default of 30. No unit conversion is done here, and updateFromJson stores whatever int
        // the JSON carries.
        audioBitRate = ObservableValue.of(sessionManager.getInt("audioBitRate", 30));
    }


    /**
     * Reports whether updateFromJson has been entered since the last loadSettings, not whether an
     * update is in progress right now.
     */
    public boolean isUpdating() {
        return updating;
    }

    /**
     * Each getter unboxes the wrapped value. For the primitive-returning ones, a null stored
     * through set() raises NullPointerException on unboxing.
     */
    public int getAudioSampleRate() {
        return audioSampleRate.get();
    }

    public boolean isAgcControl() {
        return agcControl.get();
    }

    public int getAgcTargetDBOV() {
        return agcTargetDBOV.get();
    }

    public boolean isHighPass() {
        return highPass.get();
    }

    public int getAgcCompression() {
        return agcCompression.get();
    }

    public boolean isPreAmplifier() {
        return preAmplifier.get();
    }

    public float getPreAmplifierLevel() {
        return preAmplifierLevel.get();
    }

    public AudioProcessingParams.NoiseSuppressionMode getNoiseSuppression() {
        return noiseSuppression.get();
    }

    public AudioProcessingParams.NoiseSuppressionLevel getNoiseSuppressionLevel() {
        return noiseSuppressionLevel.get();
    }

    public AudioProcessingParams.AecMode getEchoCancel() {
        return echoCancel.get();
    }

    public boolean isEchoCancelFilterEnable() {
        return echoCancelFilterEnable.get();
    }

    public boolean isStereoEnable() {
        return stereoEnable.get();
    }

    public int getAudioBitRate() {
        return audioBitRate.get();
    }

    public boolean isHighProfile() {
        return highProfile.get();
    }

    public boolean isHwEncode() {
        return hwEncode.get();
    }

    public boolean isHwDecode() {
        return hwDecode.get();
    }

    public int getEncodeColor() {
        return encodeColor.get();
    }

    public int getDecodeColor() {
        return decodeColor.get();
    }

    public AudioProcessingParams.BitRateMode getEncodeBitRateMode() {
        return encodeBitRateMode.get();
    }

    public boolean isUseAudioRecorder() {
        return useAudioRecorder.get();
    }

    public int getAudioSource() {
        return audioSource.get();
    }

    public boolean isTextureEnable() {
        return textureEnable.get();
    }

    /**
     * Writes into the private fields of the RtcSettings it was given, which a static nested class
     * can do. The setters change only the in-memory ObservableValue; updateFromJson is the only
     * place that also writes to the session store.
     */
    public static class SettingsUpdater implements SettingsObserver {
        private RtcSettings settings;

        public SettingsUpdater(RtcSettings rtcSettings) {
            this.settings = rtcSettings;
        }

        public void setMinRate(int minRate) {
            settings.minRate.set(minRate);
        }

        public void setMaxRate(int maxRate) {
            settings.maxRate.set(maxRate);
        }

        /**
         * Like every setter here, this only calls set() on the existing ObservableValue. It does
         * not replace the object, so anything holding the current instance sees the change.
         */
        @Override
        public void setStereoEnable(boolean enable) {
            settings.stereoEnable.set(enable);
        }

        @Override
        public void setAudioSampleRate(int sampleRate) {
            settings.audioSampleRate.set(sampleRate);
        }


        @Override
        public void setAudioBitRate(int audioBitRate) {
            settings.audioBitRate.set(audioBitRate);
        }

        @Override
        public void setNoiseSuppression(AudioProcessingParams.NoiseSuppressionMode noiseSuppression) {
            settings.noiseSuppression.set(noiseSuppression);
        }

        @Override
        public void setNoiseSuppressionLevel(AudioProcessingParams.NoiseSuppressionLevel noiseSuppressionLevel) {
            settings.noiseSuppressionLevel.set(noiseSuppressionLevel);

        }

        @Override
        public void setEchoCancel(AudioProcessingParams.AecMode echoCancel) {
            settings.echoCancel.set(echoCancel);

        }

        @Override
        public void setAgcControl(boolean agcControl) {
            settings.agcControl.set(agcControl);
        }

        @Override
        public void setPreAmplifier(boolean preAmplifier) {
            settings.preAmplifier.set(preAmplifier);

        }

        @Override
        public void setPreAmplifierLevel(float preAmplifierLevel) {
            settings.preAmplifierLevel.set(preAmplifierLevel);
        }

        @Override
        public void setHighProfile(boolean highProfile) {
            settings.highProfile.set(highProfile);
        }

        @Override
        public void setHwEncode(boolean hwEncode) {
            settings.hwEncode.set(hwEncode);
        }

        @Override
        public void setHwDecode(boolean hwDecode) {
            settings.hwDecode.set(hwDecode);
        }

        @Override
        public void setHighPass(boolean highPass) {
            settings.highPass.set(highPass);
        }

        @Override
        public void setEncodeColor(int encodeColor) {
            settings.encodeColor.set(encodeColor);
        }

        @Override
        public void setDecodeColor(int decodeColor) {
            settings.decodeColor.set(decodeColor);
        }

        public void setUseAudioRecorder(boolean useAudioRecorder) {
            settings.useAudioRecorder.set(useAudioRecorder);
        }

        @Override
        public void setAudioSource(int audioSource) {
            settings.audioSource.set(audioSource);
        }

        @Override
        public void setEncodeBitRateMode(AudioProcessingParams.BitRateMode bitRateMode) {
            settings.encodeBitRateMode.set(bitRateMode);
        }

        @Override
        public void setAgcTargetDBOV(int agcTargetDBOV) {
            settings.agcTargetDBOV.set(agcTargetDBOV);
        }

        @Override
        public void setAgcCompression(int agcCompression) {
            settings.agcCompression.set(agcCompression);

        }

        public void setVideoWidth(int videoWidth) {
            settings.videoWidth.set(videoWidth);
        }

        public void setVideoHeight(int videoHeight) {
            settings.videoHeight.set(videoHeight);
        }

        public void setVideoFps(int videoFps) {
            settings.videoFps.set(videoFps);
        }

        @Override
        public void setEchoCancelFilterEnable(boolean echoCancelFilterEnable) {
            settings.echoCancelFilterEnable.set(echoCancelFilterEnable);

        }

        @Override
        public void setHwEncoderFrameRate(int hwEncoderFrameRate) {
            settings.hwEncoderFrameRate.set(hwEncoderFrameRate);
        }

        /**
         * Updates the field that loadSettings reads from the "hwEncoderKeyFrameInterval" key.
         */
        public void setKeyFrameInterval(int keyFrameInterval) {
            settings.keyFrameInterval.set(keyFrameInterval);
        }

        @Override
        public void setTextureEnable(boolean textureEnable) {
            settings.textureEnable.set(textureEnable);

        }

        // Applies every key present in the JSON and persists it in the session store.
        public void updateFromJson(String jsonString) {
            // Set before parsing and left true on every exit path, including a parse failure,
            // until loadSettings clears it.
            settings.updating = true;
            try {
                // A string that is not a JSON object throws JSONException here. Control then goes
                // straight to the catch block and no setting is changed.
                JSONObject json = new JSONObject(jsonString);
                int intRate;
                // org.json's isNull is true both for a missing key and for an explicit JSON null,
                // so either one leaves the setting untouched. A partial object such as
                // {"videoFps":30} changes only that one value.
                if (!json.isNull("minRate")) {
                    // getInt throws JSONException when the value cannot be read as a number. For
                    // example, {"minRate":100,"maxRate":"abc"} applies and stores minRate = 100,
                    // then throws on maxRate, and every later key is skipped.
                    intRate = json.getInt("minRate");
                    setMinRate(intRate);
                    settings.sessionManager.putInt("minRate", intRate);
                }
                if (!json.isNull("maxRate")) {
                    intRate = json.getInt("maxRate");
                    setMaxRate(intRate);
                    settings.sessionManager.putInt("maxRate", intRate);
                }
                if (!json.isNull("videoWidth")) {
                    intRate = json.getInt("videoWidth");
                    setVideoWidth(intRate);
                    settings.sessionManager.putInt("videoWidth", intRate);
                }
                if (!json.isNull("videoHeight")) {
                    intRate = json.getInt("videoHeight");
                    setVideoHeight(intRate);
                    settings.sessionManager.putInt("videoHeight", intRate);
                }
                if (!json.isNull("videoFps")) {
                    intRate = json.getInt("videoFps");
                    setVideoFps(intRate);
                    settings.sessionManager.putInt("videoFps", intRate);
                }
                // Here the store is written before the in-memory value, while most other blocks
                // set first. On normal completion the two orders give the same result; they differ
                // only in which side changed if an exception occurs between the two calls.
                if (!json.isNull("audioSampleRate")) {
                    intRate = json.getInt("audioSampleRate");
                    settings.sessionManager.putInt("audioSampleRate", intRate);
                    setAudioSampleRate(intRate);
                }
                if (!json.isNull("audioBitRate")) {
                    intRate = json.getInt("audioBitRate");
                    settings.sessionManager.putInt("audioBitRate", intRate);
                    setAudioBitRate(intRate);
                }
                // Boolean keys use getBoolean, which throws JSONException for values it cannot
                // read as a boolean. A failure here stops the keys that follow in this list.
                if (!json.isNull("agcControl")) {
                    boolean value = json.getBoolean("agcControl");
                    setAgcControl(value);
                    settings.sessionManager.putBool("agcControl", value);
                }
                if (!json.isNull("agcTargetDBOV")) {
                    intRate = json.getInt("agcTargetDBOV");
                    setAgcTargetDBOV(intRate);
                    settings.sessionManager.putInt("agcTargetDBOV", intRate);
                }
                if (!json.isNull("agcCompression")) {
                    intRate = json.getInt("agcCompression");
                    setAgcCompression(intRate);
                    settings.sessionManager.putInt("agcCompression", intRate);
                }
                if (!json.isNull("preAmplifier")) {
                    boolean value = json.getBoolean("preAmplifier");
                    setPreAmplifier(value);
                    settings.sessionManager.putBool("preAmplifier", value);
                }
                if (!json.isNull("preAmplifierLevel")) {
                    // Read as a double and narrowed to float, so 1.5 becomes 1.5f. The float is
                    // what gets stored and set, keeping both in agreement.
                    float floatRate = (float) json.getDouble("preAmplifierLevel");
                    settings.sessionManager.putFloat("preAmplifierLevel", floatRate);
                    setPreAmplifierLevel(floatRate);
                }
                if (!json.isNull("echoCancel")) {
                    // In JSON the mode is a numeric code turned into a constant by fromValue, but
                    // it is stored by name() so that loadSettings can restore it with valueOf.
                    // Both ends must keep this int-to-name mapping in step.
                    AudioProcessingParams.AecMode mode = AudioProcessingParams.AecMode.fromValue(json.getInt("echoCancel"));
                    setEchoCancel(mode);
                    settings.sessionManager.putString("echoCancel", mode.name());
                }
                if (!json.isNull("highPass")) {
                    boolean value = json.getBoolean("highPass");
                    setHighPass(value);
                    settings.sessionManager.putBool("highPass", value);
                }
                if (!json.isNull("echoCancelFilterEnable")) {
                    boolean value = json.getBoolean("echoCancelFilterEnable");
                    setEchoCancelFilterEnable(value);
                    settings.sessionManager.putBool("echoCancelFilterEnable", value);
                }
                // Same numeric-code-in, name-out conversion as echoCancel, applied to the
                // noise-suppression mode and then its level.
                if (!json.isNull("noiseSuppression")) {
                    AudioProcessingParams.NoiseSuppressionMode mode = AudioProcessingParams.NoiseSuppressionMode.fromValue(json.getInt("noiseSuppression"));
                    settings.sessionManager.putString("noiseSuppression", mode.name());
                    setNoiseSuppression(mode);
                }
                if (!json.isNull("noiseSuppressionLevel")) {
                    AudioProcessingParams.NoiseSuppressionLevel level = AudioProcessingParams.NoiseSuppressionLevel.fromValue(json.getInt("noiseSuppressionLevel"));
                    settings.sessionManager.putString("noiseSuppressionLevel", level.name());
                    setNoiseSuppressionLevel(level);
                }
                if (!json.isNull("stereoEnable")) {
                    boolean value = json.getBoolean("stereoEnable");
                    settings.sessionManager.putBool("stereoEnable", value);
                    setStereoEnable(value);
                }
                if (!json.isNull("textureEnable")) {
                    boolean value = json.getBoolean("textureEnable");
                    setTextureEnable(value);
                    settings.sessionManager.putBool("textureEnable", value);
                }
                if (!json.isNull("highProfile")) {
                    boolean value = json.getBoolean("highProfile");
                    settings.sessionManager.putBool("highProfile", value);
                    setHighProfile(value);
                }
                if (!json.isNull("hwEncode")) {
                    boolean value = json.getBoolean("hwEncode");
                    setHwEncode(value);
                    settings.sessionManager.putBool("hwEncode", value);
                }
                if (!json.isNull("hwDecode")) {
                    boolean value = json.getBoolean("hwDecode");
                    setHwDecode(value);
                    settings.sessionManager.putBool("hwDecode", value);
                }
                if (!json.isNull("encodeColor")) {
                    intRate = json.getInt("encodeColor");
                    setEncodeColor(intRate);
                    settings.sessionManager.putInt("encodeColor", intRate);
                }
                if (!json.isNull("decodeColor")) {
                    intRate = json.getInt("decodeColor");
                    setDecodeColor(intRate);
                    settings.sessionManager.putInt("decodeColor", intRate);
                }
                if (!json.isNull("hwEncoderFrameRate")) {
                    intRate = json.getInt("hwEncoderFrameRate");
                    setHwEncoderFrameRate(intRate);
                    settings.sessionManager.putInt("hwEncoderFrameRate", intRate);
                }
                // The JSON key matches the store key, not the field name. Sending
                // "keyFrameInterval" instead is treated as absent by isNull and ignored.
                if (!json.isNull("hwEncoderKeyFrameInterval")) {
                    intRate = json.getInt("hwEncoderKeyFrameInterval");
                    setKeyFrameInterval(intRate);
                    settings.sessionManager.putInt("hwEncoderKeyFrameInterval", intRate);
                }
                if (!json.isNull("encodeBitRateMode")) {
                    // Same conversion as the audio enums: an int from JSON, resolved by fromValue,
                    // stored as name() for valueOf in loadSettings.
                    AudioProcessingParams.BitRateMode mode = AudioProcessingParams.BitRateMode.fromValue(json.getInt("encodeBitRateMode"));
                    setEncodeBitRateMode(mode);
                    settings.sessionManager.putString("encodeBitRateMode", mode.name());
                }
                if (!json.isNull("useAudioRecorder")) {
                    boolean value = json.getBoolean("useAudioRecorder");
                    setUseAudioRecorder(value);
                    settings.sessionManager.putBool("useAudioRecorder", value);
                }
                // Last key processed. A JSONException on any earlier key means this one is never
                // reached, even if it is valid.
                if (!json.isNull("audioSource")) {
                    intRate = json.getInt("audioSource");
                    setAudioSource(intRate);
                    settings.sessionManager.putInt("audioSource", intRate);
                }
            } catch (JSONException e) {
                // Only JSONException is caught. Keys handled before the failure stay applied and
                // stored, later ones are skipped, and nothing is rolled back; other runtime
                // exceptions, such as from fromValue or name(), propagate to the caller.
                e.printStackTrace();
                Log.e(TAG, "valueFromJson: " + e.toString());
            }
        }
    }
}
