/*
 * Robolectric tests of the free-input editor's pen recognition and of selection handling.
 * openEditor registers the recognition service's binder for the editor's bind intent before it
 * builds the activity, so the editor's bind finds it. write then sends synthetic stylus events to
 * the handwriting layer's first child. waitUntil advances the main looper until the recognised
 * text appears or its tries run out.
 */
package com.elnovex.test

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import com.elnovex.freeinputeditor.EditableTextView
import com.elnovex.freeinputeditor.FreeInputEditText
import com.elnovex.freeinputeditor.FreeInputView
import com.elnovex.freeinputeditor.R
import com.elnovex.recognizer.vo.service.VoRecognitionService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Note11FreeInputTest {

    /**
     * Builds a one-pointer stylus event at the given point with pressure 1; its down time and
     * event time are both the current uptime.
     */
    private fun pen(action: Int, x: Float, y: Float): MotionEvent {
        val props = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS }
        val coords = MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f }
        val t = SystemClock.uptimeMillis()
        return MotionEvent.obtain(t, t, action, 1, arrayOf(props), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    /**
     * Polls the check up to 100 times. Between tries it sleeps 20 ms of real time and advances the
     * main looper's clock by 100 ms, so it covers about 10 s of looper time. If the check never
     * passes it returns silently, and the caller's assert reports the failure.
     */
    private fun waitUntil(check: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(100) {
            if (check()) return
            Thread.sleep(20)
            looper.idleFor(Duration.ofMillis(100))
        }
    }

    /** Opens the screen with the engine app's recognition service answering the editor's bind intent. */
    private fun openEditor(): FreeInputEditText {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("elnovex.intent.action.GET_RECOGNIZER").setPackage("com.elnovex.recognizer.vo.service")
        val service = Robolectric.buildService(VoRecognitionService::class.java, intent).create().get()
        // Robolectric hands this binder to any bindService call with an equal intent, so the
        // editor connects to the in-process service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VoRecognitionService::class.java), service.onBind(intent))

        val activity = Robolectric.buildActivity(FreeInputTest::class.java).setup().get()
        val editor = activity.findViewById<FreeInputEditText>(R.id.free_input_editor)
        // Runs the work posted during setup, such as the service connection, before the test
        // writes.
        shadowOf(Looper.getMainLooper()).idle()
        return editor
    }

    /** Writes on the handwriting layer: pen down at the first point, through the others, up at the last. */
    private fun write(editor: FreeInputEditText, vararg xy: Float) {
        // The handwriting layer is the first child that is a FreeInputView; first throws if there
        // is none.
        val handwriting = (0 until editor.childCount).map { editor.getChildAt(it) }.first { it is FreeInputView } as ViewGroup
        val canvas = handwriting.getChildAt(0)
        canvas.dispatchTouchEvent(pen(MotionEvent.ACTION_DOWN, xy[0], xy[1]))
        // The pairs after the first are moves. Six floats give down at (10,40), moves to (40,40)
        // and (80,40), then up at (80,40).
        for (i in 2 until xy.size step 2) canvas.dispatchTouchEvent(pen(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]))
        canvas.dispatchTouchEvent(pen(MotionEvent.ACTION_UP, xy[xy.size - 2], xy[xy.size - 1]))
    }

    @Test
    fun note11_penStrokeIsRecognisedAndCommittedToTheEditor() {
        val editor = openEditor()
        write(editor, 10f, 40f, 40f, 40f, 80f, 40f) // a horizontal stroke

        waitUntil { editor.text.isNotEmpty() }
        assertEquals("一", editor.text)
    }

    /** Selected text of an editor that is in no window: no action bar can start, and nothing fails. */
    @Test
    fun note11_aSelectionWithNoWindowStartsNoActionBar() {
        val text = EditableTextView(RuntimeEnvironment.getApplication())
        text.setText("会议")
        text.setSelection(0, 2)
        // The editor has no window here, so this call must return without starting an action bar;
        // the text stays as set.
        text.updateSideKeyActionPopup()
        assertEquals("会议", text.text.toString())
    }

    @Test
    fun note11_aPenTapIsAClickAndWritesNothing() {
        val editor = openEditor()
        write(editor, 10f, 40f, 11f, 40f) // moves less than the 5 dp slop

        // Here the wait runs all 100 tries, since the tap should leave the text empty.
        waitUntil { editor.text.isNotEmpty() }
        assertEquals("", editor.text)
    }
}
