/*
 * Checks the engine settings layer and the stream config builders. loaded() builds an RtcSettings
 * over a new session manager and loads it, so a second call reads back only what the first
 * instance persisted, which is how reloads are tested. SettingsUpdater applies a JSON object key
 * by key to a loaded instance. The builder tests read results through the impl classes' holder
 * fields, and one shows a built audio config still following later builder calls.
 */
package cn.rongcloud.rtc.settings

import cn.rongcloud.rtc.AudioProcessingParams
import cn.rongcloud.rtc.api.RCRTCConfig
import cn.rongcloud.rtc.api.stream.RCRTCAudioStreamConfig
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig
import cn.rongcloud.rtc.base.RCRTCParamsType
import cn.rongcloud.rtc.config.RCRTCConfigImpl
import cn.rongcloud.rtc.stream.impl.AudioStreamConfigImpl
import cn.rongcloud.rtc.utils.RongRTCSessionManager
import io.rong.calllib.RongCallClient
import io.rong.imlib.RCRTCConfigCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * CALL-07, the engine settings: the call plugins' engine config, JSON pushed to the engine (kept in its
 * session store and read back), and the stream configs.
 */
@RunWith(RobolectricTestRunner::class)
class Call07RtcSettingsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each call is a fresh instance over a fresh session manager, so any values it sees come from
     * the persisted store.
     */
    private fun loaded() = RtcSettings(app, RongRTCSessionManager(app)).apply { loadSettings() }

    @Test
    fun call07_settingsPushedAsJsonAreAppliedAndSurviveAReload() {
        val settings = loaded()
        RtcSettings.SettingsUpdater(settings).updateFromJson(
            """{"videoWidth":720,"audioSampleRate":16000,"agcControl":false,"preAmplifierLevel":0.5,
               "echoCancel":0,"noiseSuppressionLevel":2,"encodeBitRateMode":1}"""
        )
        // The update is visible at once on the same instance, before any reload.
        assertEquals(16000, settings.getAudioSampleRate())

        val reloaded = loaded()
        assertEquals(720, reloaded.videoWidth.get())
        // videoHeight was not in the JSON, so a reload gives 640 while videoWidth becomes 720.
        assertEquals(640, reloaded.videoHeight.get())
        assertEquals(16000, reloaded.getAudioSampleRate())
        assertFalse(reloaded.isAgcControl)
        assertEquals(0.5f, reloaded.getPreAmplifierLevel(), 0f)
        // Numeric JSON values map to enums: echoCancel 0 gives AEC_MODE0, noiseSuppressionLevel 2
        // gives NS_HIGH and encodeBitRateMode 1 gives VBR.
        assertEquals(AudioProcessingParams.AecMode.AEC_MODE0, reloaded.getEchoCancel())
        assertEquals(AudioProcessingParams.NoiseSuppressionLevel.NS_HIGH, reloaded.getNoiseSuppressionLevel())
        assertEquals(AudioProcessingParams.BitRateMode.VBR, reloaded.getEncodeBitRateMode())
    }

    @Test
    fun call07_aMistypedValueStopsTheUpdateThere() {
        // "videoFps" holds a string where a number is expected; it sits between two valid keys.
        RtcSettings.SettingsUpdater(loaded()).updateFromJson("""{"minRate":100,"videoFps":"fast","audioBitRate":64}""")

        val reloaded = loaded()
        // minRate comes before the bad key and is stored as 100.
        assertEquals(100, reloaded.minRate.get())
        assertEquals(15, reloaded.videoFps.get())
        // audioBitRate comes after the bad key; the test expects 30 rather than 64, so nothing
        // after the mistyped value is applied.
        assertEquals(30, reloaded.getAudioBitRate())
    }

    @Test
    fun call07_aVideoConfigTakesUnsetRatesFromItsResolution() {
        val resolution = RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640
        // Only the resolution and maxRate are set, so the other rates are left for the builder to
        // fill in.
        val config = RCRTCVideoStreamConfig.Builder.create().setVideoResolution(resolution).setMaxRate(1500).build()

        assertEquals(1500, config.maxRate)
        // An unset minRate takes the resolution's own minBitRate, and the fps falls back to
        // Fps_15.
        assertEquals(resolution.minBitRate, config.minRate)
        assertEquals(RCRTCParamsType.RCRTCVideoFps.Fps_15, config.videoFps)
    }

    @Test
    fun call07_theMusicPresetOfAMicStreamConfigAndALaterChange() {
        val builder = RCRTCAudioStreamConfig.Builder.create()
        // Cast to the impl so that its holder fields can be read with get().
        val config = builder.buildMusicMode() as AudioStreamConfigImpl

        assertEquals(RCRTCParamsType.AudioScenario.MUSIC, config.audioScenario.get())
        assertEquals(256, config.frameSize.get())
        assertEquals(RCRTCParamsType.NSLevel.NS_LOW, config.noiseSuppressionLevel.get())
        assertTrue(config.isPreAmplifierEnabled.get())
        assertFalse(config.isAgcControlEnabled.get())

        // The change goes to the builder after build(); the assertion expects the built config to
        // show AEC_MODE2, so builder and config share this state.
        builder.setEchoCancel(RCRTCParamsType.AECMode.AEC_MODE2)
        assertEquals(RCRTCParamsType.AECMode.AEC_MODE2, config.echoCancelMode.get())
    }

    @Test
    fun call07_theCallPluginsSampleRateReachesTheEngineConfig() {
        RCRTCConfigCompat.setRTCConfig()

        // setRTCConfig pushes the call plugin's settings into the engine config that
        // RongCallClient holds, read back here as the impl.
        val config = RongCallClient.getInstance().rtcConfig as RCRTCConfigImpl
        assertEquals(16000, config.audioSampleRate.get())
    }

    @Test
    fun call07_aStatusReportIntervalBelow100IsRefused() {
        // The second call passes 50, which is below 100 and is ignored, so the config keeps 500.
        val builder = RCRTCConfig.Builder.create().setStatusReportInterval(500).setStatusReportInterval(50)

        assertEquals(500, (builder.build() as RCRTCConfigImpl).statusReportInterval.get())
    }
}
