package com.lornevan.enote.notepad.browser

import android.app.Activity
import android.graphics.Matrix
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import com.lornevan.enote.notepad.R
import com.lornevan.enote.notepad.app.PathDef
import com.lornevan.enote.notepad.browser.task.TaskManager
import com.lornevan.enote.notepad.logic.model.BookModel
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel
import com.lornevan.enote.notepad.ui.ActionModeHandler
import com.lornevan.enote.notepad.widget.DraggableGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Note03BrowserControllerTest {

    @Test
    fun note03_browserShowsTheBookPagesAndDeletesTheSelectedOnes() {
        val book = File(PathDef.STORAGE_PATH).apply { mkdirs() }
        val pages = (1..3).map { File(book, "$it 2025010$it.enote").apply { writeText("page $it") } }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The book as the editor leaves it: its info written, three pages on disk.
        BookModel.createBookInfo(activity, book.name, 3, 0, 0, null, null, 0f, 0f, Matrix())
        val grid = DraggableGridView(activity, null).apply { id = R.id.thumb_content }
        val root = FrameLayout(activity).apply {
            addView(grid)
            addView(TextView(activity).apply { id = R.id.page_numbers })
            addView(Button(activity).apply { id = R.id.filter_mark })
            addView(RadioButton(activity).apply { id = R.id.grid_mode })
            addView(RadioButton(activity).apply { id = R.id.list_mode })
            addView(View(activity).apply { id = R.id.loading_page_data })
        }
        activity.setContentView(root)
        val controller = BrowserController(activity, root, ActionModeHandler(activity), 1)

        BrowserModel.getInstance().load(activity, 1, false)
        controller.showPages()
        assertEquals(3, grid.adapter.count)

        // The first and the last page are picked, then deleted.
        val model = BrowserModel.getInstance()
        model.selectPageFromGrid(1, 0, false)
        model.selectPageFromGrid(3, 2, false)
        TaskManager(activity, null, controller, null).startTask(TaskManager.TaskMode.DELETE, false)
        // The delete task runs in the background, then reports on the main thread.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (grid.adapter.count == 1) return@repeat
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(pages[0].exists())
        assertTrue(pages[1].exists())
        assertFalse(pages[2].exists())
        assertEquals(1, grid.adapter.count)
    }
}
