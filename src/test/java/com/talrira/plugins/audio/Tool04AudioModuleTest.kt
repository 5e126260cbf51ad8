/*
 * Drives AudioModule through a stop, record, stop and play sequence. Before anything is recorded,
 * stopRecord returns a JSON object whose localId is null. After a recording, localId is an .mp3
 * path in the public media audio folder. Playback completion is observed as an EventBus
 * OnAudioPlayComplete event whose result carries that same localId.
 */
package com.talrira.plugins.audio

import android.app.Activity
import com.talrira.im.event.PluginsEventManager
import com.talrira.util.PathUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Tool04AudioModuleTest {

    /** What the web container hears when a voice clip finishes playing. */
    class Listener {
        var played: JSONObject? = null
        /**
         * The cast expects the event result to be a JSONObject; any other type fails the test with
         * a ClassCastException.
         */
        @Subscribe fun on(e: PluginsEventManager.OnAudioPlayComplete) { played = e.result as JSONObject }
    }

    @Test
    fun tool04_recordAClipThenPlayItToTheEnd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val audio = AudioModule.newInstance()
        // Nothing recorded yet: the page gets no clip.
        assertTrue(audio.stopRecord().isNull("localId"))

        audio.startRecord(activity)
        val localId = audio.stopRecord().getString("localId")
        assertEquals(File(PathUtil.getPublicMediaPath(), "audio").absolutePath, File(localId).parent)
        assertTrue(localId.endsWith(".mp3"))

        val listener = Listener()
        EventBus.getDefault().register(listener)
        // Robolectric's media player needs media info for each data source. This registers a 1500
        // ms clip for the recorded path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(localId), ShadowMediaPlayer.MediaInfo(1500, 0))
        audio.playVoice(activity, localId)
        // Advancing the looper by two seconds runs past the 1500 ms duration, so the completion
        // callback fires.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(localId, listener.played!!.getString("localId"))
    }
}
