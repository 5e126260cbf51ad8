package com.lornevan.enote.notepad

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import com.elnovex.eink.data.GraphicsNodeFactory
import com.elnovex.eink.data.impl.StrokesNodeImpl
import com.elnovex.epen.Strokes
import com.elnovex.epen.StrokesFactory
import com.elnovex.recognizer.vo.service.VoRecognitionService
import com.elnovex.util.eoxml.EoxmlFactory
import com.lornevan.enote.notepad.logic.model.PageModel
import com.lornevan.enote.notepad.utils.PageUtils
import com.lornevan.enote.notepad.editor.strokes_analysis.PageContentImage
import com.lornevan.enote.notepad.editor.strokes_analysis.analyzer.NoteAnalyzer
import com.lornevan.enote.notepad.editor.strokes_analysis.task.AnalysisTask
import com.lornevan.enote.notepad.logic.data.AnalysisResultWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** A page's handwriting is read as text on the analysis screen and kept with the page. */
@RunWith(RobolectricTestRunner::class)
class Note05StrokesAnalysisTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** A pen stroke through these x,y points, as the pen engine hands it over. */
    private fun penStroke(vararg xy: Float) = StrokesNodeImpl().apply {
        val pen = StrokesFactory.getInstance()
        pen.moveTo(xy[0], xy[1], 1f, 0)
        for (i in 2 until xy.size step 2) pen.lineTo(xy[i], xy[i + 1], 1f, 0)
        setStrokeData(pen.getStrokes(Strokes()))
    }

    private fun openPage(): File {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("elnovex.intent.action.GET_RECOGNIZER").setPackage("com.elnovex.recognizer.vo.service")
        val service = Robolectric.buildService(VoRecognitionService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VoRecognitionService::class.java), service.onBind(intent))

        val file = File(tmp.root, "1 20250101.enote")
        EoxmlFactory.getWriter(file, "enote").apply { write("enote/page.data", "page".toByteArray()); close() }
        val page = PageUtils.createPageInfo(1)
        page.pagePath = file.path
        // A horizontal stroke, then a vertical one well to its right.
        page.rootNode = GraphicsNodeFactory.newEditableRootGraphicsNode().also {
            GraphicsNodeFactory.addChildren(it, listOf(
                penStroke(0f, 10f, 15f, 10f, 30f, 10f),
                penStroke(60f, 0f, 60f, 20f, 60f, 40f)))
        }
        PageModel.reBuild(page)
        return file
    }

    private fun waitFor(check: () -> Boolean) {
        for (i in 0 until 600) {
            if (check()) return
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /**
     * The screen itself (StrokesAnalysisActivity) is not declared in the manifest yet; its analysis
     * task and the save it makes on leaving are driven here.
     */
    @Test
    fun note05_strokesAreReadAsTextAndSavedWithThePage() {
        val file = openPage()
        val context = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        NoteAnalyzer.getInstance().attach(context)
        ShadowLooper.idleMainLooper() // the recogniser connects
        var completed = false
        val task = AnalysisTask(context)
        task.setCallBack { completed = true }
        task.startAnalysis()
        waitFor { completed }
        assertTrue(completed)
        assertFalse(task.isRunning)
        assertEquals("一丨", NoteAnalyzer.getInstance().resultText)

        // Leaving with save keeps the text with the page, and its analysis date in the page config.
        val page = PageModel.curentPageInfo()
        page.analysisResult = NoteAnalyzer.getInstance().resultText
        page.analysisDate = java.util.Date()
        assertTrue(AnalysisResultWriter.saveAnalysisResult(context, page))
        val reader = EoxmlFactory.getReader(file)
        assertEquals("一丨", String(reader.read("enote/analysis.data")))
        assertEquals("page", String(reader.read("enote/page.data")))
        assertNotNull(PageModel.retrieveFromXmlReader(reader, PageUtils.createPageInfo(1)).analysisDate)
    }

    /** The analysis screen left at once (Home pressed), before its opening slide ends and its reading begins, stays up. */
    @Test
    fun note05_theAnalysisScreenLeftBeforeItsReadingBeginsDoesNotCrash() {
        openPage()
        PageContentImage.page_bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888)
        // No frame is drawn yet, so the slide that starts the reading has not ended.
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(StrokesAnalysisActivity::class.java).setup()
        screen.pause().stop()
        assertFalse(screen.get().isFinishing)
    }
}
