package com.elnovex.enote.draft

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import com.elnovex.enote.draft.content.EnoteLayout
import com.elnovex.enote.utils.AppConstants
import com.elnovex.pennable.content.ink.InkFactory
import com.elnovex.pennable.content.ink.Strokes
import com.elnovex.pennable.widget.HandwritingEventListener
import com.elnovex.recognizer.vo.service.VoRecognitionService
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphNode
import com.elnovex.widget.inkBrowser.gvt.enote.WordSpan
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/** The handwritten draft editor: writing is recognised into the draft, kept with its strokes, saved and exported. */
@RunWith(RobolectricTestRunner::class)
class Note01DraftEditorTest {

    private fun waitUntil(check: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(300) {
            if (check()) return
            Thread.sleep(20)
            looper.idleFor(Duration.ofMillis(100))
        }
    }

    /** Opens a draft the way the file manager does (ACTION_EDIT on the file), the recognition service answering. */
    private fun open(file: File): ENoteWriterActivity {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED) // the device's storage is in
        val app = RuntimeEnvironment.getApplication()
        val bind = Intent("elnovex.intent.action.GET_RECOGNIZER").setPackage("com.elnovex.recognizer.vo.service")
        val service = Robolectric.buildService(VoRecognitionService::class.java, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            bind, ComponentName(app, VoRecognitionService::class.java), service.onBind(bind))
        return Robolectric.buildActivity(ENoteWriterActivity::class.java, Intent(Intent.ACTION_EDIT, Uri.fromFile(file))).setup().get()
    }

    /** The pending ink of one pen stroke, as the pennable canvas hands it to its handwriting listener. */
    private class Pending(vararg xy: Float) : HandwritingEventListener.PendingStrokes {
        private val strokes: Strokes = InkFactory.newStrokes(InkFactory.newStroke(xy))
        override fun getStrokes() = strokes
        override fun remove(s: Strokes) { if (s.strokeData.containsAll(strokes.strokeData)) strokes.strokeData.clear() }
        override fun clear() = strokes.strokeData.clear()
        override fun size() = strokes.strokeData.size
    }

    @Test
    fun note01_handwritingIsRecognisedKeptWithItsStrokesSavedAndExported() {
        val file = File(AppConstants.EDRAFT_HOME, "日记/draft1.drft")
        val activity = open(file)
        val words = activity.findViewById<TextView>(R.id.word_info)
        waitUntil { words.text.isNotEmpty() } // the draft has loaded

        // A horizontal pen stroke on the free input: its pen canvas reports stroke start and end to
        // the handwriting listener the input set on it.
        val canvas = activity.enoteInputEditor.freeInputView.pennableLayout.handwritingEventListener
        val points = floatArrayOf(10f, 40f, 40f, 40f, 80f, 40f)
        val pending = Pending(*points)
        canvas.onStrokeStart(pending, PointF(10f, 40f))
        canvas.onStrokeEnd(pending)
        val paragraph = { activity.editor.getParagraph(0) as ParagraphNode }
        waitUntil { paragraph().textEditable.isNotEmpty() }

        assertEquals("一", paragraph().textEditable.toString())
        assertEquals("1 " + activity.getString(R.string.word), words.text.toString())
        val written = paragraph().strokeEditable.getSpans(0, 1, WordSpan::class.java).single()
        assertArrayEquals(points, written.strokeData.points, 0f)

        // Save from the action bar: the file keeps text and strokes, and a PDF is exported beside the export root.
        activity.actionBar!!.customView.findViewById<android.view.View>(R.id.actionbar_save).performClick()
        val pdf = File(ENoteWriterActivity.EXPORT_ROOT_FOLDER + "/日记", "draft1.pdf")
        waitUntil { file.exists() && pdf.length() > 0 }
        val saved = EnoteLayout(600, 800).apply { openFile(activity, file.path, null) }
        val savedParagraph = saved.paragraphs.getParagraph(0) as ParagraphNode
        assertEquals("一", savedParagraph.textEditable.toString())
        assertArrayEquals(points, savedParagraph.strokeEditable.getSpans(0, 1, WordSpan::class.java).single()
            .strokeData.points, 0f)
        assertTrue(String(pdf.readBytes(), Charsets.ISO_8859_1).startsWith("%PDF"))
    }

    @Test
    fun note01_aFileThatIsNotADraftIsRefusedWithOpenFailed() {
        val file = File(AppConstants.EDRAFT_HOME, "broken.drft").apply { parentFile!!.mkdirs(); writeText("not a draft") }
        val activity = open(file)
        waitUntil { ShadowDialog.getLatestDialog() != null }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.title_open_failed), shadowOf(dialog).title.toString())
    }
}
