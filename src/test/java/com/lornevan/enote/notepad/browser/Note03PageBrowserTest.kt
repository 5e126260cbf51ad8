/*
 * Robolectric tests that drive the notebook's page browser through the shared NotebookScreens
 * helpers and then read both the views and the BrowserModel singleton to see the result. The first
 * test picks two of three pages with a long-press and a tap, deletes them through the action bar's
 * confirm submenu, and opens the remaining page in the editor. The second switches to list mode,
 * drags rows with raw touch events sent to the window, cancels one drag, ends the next one with
 * Done, and checks the order in the model, on disk and in a newly started browser. The third marks
 * a page in the editor and checks the mark filter. Thumbnails, saving and reloading can finish
 * after the triggering call returns, so the tests poll with waitFor before they assert.
 */
package com.lornevan.enote.notepad.browser

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.lornevan.enote.notepad.BrowserActivity
import com.lornevan.enote.notepad.logic.model.been.PageInfo
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import com.lornevan.enote.notepad.NotebookScreens.idle
import com.lornevan.enote.notepad.NotebookScreens.actionItem
import com.lornevan.enote.notepad.NotebookScreens.back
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
import com.talrira.im.testsupport.ImTestSupport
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
        // All three pages must be laid out as grid children, because the thumbnail lambda below
        // reads each cell by its child index.
        assertEquals(3, grid.adapter.count)
        // Each cell shows its page's thumbnail, with the page's ink.
        val thumb = { i: Int -> grid.getChildAt(i).findViewById<ImageView>(R.id.page_image).drawable as? BitmapDrawable }
        // Thumbnails can arrive after layout, so this polls until every cell holds a decoded
        // bitmap with ink. The assertion after it is what fails the test if the wait ends while
        // the condition is still false.
        waitFor { (0 until 3).all { thumb(it)?.bitmap?.let(::inked) == true } }
        assertTrue((0 until 3).all { thumb(it)?.bitmap?.let(::inked) == true })

        // The long-press starts picking with cell 0 picked, and the tap adds cell 2. That leaves
        // two of the three pages picked and the middle one unpicked.
        longPress(browser, 0)
        tapPage(browser, 2)
        val delete = actionItem(browser, "Delete")
        delete.performClick()
        // Clicking Delete only opens its submenu. The pages are removed when the submenu's confirm
        // item is performed.
        delete.itemData.subMenu!!.performIdentifierAction(R.id.action_confirm_delete, 0)
        // The count goes from 3 to 1, one page for each of the two that were picked.
        waitFor { grid.adapter.count == 1 }
        assertEquals(1, grid.adapter.count)

        // The page left is the one written twice.
        tapPage(browser, 0)
        val editor = openedEditor(browser)
        // "1/1" reads as page one of one, so the editor holds only the remaining page.
        assertEquals("1/1", pageShown(editor.get()))
        // The remaining page must carry exactly these two strokes, in this order.
        assertEquals(listOf(drawn(700f), drawn(850f)), strokes(editor.get()))
    }

    @Test
    fun note03_aRowDraggedInListModeKeepsItsNewPlaceAfterACancelledDragAndARestart() {
        val browser = book(1, 2, 3)
        // The mode switch is a click on the radio button, and idle lets the list view lay out its
        // rows before they are counted.
        browser.get().findViewById<RadioButton>(R.id.list_mode).performClick()
        idle()
        val list = browser.get().findViewById<DragableExpandListView>(R.id.list_content)
        assertEquals(3, list.childCount)
        // Keeps the file name after its first space. For example, "3 x.enote" becomes "x.enote",
        // so pages are compared by that tail and not by the leading number.
        val stamp = { p: PageInfo -> File(p.pagePath).name.substringAfter(' ') }
        val window = browser.get().window.decorView
        // Gives the centre of a visible row in window coordinates (its location in the window plus
        // half its size), which is what events sent to the decor view need.
        fun centre(row: Int) = list.getChildAt(row).let { v -> IntArray(2).also { v.getLocationInWindow(it) }.let { floatArrayOf(it[0] + v.width / 2f, it[1] + v.height / 2f) } }
        // The order each drag should leave, worked out from the pages' order before any drag.
        val expected = BrowserModel.getInstance().pages.map(stamp).toMutableList()
        // A row, held and moved by a finger through the window onto another row's place.
        fun drag(fromRow: Int, toRow: Int) {
            // The expected order moves the same way before the gesture is sent. For example, a,b,c
            // with drag(2, 0) becomes c,a,b.
            expected.add(toRow, expected.removeAt(fromRow))
            val from = centre(fromRow)
            val to = centre(toRow)
            // Every event of one gesture shares this down time t, so the view treats them as a
            // single touch.
            val t = SystemClock.uptimeMillis()
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0))
            // Holding still for 1500 ms on the main looper's clock makes the press count as a
            // hold, which lets the row be picked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
            for (i in 1..10) {
                // Ten steps move the finger straight down or up with x fixed. Step i covers i/10
                // of the vertical distance, so i = 5 is halfway. The idle after each step lets the
                // list follow the finger.
                window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from[0], from[1] + (to[1] - from[1]) * i / 10, 0))
                idle()
            }
            window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to[0], to[1], 0))
            idle()
        }

        // One drag is cancelled; the next drag ends with Done, which saves the order the list shows then.
        drag(2, 0)
        // The expected order is not rolled back here. The test therefore requires the list to keep
        // the first drag's order after Cancel: a,b,c becomes c,a,b, and then the second drag makes
        // it a,c,b.
        ImTestSupport.touch(actionItem(browser, "Cancel"))
        idle()
        drag(1, 0)
        // A fixed copy of the order, which every later check compares against.
        val shown = expected.toList()
        assertEquals(shown, BrowserModel.getInstance().pages.map(stamp))
        // The action mode's close button is looked up by its framework id name and touched through
        // the window. This is the Done that saves the order.
        ImTestSupport.touch(window.findViewById(browser.get().resources.getIdentifier("action_mode_close_button", "id", "android")))
        // Waits until the .enote files in the page folder, sorted by name and with their leading
        // number dropped, match the shown order. The saved order therefore lies in how the file
        // names sort.
        waitFor { File(BrowserModel.getInstance().pages[0].pagePath).parentFile!!.list()!!.filter { it.endsWith(".enote") }.sorted().map { it.substringAfter(' ') } == shown }
        // A browser started again shows that order.
        Robolectric.buildActivity(BrowserActivity::class.java).setup()
        waitFor { BrowserModel.getInstance().pages.map(stamp) == shown }
        assertEquals(shown, BrowserModel.getInstance().pages.map(stamp))
    }

    @Test
    fun note03_aPageMarkedInTheEditorIsTheOneTheMarkFilterShows() {
        // The tap is on cell 1, the second of the two pages.
        val browser = book(1, 2)
        tapPage(browser, 1)
        val editor = openedEditor(browser)
        editor.get().findViewById<ImageView>(R.id.mark).performClick()
        // Returning to the browser makes it read its pages again, so the mark made in the editor
        // is counted.
        back(editor, browser)
        // The browser reads its pages from disk again: the marked page is counted and is the only one the filter shows.
        val filter = browser.get().findViewById<Button>(R.id.filter_mark)
        // The filter button's label is the number of marked pages.
        assertEquals("1", filter.text.toString())
        filter.performClick()
        idle()
        assertEquals(1, pages(browser).adapter.count)
        // The one item left is page number 2. Numbers start at 1, so this is the page tapped at
        // cell 1.
        assertEquals(2, BrowserModel.getInstance().getGridItem(0).pageNumber)
    }
}
