/*
 * Tests the ink recognizer client against a VoRecognitionService bound in-process. The shadow
 * application answers the GET_RECOGNIZER bind intent with the service's binder, and the connection
 * is delivered when the main looper is idled. The first test recognises two strokes and checks the
 * text, the per-character stroke ranges and the candidates, then checks that empty input gives an
 * empty result. The second checks that disposing the factory before any service connects returns
 * within five seconds.
 */
package com.elnovex.recognizer.latest.impl.remote

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.elnovex.eink.recognizer.InkRecognizer
import com.elnovex.eink.recognizer.InkRecognizerFactory
import com.elnovex.recognizer.vo.service.VoRecognitionService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Note09RecognitionServiceTest {

    @Test
    fun note09_editorRecognisesStrokesThroughTheBoundRecognitionService() {
        val app = RuntimeEnvironment.getApplication()
        // The engine app's service answers the recognizer client's bind intent.
        val intent = Intent("elnovex.intent.action.GET_RECOGNIZER").setPackage("com.elnovex.recognizer.vo.service")
        val service = Robolectric.buildService(VoRecognitionService::class.java, intent).create().get()
        // Maps the bind intent to the created service's binder, so a bindService for that intent
        // is answered in-process by this service instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VoRecognitionService::class.java), service.onBind(intent))

        val factory = InkRecognizerFactory()
        val recognizer = factory.createRecognizer(app)
        shadowOf(Looper.getMainLooper()).idle() // delivers onServiceConnected

        // A horizontal stroke, then a vertical one well to its right: two characters.
        val result = recognizer.recognizeSynchronous(listOf(
            floatArrayOf(0f, 10f, 15f, 10f, 30f, 10f),
            floatArrayOf(60f, 0f, 60f, 20f, 60f, 40f)))
        assertEquals("一丨", result.bestResult)
        // There is one range per recognised character. The second range starts at stroke index 1,
        // and its endPoint of 2 is the last of that stroke's three point indices, 0 to 2.
        val ranges = result.splitStrokesByCharacters()
        assertEquals(2, ranges.size)
        assertEquals(1, ranges[1].startStroke)
        assertEquals(2, ranges[1].endPoint)
        assertArrayEquals(arrayOf("丨"), result.getCharCandidates(1))

        // Nothing written: the recognizer submits nothing and the result is empty.
        val empty = recognizer.recognizeSynchronous(emptyList())
        assertEquals("", empty.bestResult)
        // Empty input yields an empty best result and no ranges, rather than a failure.
        assertEquals(0, empty.splitStrokesByCharacters().size)

        recognizer.dispose()
        factory.dispose()
    }

    @Test
    fun note09_closingBeforeTheServiceConnectsReturnsAtOnce() {
        val app = RuntimeEnvironment.getApplication()
        // No recognition service has connected yet: the recogniser set up by the listener waits for it.
        val factory = InkRecognizerFactory()
        val recognizer = factory.createRecognizer(app)
        recognizer.setEventListener(object : InkRecognizer.InkEventListener {
            override fun onComplete(requestId: Int, result: InkRecognizer.InkResult) {}
            override fun onCancel(requestId: Int) {}
        })

        // Dispose is timed against a 5-second bound, so a dispose that waited for the
        // never-arriving connection would fail the assertion.
        val start = System.currentTimeMillis()
        factory.dispose()
        assertTrue(System.currentTimeMillis() - start < 5_000)
    }
}
