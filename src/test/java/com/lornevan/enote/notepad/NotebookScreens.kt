package com.lornevan.enote.notepad

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.internal.view.menu.ActionMenuItemView
import com.elnovex.eink.data.StrokesNode
import com.lornevan.enote.notepad.app.PathDef
import com.lornevan.enote.notepad.widget.DraggableGridView
import com.lornevan.enote.notepad.widget.InkBrowser
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** What a user does on the notebook's screens: its start (the page browser) and the page editor. */
object NotebookScreens {

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The notebook's launcher entry, on a book of its own (the tests of a class share the statics). */
    fun start(): ActivityController<BrowserActivity> {
        PathDef.STORAGE_PATH = File(PathDef.SCAN_ROOT_FOLDER, "Book${System.nanoTime()}").path
        return Robolectric.buildActivity(BrowserActivity::class.java).setup()
    }

    /** The screen the browser started, as the system resolves its intent; the browser goes behind it. */
    fun openedEditor(browser: ActivityController<BrowserActivity>): ActivityController<EditActivity> {
        val intent = shadowOf(browser.get()).nextStartedActivity
        val found = browser.get().packageManager.resolveActivity(intent, 0)!!
        assertEquals(EditActivity::class.java.name, found.activityInfo.name)
        browser.pause().stop()
        return Robolectric.buildActivity(EditActivity::class.java, intent).setup()
    }

    /** Back from the editor to the browser. */
    fun back(editor: ActivityController<EditActivity>, browser: ActivityController<BrowserActivity>) {
        editor.get().onBackPressed()
        editor.pause().stop().destroy()
        browser.restart().resume()
        idle()
    }

    fun pages(browser: ActivityController<BrowserActivity>): DraggableGridView =
        browser.get().findViewById(R.id.thumb_content)

    /** The page at that position of the browser's grid, tapped. */
    fun tapPage(browser: ActivityController<BrowserActivity>, position: Int) {
        val grid = pages(browser)
        grid.performItemClick(grid.getChildAt(position), position, grid.adapter.getItemId(position))
    }

    private fun pen(action: Int, x: Float, y: Float): MotionEvent {
        val props = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS }
        val coords = MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f }
        val t = SystemClock.uptimeMillis()
        return MotionEvent.obtain(t, t, action, 1, arrayOf(props), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    /** The points of the stroke that write draws at that height: pen down, two moves, pen up. */
    fun drawn(y: Float) = listOf(100f, y, 200f, y + 20, 300f, y + 40, 300f, y + 40)

    /** A pen stroke across the page at that height (page pixels), touched on the editor's window where the page lies. */
    fun write(editor: Activity, y: Float) {
        val at = IntArray(2).also { editor.findViewById<InkBrowser>(R.id.svg_editor).getLocationInWindow(it) }
        val window = editor.window.decorView
        fun touch(action: Int, x: Float, y: Float) = window.dispatchTouchEvent(pen(action, x + at[0], y + at[1]))
        touch(MotionEvent.ACTION_DOWN, 100f, y)
        touch(MotionEvent.ACTION_MOVE, 200f, y + 20)
        touch(MotionEvent.ACTION_MOVE, 300f, y + 40)
        touch(MotionEvent.ACTION_UP, 300f, y + 40)
        idle()
    }

    /** The points (x,y pairs) of each stroke on the page shown. */
    fun strokes(editor: Activity): List<List<Float>> {
        val nodes = editor.findViewById<InkBrowser>(R.id.svg_editor).inkData.nodeSequence
        return (0 until nodes.length()).map { nodes.nodeAt(it) }.filterIsInstance<StrokesNode>().map { it.strokeData.points.toList() }
    }

    /** The view as it draws itself. */
    fun shot(v: View): Bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }

    /** Whether the picture holds ink: a pixel that is neither blank nor white paper. */
    fun inked(picture: Bitmap): Boolean {
        val pixels = IntArray(picture.width * picture.height)
        picture.getPixels(pixels, 0, picture.width, 0, 0, picture.width, picture.height)
        return pixels.any { Color.alpha(it) != 0 && it != Color.WHITE }
    }

    fun pageShown(editor: Activity): String = editor.findViewById<TextView>(R.id.page_number).text.toString()

    /** Waits up to 30 s for the check, running the main thread meanwhile. */
    fun waitFor(check: () -> Boolean) {
        for (i in 0 until 600) {
            idle()
            if (check()) return
            Thread.sleep(50)
        }
    }

    fun <T : View> find(v: View, cls: Class<T>, match: (T) -> Boolean): T? {
        if (cls.isInstance(v) && match(cls.cast(v))) return cls.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), cls, match)?.let { return it }
        return null
    }

    /** A page of the browser's grid, pressed long and let go: the browser picks it and shows its action bar. */
    fun longPress(browser: ActivityController<BrowserActivity>, position: Int) = longPress(pages(browser), position)

    /** A row or cell of a list, pressed long ([holdMs]) and let go. */
    fun longPress(grid: ViewGroup, position: Int, holdMs: Long = 700) {
        val cell = grid.getChildAt(position)
        val x = (cell.left + cell.width / 2).toFloat()
        val y = (cell.top + cell.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs))
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** An item of the browser's action bar, by its title. */
    fun actionItem(browser: ActivityController<BrowserActivity>, title: String): ActionMenuItemView =
        find(browser.get().window.decorView, ActionMenuItemView::class.java) { it.text == title }!!

    /** The editor's insert menu: a new page after this one. */
    fun insertPage(editor: Activity) {
        editor.findViewById<View>(R.id.bar_insert).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.insert_page).performClick()
        idle()
    }

    /** From the start: a new book whose pages hold these numbers of strokes. */
    fun book(vararg strokesPerPage: Int): ActivityController<BrowserActivity> {
        val browser = start()
        val editor = openedEditor(browser)
        strokesPerPage.forEachIndexed { i, n ->
            if (i > 0) insertPage(editor.get())
            repeat(n) { write(editor.get(), 700f + 150f * it) }
        }
        back(editor, browser)
        return browser
    }
}
