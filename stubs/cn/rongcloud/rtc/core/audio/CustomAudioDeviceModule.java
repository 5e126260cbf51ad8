// Stand-in for cn.rongcloud.rtc.core.audio.CustomAudioDeviceModule of the RongCloud RTC SDK: the SDK's audio device module over its recorder and player (no device here).
package cn.rongcloud.rtc.core.audio;

import android.content.Context;
import cn.rongcloud.rtc.core.RongAudioRecord;
import cn.rongcloud.rtc.core.RongAudioTrack;

public class CustomAudioDeviceModule implements AudioDeviceModule {
    private boolean speakerMute;

    public static Builder builder(Context context) { return new Builder(); }

    @Override
    public void setSpeakerMute(boolean mute) { speakerMute = mute; }

    public boolean isSpeakerMute() { return speakerMute; }

    @Override
    public void release() {}

    public static class Builder {
        /**
         * These setters and createAudioDeviceModule ignore their arguments, unlike the SDK's
         * builder, which builds the module from them.
         */
        public Builder setAudioSource(int source) { return this; }
        public Builder setSampleRate(int rate) { return this; }
        public Builder setUseStereoInput(boolean stereo) { return this; }
        public Builder setUseStereoOutput(boolean stereo) { return this; }

        public AudioDeviceModule createAudioDeviceModule(RongAudioRecord record, RongAudioTrack track) {
            return new CustomAudioDeviceModule();
        }
    }
}
