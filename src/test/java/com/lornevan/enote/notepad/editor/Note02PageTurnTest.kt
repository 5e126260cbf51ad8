package com.lornevan.enote.notepad.editor

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.elnovex.eink.data.StrokesNode
import com.elnovex.epen.ShadowPenLibraries
import com.elnovex.epen.ShadowPenStrokes64
import com.elnovex.epen.ShadowPenStrokesGenerator64
import com.elnovex.freeinputeditor.FreeInputEditTextBlock
import com.lornevan.enote.notepad.EditActivity
import com.lornevan.enote.notepad.R
import com.lornevan.enote.notepad.app.DeviceInfo
import com.lornevan.enote.notepad.app.PathDef
import com.lornevan.enote.notepad.logic.data.BookFilesManager
import com.lornevan.enote.notepad.logic.model.BookModel
import com.lornevan.enote.notepad.ui.PageEditView
import com.lornevan.enote.notepad.widget.ActionBar
import com.lornevan.enote.notepad.widget.AlwaysMarqueeTextView
import com.lornevan.enote.notepad.widget.InkBrowser
import com.lornevan.enote.notepad.widget.TitleInputView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** NOTE-02: the page editor (EditController on EditActivity) opening a book, inserting and turning pages. */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [ShadowPenLibraries::class, ShadowPenStrokes64::class, ShadowPenStrokesGenerator64::class],
    instrumentedPackages = ["com.elnovex.epen"],
)
class Note02PageTurnTest {

    private lateinit var activity: EditActivity
    private lateinit var controller: EditController
    private lateinit var pageView: PageEditView

    @Before
    fun openEditor() {
        PathDef.STORAGE_PATH = File(PathDef.SCAN_ROOT_FOLDER, "Book${System.nanoTime()}").apply { mkdirs() }.path
        activity = Robolectric.buildActivity(EditActivity::class.java).setup().get()
        DeviceInfo.build(activity)
        // The editor screen's views, as its layout holds them.
        pageView = PageEditView(activity, null).apply {
            addView(TextView(activity).apply { id = R.id.page_number })
            addView(TextView(activity).apply { id = R.id.edit_date })
            addView(TextView(activity).apply { id = R.id.todo_text })
            addView(AlwaysMarqueeTextView(activity).apply { id = R.id.book_name })
            addView(ImageView(activity).apply { id = R.id.mark })
            addView(TextView(activity).apply { id = R.id.bar_title_edit })
            addView(TitleInputView(activity).apply { id = R.id.title_input_view; visibility = View.GONE })
            addView(ActionBar(activity).apply { id = R.id.action_bar })
            onFinishInflate()
        }
        val root = FrameLayout(activity).apply {
            addView(InkBrowser(activity).apply { id = R.id.svg_editor }, ViewGroup.LayoutParams(800, 1000))
            addView(pageView)
            addView(FreeInputEditTextBlock(activity).apply { id = R.id.input_edit_text })
            addView(LinearLayout(activity).apply { id = R.id.controller_bar_container })
            addView(FrameLayout(activity).apply { id = R.id.text_mode; visibility = View.GONE })
            addView(RadioButton(activity).apply { id = R.id.bar_default_mode; isChecked = true })
        }
        activity.setContentView(root)
        controller = EditController(activity, pageView)
        // The book is opened for editing as the page browser opens it: an empty book gets its first page.
        controller.requestPwd(Intent("lornevan.note.intent.action.PAGE_EDITE").putExtra("page_number", 1), false)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun pen(action: Int, x: Float, y: Float): MotionEvent {
        val props = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS }
        val coords = MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f }
        val t = SystemClock.uptimeMillis()
        return MotionEvent.obtain(t, t, action, 1, arrayOf(props), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    private fun stroke(y: Float) {
        val browser = controller.inkBrowser
        browser.dispatchTouchEvent(pen(MotionEvent.ACTION_DOWN, 100f, y))
        browser.dispatchTouchEvent(pen(MotionEvent.ACTION_MOVE, 200f, y + 20))
        browser.dispatchTouchEvent(pen(MotionEvent.ACTION_MOVE, 300f, y + 40))
        browser.dispatchTouchEvent(pen(MotionEvent.ACTION_UP, 300f, y + 40))
        idle()
    }

    private fun strokes(): Int {
        val nodes = controller.inkBrowser.inkData.nodeSequence
        return (0 until nodes.length()).count { nodes.nodeAt(it) is StrokesNode }
    }

    private fun pageNumberShown() = pageView.findViewById<TextView>(R.id.page_number).text.toString()

    @Test
    fun note02_insertedAndTurnedPagesKeepTheirOwnStrokes() {
        stroke(100f)
        // As the action bar's new-page button does: save the page, then insert the next one.
        controller.syncSavePage(false)
        controller.insertPage(2)
        idle()
        assertEquals(2, BookFilesManager.calcPageCount())
        assertEquals("2/2", pageNumberShown())
        assertEquals(0, strokes())

        stroke(100f)
        stroke(300f)
        controller.syncSavePage(false)
        controller.changePage(1)
        idle()
        assertEquals("1/2", pageNumberShown())
        assertEquals(1, strokes())

        controller.changePage(2)
        idle()
        assertEquals(2, strokes())
    }

    @Test
    fun note02_noPageIsInsertedAfterAnEmptyPage() {
        controller.insertPage(2)
        idle()
        assertEquals(1, BookFilesManager.calcPageCount())
        assertEquals(1, BookModel.current().pageCount)
        assertEquals("1/1", pageNumberShown())
    }
}
