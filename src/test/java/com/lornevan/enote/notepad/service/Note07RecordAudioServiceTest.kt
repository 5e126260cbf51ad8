/*
 * Two tests drive RecordAudioService through its IAudioService binder. Each call hands its work to
 * the service's handler looper, so the test idles that looper after every call before reading
 * state. The first test follows the states from prepare to recording to pause to stop and checks
 * the output path. The second test writes fake AMR content into the first file, pauses, resumes,
 * finds the separate part file, writes into it and stops. It then expects the two contents to be
 * joined with the second header dropped, and the part file to be gone.
 */
package com.lornevan.enote.notepad.service

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Note07RecordAudioServiceTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun note07_pageRecordsPausesAndStopsThroughTheAudioService() {
        val intent = Intent()
        val service = Robolectric.buildService(RecordAudioService::class.java, intent).create().get()
        val audio = IAudioService.Stub.asInterface(service.onBind(intent))
        // The shadow of the handler's looper. Idling it runs the work each binder call queued
        // there.
        val worker = shadowOf(service.mServiceHandler.looper)
        val path = tmp.newFolder("recorder").resolve("page1.amr").path

        // A new service reports the prepare state before anything starts.
        assertEquals(RecordAudioService.STATE_RECORD_PREPARE, audio.state)
        audio.start(path)
        worker.idle()
        assertTrue(audio.isRecording)
        assertEquals(RecordAudioService.STATE_RECORDING, audio.state)
        assertEquals(path, audio.path)
        // Starting creates the file at the given path.
        assertTrue(File(path).exists())

        audio.pause()
        worker.idle()
        assertEquals(RecordAudioService.STATE_RECORD_PAUSE, audio.state)
        assertFalse(audio.isRecording)

        audio.stop()
        worker.idle()
        assertFalse(audio.isRecording)
        // The path is still reported after stopping.
        assertEquals(path, audio.path)
    }

    @Test
    fun note07_aRecordingResumedAfterAPauseIsJoinedToTheFirstPartWithNothingElse() {
        val intent = Intent()
        val service = Robolectric.buildService(RecordAudioService::class.java, intent).create().get()
        val audio = IAudioService.Stub.asInterface(service.onBind(intent))
        val worker = shadowOf(service.mServiceHandler.looper)
        val page = tmp.newFolder("recorder").resolve("page1.amr")

        audio.start(page.path)
        worker.idle()
        // What the recorder wrote for the first part.
        page.writeText("#!AMR\nfirst")
        audio.pause()
        worker.idle()
        audio.reStart()
        worker.idle()
        // The resumed part goes to a file of its own, with its own AMR header.
        val part = File(page.parentFile, "page1._amr")
        assertTrue(part.exists())
        part.writeText("#!AMR\nsecond")
        audio.stop()
        worker.idle()

        // Joining keeps the first file whole and appends the part without its "#!AMR\n" header. So
        // "#!AMR\nfirst" plus "#!AMR\nsecond" gives "#!AMR\nfirstsecond".
        assertEquals("#!AMR\nfirstsecond", page.readText())
        assertFalse(part.exists())
    }
}
