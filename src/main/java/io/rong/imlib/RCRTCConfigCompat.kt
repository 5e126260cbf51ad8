/*
 * Applies an RTC config with a 16000 Hz audio sample rate to the call client.
 */
package io.rong.imlib

import cn.rongcloud.rtc.api.RCRTCConfig

import io.rong.calllib.RongCallClient

class RCRTCConfigCompat {
    companion object {
        fun setRTCConfig() {
            RongCallClient.getInstance().setRTCConfig(RCRTCConfig.Builder.create().setAudioSampleRate(16000))
        }
    }
}
