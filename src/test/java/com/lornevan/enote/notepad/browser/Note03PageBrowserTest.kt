package com.lornevan.enote.notepad.browser

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.RadioButton
import com.lornevan.enote.notepad.NotebookScreens.idle
import com.lornevan.enote.notepad.NotebookScreens.actionItem
import com.lornevan.enote.notepad.NotebookScreens.book
import com.lornevan.enote.notepad.NotebookScreens.drawn
import com.lornevan.enote.notepad.NotebookScreens.inked
import com.lornevan.enote.notepad.NotebookScreens.longPress
import com.lornevan.enote.notepad.NotebookScreens.openedEditor
import com.lornevan.enote.notepad.NotebookScreens.pageShown
import com.lornevan.enote.notepad.NotebookScreens.pages
import com.lornevan.enote.notepad.NotebookScreens.strokes
import com.lornevan.enote.notepad.NotebookScreens.tapPage
import com.lornevan.enote.notepad.NotebookScreens.waitFor
import com.lornevan.enote.notepad.R
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel
import com.lornevan.enote.notepad.widget.DragableExpandListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** NOTE-03: the notebook's page browser shows the pages' thumbnails, picks pages and deletes them from its action bar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class Note03PageBrowserTest {

    @Test
    fun note03_pagesPickedInTheBrowserAreDeleted() {
        val browser = book(1, 2, 3)
        val grid = pages(browser)
        assertEquals(3, grid.adapter.count)
        // Each cell shows its page's thumbnail, with the page's ink.
        val thumb = { i: Int -> grid.getChildAt(i).findViewById<ImageView>(R.id.page_image).drawable as? BitmapDrawable }
        waitFor { (0 until 3).all { thumb(it)?.bitmap?.let(::inked) == true } }
        assertTrue((0 until 3).all { thumb(it)?.bitmap?.let(::inked) == true })

        longPress(browser, 0)
        tapPage(browser, 2)
        val delete = actionItem(browser, "Delete")
        delete.performClick()
        delete.itemData.subMenu!!.performIdentifierAction(R.id.action_confirm_delete, 0)
        waitFor { grid.adapter.count == 1 }
        assertEquals(1, grid.adapter.count)

        // The page left is the one written twice.
        tapPage(browser, 0)
        val editor = openedEditor(browser)
        assertEquals("1/1", pageShown(editor.get()))
        assertEquals(listOf(drawn(700f), drawn(850f)), strokes(editor.get()))
    }

    @Test
    fun note03_aPageRowPressedLongInListModeIsPicked() {
        val browser = book(1, 2)
        browser.get().findViewById<RadioButton>(R.id.list_mode).performClick()
        idle()
        val list = browser.get().findViewById<DragableExpandListView>(R.id.list_content)
        assertEquals(2, list.childCount)
        // Held long enough that the row starts to be dragged.
        longPress(list, 0, holdMs = 1500)
        assertEquals(setOf(1), BrowserModel.getInstance().selectedPages.keys)
    }
}
