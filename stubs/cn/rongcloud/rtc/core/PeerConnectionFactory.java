// Stand-in for cn.rongcloud.rtc.core.PeerConnectionFactory of the RongCloud RTC SDK: WebRTC's PeerConnectionFactory: makes the sources, tracks and local streams (no native media).
package cn.rongcloud.rtc.core;

import android.content.Context;
import cn.rongcloud.rtc.core.audio.AudioDeviceModule;

public class PeerConnectionFactory {
    public static class Options {
        public boolean disableNetworkMonitor;
        public boolean disableEncryption;
    }

    public static class InitializationOptions {
        public static Builder builder(Context context) { return new Builder(); }

        public static class Builder {
            public Builder setFieldTrials(String fieldTrials) { return this; }

            public Builder setEnableInternalTracer(boolean enable) { return this; }

            public InitializationOptions createInitializationOptions() { return new InitializationOptions(); }
        }
    }

    private static String fieldTrials = "";

    /**
     * Does nothing here, while WebRTC loads and initializes its native library.
     */
    public static void initialize(InitializationOptions options) {}

    public static void initializeFieldTrials(String trials) { fieldTrials = trials; }

    public static String getFieldTrials() { return fieldTrials; }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        public Builder setOptions(Options options) { return this; }

        public Builder setVideoDecoderFactory(VideoDecoderFactory factory) { return this; }

        public Builder setVideoEncoderFactory(VideoEncoderFactory factory) { return this; }

        public Builder setAudioDeviceModule(AudioDeviceModule module) { return this; }

        public PeerConnectionFactory createPeerConnectionFactory() { return new PeerConnectionFactory(); }
    }

    public AudioSource createAudioSource(MediaConstraints constraints) { return new AudioSource(constraints); }

    /**
     * The source is ignored, so this track is not tied to it, unlike WebRTC, which builds the
     * track from the source.
     */
    public AudioTrack createAudioTrack(String id, AudioSource source) { return new AudioTrack(id); }

    public VideoSource createVideoSource(boolean isScreencast) { return new VideoSource(isScreencast); }

    public VideoTrack createVideoTrack(String id, VideoSource source) { return new VideoTrack(id); }

    public MediaStream createLocalMediaStream(String label) { return new MediaStream(label); }

    public void dispose() {}
}
