package com.lornevan.enote.notepad

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.graphics.Color
import com.elnovex.eink.data.NodeSequence
import com.elnovex.eink.data.draft.CharNode
import com.elnovex.eink.data.draft.ParagraphNode
import com.lornevan.enote.notepad.NotebookScreens.back
import com.lornevan.enote.notepad.NotebookScreens.idle
import com.lornevan.enote.notepad.widget.InkBrowser
import com.talrira.im.testsupport.ImTestSupport
import com.lornevan.enote.notepad.NotebookScreens.drawn
import com.lornevan.enote.notepad.NotebookScreens.inked
import com.lornevan.enote.notepad.NotebookScreens.insertPage
import com.lornevan.enote.notepad.NotebookScreens.openedEditor
import com.lornevan.enote.notepad.NotebookScreens.pageShown
import com.lornevan.enote.notepad.NotebookScreens.pages
import com.lornevan.enote.notepad.NotebookScreens.shot
import com.lornevan.enote.notepad.NotebookScreens.start
import com.lornevan.enote.notepad.NotebookScreens.strokes
import com.lornevan.enote.notepad.NotebookScreens.tapPage
import com.lornevan.enote.notepad.NotebookScreens.write
import com.lornevan.enote.notepad.logic.model.PageModel
import com.lornevan.enote.notepad.editor.EditController
import org.robolectric.util.ReflectionHelpers
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import com.elnovex.eink.builder.InkInputStream
import com.elnovex.eink.builder.hand.HandInkBuilder
import com.elnovex.eink.data.GraphicsNodeFactory
import com.elnovex.eink.data.impl.ArrayNodeSequence
import com.elnovex.eink.renderer.impl.CompositeGraphicsNodeRI
import com.elnovex.eink.renderer.impl.InkRenderImpl
import com.elnovex.eink.renderer.impl.ParagraphNodeRI
import com.elnovex.eink.renderer.impl.RendererFactory
import com.elnovex.eink.style.ForegroundColor
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.SequenceInputStream
import com.elnovex.eink.builder.impl.ZipInkInputStream
import com.elnovex.eink.data.StrokesNode
import android.graphics.Bitmap
import android.os.AsyncTask
import com.elnovex.eink.data.impl.CompositeGraphicsNodeImpl
import com.elnovex.eink.data.impl.StrokesNodeImpl
import com.elnovex.epen.Strokes
import com.elnovex.epen.StrokesFactory
import org.junit.Assert.assertTrue
import android.graphics.RectF
import com.elnovex.eink.data.GraphicsNode
import com.elnovex.eink.data.draft.TextBlockNode
import com.elnovex.eink.style.LayoutRectF
import com.elnovex.eink.style.AudioStatus
import com.elnovex.eink.style.TextSize
import com.elnovex.widget.ui.ShapeUI
import com.elnovex.widget.ui.shape.MultipleShape
import com.elnovex.widget.ui.shape.AbstractShape
import android.graphics.PointF
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** NOTE-02: the page editor, opened from the notebook's start, makes, writes, shows, turns and shares pages. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class Note02PageEditorTest {

    @Test
    fun note02_pagesAreMadeWrittenAndTurnedThroughTheBrowser() {
        val browser = start()
        // No book yet: the editor makes it with its first page.
        var editor = openedEditor(browser)
        assertEquals("1/1", pageShown(editor.get()))
        write(editor.get(), 700f)
        insertPage(editor.get())
        assertEquals("2/2", pageShown(editor.get()))
        assertEquals(emptyList<List<Float>>(), strokes(editor.get()))
        write(editor.get(), 700f)
        write(editor.get(), 900f)
        back(editor, browser)
        assertEquals(2, pages(browser).adapter.count)

        tapPage(browser, 0)
        editor = openedEditor(browser)
        assertEquals("1/2", pageShown(editor.get()))
        assertEquals(listOf(drawn(700f)), strokes(editor.get()))
        // The reopened page shows its ink.
        assertTrue(inked(shot(editor.get().findViewById(R.id.svg_editor))))
        back(editor, browser)

        tapPage(browser, 1)
        editor = openedEditor(browser)
        assertEquals("2/2", pageShown(editor.get()))
        assertEquals(listOf(drawn(700f), drawn(900f)), strokes(editor.get()))

        // The page is shared from the More menu, as a content address.
        editor.get().findViewById<View>(R.id.bar_more).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.bar_share).performClick()
        val share = shadowOf(editor.get()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val address = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue("$address", "$address".startsWith("content://com.lornevan.enote.enotepad.fileprovider/"))
        // What the address opens is the page's picture, with its ink.
        assertTrue(inked(BitmapFactory.decodeStream(editor.get().contentResolver.openInputStream(address))))

        // "Send handwriting" mails the page file, as a content address whose bytes are the page.
        editor.get().findViewById<View>(R.id.bar_more).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.bar_hand_write).performClick()
        val mail = shadowOf(editor.get()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val page = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue("$page", "$page".startsWith("content://com.lornevan.enote.enotepad.fileprovider/"))
        assertArrayEquals(File(PageModel.curentPageInfo().pagePath).readBytes(), editor.get().contentResolver.openInputStream(page)!!.readBytes())
    }

    @Test
    fun note02_insertMenusTextBoxTakesTypedText() {
        val editor = openedEditor(start())
        val page = shot(editor.get().findViewById(R.id.svg_editor))
        // Insert, then "Insert text box", touched through the editor's and the menu's windows.
        ImTestSupport.touch(editor.get().findViewById(R.id.bar_insert))
        ImTestSupport.touch(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.insert_text_box))
        idle()
        val ink = editor.get().findViewById<InkBrowser>(R.id.svg_editor)
        // The page's (or a paragraph's) typed characters, in order.
        fun typed(n: NodeSequence = ink.inkData.nodeSequence) = (0 until n.length()).map { n.nodeAt(it) }.filterIsInstance<CharNode>().joinToString("") { it.text }
        val boxed = typed()
        assertTrue(boxed.isNotEmpty())
        // Two paragraphs: the keyboard's Enter breaks the line between them.
        val input = ink.onCreateInputConnection(EditorInfo())!!
        input.commitText("会议", 1)
        input.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        input.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        input.commitText("周三", 1)
        idle()

        assertEquals(boxed + "会议周三", typed())
        val char = ink.inkData.nodeSequence.let { n -> (0 until n.length()).map { n.nodeAt(it) }.filterIsInstance<CharNode>().first() }
        val block = generateSequence(char.parent as GraphicsNode?) { it.parent }.filterIsInstance<TextBlockNode>().first()
        // Enter ended the first paragraph: "周三" stands in a second paragraph of the box.
        assertEquals(listOf(boxed + "会议", "周三"), block.listIterator().asSequence().map { typed((it as ParagraphNode).nodeSequence) }.toList())
        // The box and both its paragraphs are drawn inside the box's rectangle.
        val box = block.getAttribute(LayoutRectF::class.java).value
        val now = shot(ink)
        val drawn = android.graphics.Rect(now.width, now.height, 0, 0)
        for (x in 0 until now.width) for (y in 0 until now.height) if (now.getPixel(x, y) != page.getPixel(x, y)) drawn.union(x, y)
        assertTrue("$drawn in $box", drawn.width() > 100 && RectF(box).apply { inset(-40f, -40f) }.contains(RectF(drawn)))
        // The letters of the box's first line are drawn as tall as its text size (dp) makes them, on the
        // page and in the picture More -> Share sends.
        fun letters(b: android.graphics.Bitmap, r: android.graphics.Rect): Int {
            fun dark(x: Int, y: Int) = b.getPixel(x, y).let { Color.alpha(it) > 128 && Color.red(it) + Color.green(it) + Color.blue(it) < 300 }
            val rows = (r.top..r.bottom).filter { y -> (r.left..r.right).any { x -> dark(x, y) } }
            return rows.withIndex().takeWhile { (i, y) -> y == rows.first() + i }.size
        }
        val size = block.getAttribute(TextSize::class.java).value * ink.resources.displayMetrics.density
        editor.get().findViewById<View>(R.id.bar_more).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.bar_share).performClick()
        val address = shadowOf(editor.get()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val shared = BitmapFactory.decodeStream(editor.get().contentResolver.openInputStream(address))
        for ((picture, letters) in listOf("page" to letters(now, drawn), "shared" to letters(shared, android.graphics.Rect(0, 0, shared.width - 1, shared.height - 1)))) {
            assertTrue("$picture: letters $letters px high, text size $size px", letters > size * 0.6f && letters < size * 1.2f)
        }
    }

    /** An empty .iink item of a page is extracted as an empty file, and the extraction ends. */
    @Test
    fun note02_anEmptyIinkItemIsExtractedAsAnEmptyFile() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "iink${System.nanoTime()}")
        val page = object : InkInputStream {
            override fun getInputStream(name: String?): InputStream = ByteArrayInputStream(ByteArray(0))
            override fun getItemList(): Collection<String> = listOf("iink/main/a.iink")
            override fun close() {}
        }
        val builder = HandInkBuilder().apply { mfilepath = dir.path }
        val extract = Thread { builder.extractFile(page, "a") }.apply { isDaemon = true; start(); join(5000) }
        assertFalse(extract.isAlive)
        assertEquals(0L, File(dir, "a").length())
    }

    /** A page whose items a stream hands over in two parts (the first byte, then the rest) is read whole. */
    @Test
    fun note02_aPageHandedOverInPartsIsReadWhole() {
        val editor = openedEditor(start())
        write(editor.get(), 700f)
        ReflectionHelpers.getField<EditController>(editor.get(), "editController").syncSavePage(false)
        val page = ZipInkInputStream(PageModel.curentPageInfo().pagePath)
        val parts = object : InkInputStream {
            override fun getInputStream(name: String?): InputStream? = page.getInputStream(name)?.use { it.readBytes() }
                ?.let { SequenceInputStream(ByteArrayInputStream(it, 0, 1), ByteArrayInputStream(it, 1, it.size)) }
            override fun getItemList(): Collection<String> = page.itemList
            override fun close() {}
        }
        fun strokesOf(input: InkInputStream) = GraphicsNodeFactory.newReadOnlyRootGraphicsNode().also { HandInkBuilder().buildInkData(input, it) }
            .nodeSequence.let { n -> (0 until n.length()).map { n.nodeAt(it) } }.filterIsInstance<StrokesNode>().map { it.strokeData.points.toList() }
        val whole = strokesOf(page)
        assertEquals(1, whole.size)
        assertEquals(whole, strokesOf(parts))
    }

    /** A colour set at once on a stroke already deleted and on one still on the page reaches the one on the page. */
    @Test
    fun note02_aColourSetWithADeletedStrokeStillReachesTheStrokeOnThePage() {
        val root = GraphicsNodeFactory.newEditableRootGraphicsNode()
        val canvas = GraphicsNodeFactory.newCanvasGraphicsNode()
        GraphicsNodeFactory.addChildren(root, listOf(canvas))
        val gone = GraphicsNodeFactory.newStrokesNode()
        val kept = GraphicsNodeFactory.newStrokesNode()
        GraphicsNodeFactory.addChildren(canvas, listOf(gone, kept))
        val renderer = InkRenderImpl().apply { setInkData(root) }
        canvas.deleteNodes(ArrayNodeSequence(gone))
        assertNull(renderer.getGraphicsNodeRenderer(gone))

        canvas.setAttributes(ArrayNodeSequence(arrayOf<GraphicsNode>(gone, kept)), arrayOf<Any>(ForegroundColor(Color.RED), ForegroundColor(Color.RED)))
        assertEquals(Color.RED, renderer.getGraphicsNodeRenderer(kept).getAttribute(ForegroundColor::class.java)?.value)
    }

    /** A stroke of a group replaced by a smaller copy: the area the replace repaints still covers where the stroke was. */
    @Test
    fun note02_aReplaceInAGroupRepaintsWhereTheOldStrokeWas() {
        fun stroke(vararg xy: Float) = StrokesNodeImpl().apply {
            val pen = StrokesFactory.getInstance()
            pen.moveTo(xy[0], xy[1], 1f, 0)
            for (i in 2 until xy.size step 2) pen.lineTo(xy[i], xy[i + 1], 1f, 0)
            setStrokeData(pen.getStrokes(Strokes()))
        }
        val root = GraphicsNodeFactory.newEditableRootGraphicsNode()
        val canvas = GraphicsNodeFactory.newCanvasGraphicsNode()
        GraphicsNodeFactory.addChildren(root, listOf(canvas))
        val group = CompositeGraphicsNodeImpl()
        GraphicsNodeFactory.addChildren(canvas, listOf(group))
        val big = stroke(0f, 0f, 150f, 150f, 300f, 300f)
        GraphicsNodeFactory.addChildren(group, listOf(big))
        val repainted = mutableListOf<RectF>()
        InkRenderImpl().apply { setInkData(root); setOnInvalidateListener { repainted.add(RectF(it)); true } }

        val small = big.clone().apply { setStrokeData(stroke(0f, 0f, 5f, 5f, 10f, 10f).strokeData) }
        group.replaceNodes(ArrayNodeSequence(big), ArrayNodeSequence(small))
        assertTrue("$repainted", repainted.last().contains(RectF(20f, 20f, 280f, 280f)))
    }

    /** A paragraph of a span text (as older pages hold it), with no layout width of its own, takes the default one. */
    @Test
    fun note02_aParagraphOfASpanTextIsLaidOut() {
        val span = GraphicsNodeFactory.newSpanTextNode()
        GraphicsNodeFactory.addChildren(span, listOf(GraphicsNodeFactory.newParagraphNode()))
        val run = RendererFactory.newNodeRenderer(span) as CompositeGraphicsNodeRI
        run.setHashMap(HashMap())
        run.rebuildChildren()
        val paragraph = run.children.single() as ParagraphNodeRI
        val layout = Thread { paragraph.setLayoutWidth() }.apply { isDaemon = true; start(); join(5000) }
        assertFalse(layout.isAlive)
    }

    /** The intent the page's recording notification starts leads back to the editor. */
    @Test
    fun note02_theRecordingNotificationLeadsBackToTheEditor() {
        val editor = openedEditor(start())
        val back = ReflectionHelpers.getField<EditController>(editor.get(), "editController").createCurPageIntent()
        assertEquals(EditActivity::class.java.name, editor.get().packageManager.resolveActivity(back, 0)?.activityInfo?.name)
    }

    /** A ratio-kept resize of a multiple selection that passes both caps (1500 wide, 1900 high) in one move stays within both. */
    @Test
    fun note02_aResizePastBothCapsAtOnceStaysWithinThem() {
        val ink = openedEditor(start()).get().findViewById<InkBrowser>(R.id.svg_editor)
        val shape = MultipleShape(ink.getUI(ShapeUI::class.java)!!)
        val resized = RectF(0f, 0f, 1600f, 2000f)
        ReflectionHelpers.callInstanceMethod<Any?>(shape, "getCenter", ReflectionHelpers.ClassParameter.from(RectF::class.java, resized))
        assertEquals(RectF(0f, 0f, 1500f, 1900f), resized)
        // The same caps on the corner of one selected item.
        val corner = PointF(1600f, 2000f)
        ReflectionHelpers.callInstanceMethod<Any?>(AbstractShape::class.java, MultipleShape(ink.getUI(ShapeUI::class.java)!!), "clampToLimit", ReflectionHelpers.ClassParameter.from(PointF::class.java, corner))
        assertEquals(PointF(1500f, 1900f), corner)
    }

    /** A selection at or above the shape's bitmap size shows its outlines as the bitmap its background task drew. */
    @Test
    fun note02_aLargeSelectionShowsTheOutlineBitmapItsTaskDrew() {
        val editor = openedEditor(start())
        write(editor.get(), 700f)
        write(editor.get(), 900f)
        val ink = editor.get().findViewById<InkBrowser>(R.id.svg_editor)
        val shape = MultipleShape(ink.getUI(ShapeUI::class.java)!!).apply { maxShowSize = 2 }
        shape.setElements(ink.inkData.nodeSequence.let { n -> (0 until n.length()).map { n.nodeAt(it) } }.filter { it is StrokesNode }.toTypedArray())
        shape.setViewPort(android.graphics.Rect(0, 0, 1000, 1200))
        shape.resetShapeBitmap()
        ReflectionHelpers.getField<AsyncTask<*, *, *>>(shape, "bitmapTask").get()
        idle()
        val bitmap = ReflectionHelpers.getField<Bitmap?>(shape.actionPainter, "shapeBitmap")
        assertTrue(bitmap != null && !bitmap.isRecycled)
    }

    /** A page whose recording is gone, and was kept outside any recording folder, still opens with its audio item. */
    @Test
    fun note02_aGoneRecordingFromOutsideTheBookStillShowsItsItem() {
        val browser = start()
        var editor = openedEditor(browser)
        write(editor.get(), 700f)
        val audio = GraphicsNodeFactory.newAudioNode().apply {
            audioName = "/sdcard/Music/talk.amr"
            setAttribute(LayoutRectF(RectF(20f, 20f, 320f, 140f)))
            setAttribute(AudioStatus(3))
        }
        editor.get().findViewById<InkBrowser>(R.id.svg_editor).inkData.focusNode.appendNodes(ArrayNodeSequence(audio))
        back(editor, browser)
        tapPage(browser, 0)
        editor = openedEditor(browser)
        assertEquals(listOf("/sdcard/Music/talk.amr"), editor.get().findViewById<InkBrowser>(R.id.svg_editor).audioViews.map { it.audioNode.audioName })
    }
}
