// Stand-in for cn.rongcloud.rtc.core.rongRTC.DevicesUtils of the RongCloud RTC SDK: the SDK's device settings (play mode, codec and audio options) kept for the media engine.
package cn.rongcloud.rtc.core.rongRTC;

import android.media.AudioManager;
import java.util.Map;

public class DevicesUtils {
    public enum AudioPlayMode { MUSIC, SPEEK }

    private static AudioPlayMode playMode = AudioPlayMode.SPEEK;
    private static boolean highProfile;
    private static int encodeColor;
    private static int decodeColor;
    private static int encodeBitRateMode;
    private static boolean texture;
    private static boolean useAudioRecorder;
    private static int audioSource;
    private static int audioSampleRate;
    private static boolean audioStereo;
    private static int audioBitRate;
    private static Map<String, String> cameraParameter;

    public static void setPlayMode(AudioPlayMode mode) { playMode = mode; }
    public static AudioPlayMode getPlayMode() { return playMode; }
    public static int getAudioMode() { return playMode == AudioPlayMode.MUSIC ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION; }
    public static void setHighProfile(boolean b) { highProfile = b; }
    public static void setEnCodeColor(int c) { encodeColor = c; }
    public static void setDeCodeColor(int c) { decodeColor = c; }
    public static void setEnCodeBitRateMode(int m) { encodeBitRateMode = m; }
    public static void setTexture(boolean b) { texture = b; }
    public static void setUseAudioRecoder(boolean b) { useAudioRecorder = b; }
    public static void setAudioSource(int s) { audioSource = s; }
    public static void setAudioSampleRate(int r) { audioSampleRate = r; }
    public static void setAudioStereo(boolean b) { audioStereo = b; }
    public static void setAudioBitRate(int r) { audioBitRate = r; }
    public static void setCustomizedCameraParameter(Map<String, String> p) { cameraParameter = p; }
}
