package com.elnovex.enote.draft

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.text.Editable
import android.text.SpanWatcher
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.elnovex.enote.draft.content.EnoteLayout
import com.elnovex.enote.draft.enote.DocumentInfo
import com.elnovex.enote.draft.function.export.ExportDialog
import com.elnovex.enote.draft.input.CandidateWindow
import com.elnovex.enote.utils.AppConstants
import com.elnovex.pennable.content.ink.InkFactory
import com.elnovex.pennable.content.ink.Strokes
import com.elnovex.pennable.widget.HandwritingEventListener
import com.elnovex.recognizer.vo.service.VoRecognitionService
import com.elnovex.util.eoxml.EoxmlFactory
import com.elnovex.widget.inkBrowser.bridge.Bridge
import com.elnovex.widget.inkBrowser.bridge.BridgeContext
import com.elnovex.widget.inkBrowser.gvt.enote.ImageProvider
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphNode
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphsNode
import com.elnovex.widget.inkBrowser.gvt.enote.SpanCollection
import com.elnovex.widget.inkBrowser.gvt.enote.WordSpan
import com.elnovex.widget.inkEditor.InkContext
import com.elnovex.widget.inkEditor.canvas.InkCanvas
import com.elnovex.widget.inkEditor.shapes.StrokeShape
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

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

        val points = writeStroke(activity)
        val paragraph = { activity.editor.getParagraph(0) as ParagraphNode }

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

    /**
     * A horizontal pen stroke on the free input: its pen canvas reports stroke start and end to the
     * handwriting listener the input set on it. Returns once the first paragraph holds its reading.
     */
    private fun writeStroke(activity: ENoteWriterActivity): FloatArray {
        val canvas = activity.enoteInputEditor.freeInputView.pennableLayout.handwritingEventListener
        val points = floatArrayOf(10f, 40f, 40f, 40f, 80f, 40f)
        val pending = Pending(*points)
        canvas.onStrokeStart(pending, PointF(10f, 40f))
        canvas.onStrokeEnd(pending)
        waitUntil { (activity.editor.getParagraph(0) as ParagraphNode).textEditable.isNotEmpty() }
        return points
    }

    /** The readings of a recognised stretch are shown at the cursor; a picked one is written in place of the first, with its strokes. */
    @Test
    fun note01_theReadingsOfAStretchAreShownAndOneCanBePicked() {
        CandidateWindow.setNull() // as a closed editor leaves it
        val activity = open(File(AppConstants.EDRAFT_HOME, "日记/draft2.drft"))
        val words = activity.findViewById<TextView>(R.id.word_info)
        waitUntil { words.text.isNotEmpty() }
        val points = writeStroke(activity)
        val paragraph = { activity.editor.getParagraph(0) as ParagraphNode }

        val window = CandidateWindow.getInstance()
        assertTrue(window.isShowing)
        (window.contentView as ViewGroup).getChildAt(0).performClick()
        assertEquals("一", paragraph().textEditable.toString())
        assertArrayEquals(points, paragraph().strokeEditable.getSpans(0, 1, WordSpan::class.java).single().strokeData.points, 0f)
    }

    /** Exporting as PDF from the export dialog writes the file off the main thread, so the screen does not freeze. */
    @Test
    fun note01_aPdfExportIsWrittenOffTheMainThread() {
        val activity = open(File(AppConstants.EDRAFT_HOME, "日记/draft3.drft"))
        val words = activity.findViewById<TextView>(R.id.word_info)
        waitUntil { words.text.isNotEmpty() }
        // A written character whose strokes tell on which thread the export reads them.
        val readOn = AtomicReference<Thread>()
        activity.editor.insertText("一", null)
        val word = object : WordSpan(InkFactory.mergerStorkes(InkFactory.newStrokes(InkFactory.newStroke(floatArrayOf(10f, 40f, 80f, 40f))))) {
            override fun getStrokeData(): com.elnovex.epen.Strokes { readOn.set(Thread.currentThread()); return super.getStrokeData() }
        }
        (activity.editor.getParagraph(0) as ParagraphNode).strokeEditable.setSpan(word, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val folder = File(RuntimeEnvironment.getApplication().filesDir, "export")
        val dialog = ExportDialog(activity, DocumentInfo().apply { fileName = "draft3" }, folder.path).apply { show() }
        val buttons = dialog.window!!.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (buttons.getChildAt(1) as Button).performClick() // PDF
        waitUntil { readOn.get() != null && File(folder, "draft3.pdf").length() > 0 }
        assertTrue(readOn.get() != Looper.getMainLooper().thread)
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

    /** A bridge registered for tag 7 (node type 3) and then removed is found under neither. */
    @Test
    fun note01_aRemovedBridgeIsNoLongerFound() {
        val context = BridgeContext()
        context.putBridge(object : Bridge {
            override fun getLocalName() = 7
            override fun getNodeType() = 3
            override fun getInstance(): Bridge = this
        })
        context.removeBridge(7)
        assertNull(context.getBridge(7))
        assertNull(context.nodeBridgeMap[3])
    }

    /** A picture of the draft, read from the document under "ink/image/a.png". */
    private class Picture(text: Editable) : SpanCollection.AbsImageSpan("a.png", 4, 4) {
        init { editable = text }
        override fun cloneSpan(): SpanCollection.AbsImageSpan = Picture(editable)
    }

    /** A picture read after the text is shown is set into the text on the main thread, as the view it is shown in needs. */
    @Test
    fun note01_aPictureLoadedLaterIsSetIntoTheTextOnTheMainThread() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "picture.enote")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        EoxmlFactory.getWriter(file, "enote").apply { write("ink/image/a.png", png.toByteArray()); close() }
        val text = SpannableStringBuilder("图")
        val picture = Picture(text)
        text.setSpan(picture, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val setOn = AtomicReference<Thread>()
        text.setSpan(object : SpanWatcher {
            override fun onSpanAdded(t: Spannable, what: Any, start: Int, end: Int) { if (what is Picture) setOn.set(Thread.currentThread()) }
            override fun onSpanRemoved(t: Spannable, what: Any, start: Int, end: Int) {}
            override fun onSpanChanged(t: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {}
        }, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        ImageProvider().apply { setFilePath(file.path) }.loadImage(picture)
        waitUntil { setOn.get() != null }
        assertEquals(Looper.getMainLooper().thread, setOn.get())
    }

    /** Paragraphs given no attributes keep none: they have no text paint. */
    @Test
    fun note01_paragraphsGivenNoAttributesHaveNoTextPaint() {
        val paragraphs = ParagraphsNode()
        paragraphs.setParagraphsAttributes(null)
        assertNull(paragraphs.textPaint)
    }

    /** Pending ink that is shown and then cleared is redrawn over its whole box, so it leaves the screen. */
    @Test
    fun note01_clearedPendingInkIsRedrawnWhereItWas() {
        val redrawn = mutableListOf<RectF>()
        val canvas = object : InkCanvas(null) {
            override fun invalidate(dirtyBounds: RectF?) { dirtyBounds?.let { redrawn.add(RectF(it)) } }
        }
        val pending = (InkContext(canvas).mDefaultShapeModule as StrokeShape).mPendingStrokes
        pending.addStroke(InkFactory.newStroke(floatArrayOf(10f, 40f, 80f, 40f, 80f, 60f)))
        pending.show()
        pending.clear()
        assertEquals(RectF(10f, 40f, 80f, 60f), redrawn.last())
    }
}
