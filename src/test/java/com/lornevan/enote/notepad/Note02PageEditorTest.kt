package com.lornevan.enote.notepad

import com.lornevan.enote.notepad.NotebookScreens.back
import com.lornevan.enote.notepad.NotebookScreens.drawn
import com.lornevan.enote.notepad.NotebookScreens.insertPage
import com.lornevan.enote.notepad.NotebookScreens.openedEditor
import com.lornevan.enote.notepad.NotebookScreens.pageShown
import com.lornevan.enote.notepad.NotebookScreens.pages
import com.lornevan.enote.notepad.NotebookScreens.start
import com.lornevan.enote.notepad.NotebookScreens.strokes
import com.lornevan.enote.notepad.NotebookScreens.tapPage
import com.lornevan.enote.notepad.NotebookScreens.write
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** NOTE-02: the page editor, opened from the notebook's start, makes, writes and turns pages. */
@RunWith(RobolectricTestRunner::class)
class Note02PageEditorTest {

    @Test
    fun note02_pagesAreMadeWrittenAndTurnedThroughTheBrowser() {
        val browser = start()
        // No book yet: the editor makes it with its first page.
        var editor = openedEditor(browser)
        assertEquals("1/1", pageShown(editor.get()))
        write(editor.get(), 100f)
        insertPage(editor.get())
        assertEquals("2/2", pageShown(editor.get()))
        assertEquals(emptyList<List<Float>>(), strokes(editor.get()))
        write(editor.get(), 100f)
        write(editor.get(), 300f)
        back(editor, browser)
        assertEquals(2, pages(browser).adapter.count)

        tapPage(browser, 0)
        editor = openedEditor(browser)
        assertEquals("1/2", pageShown(editor.get()))
        assertEquals(listOf(drawn(100f)), strokes(editor.get()))
        back(editor, browser)

        tapPage(browser, 1)
        editor = openedEditor(browser)
        assertEquals("2/2", pageShown(editor.get()))
        assertEquals(listOf(drawn(100f), drawn(300f)), strokes(editor.get()))
    }
}
