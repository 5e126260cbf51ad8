/*
 * An end-to-end test of the browser's action bar export. export picks both pages, empties the
 * queue of activities already started for a result, taps Export, answers the folder request with a
 * temporary folder, and fills the name-and-format dialog. The test waits until the PDF has bytes
 * and the finish dialog is showing. It then opens the file with iText, collects every image drawn
 * on its pages, decodes each one, and requires at least one pixel that is not white.
 */
package com.lornevan.enote.notepad.browser

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.ImageRenderInfo
import com.itextpdf.text.pdf.parser.PdfReaderContentParser
import com.itextpdf.text.pdf.parser.RenderListener
import com.itextpdf.text.pdf.parser.TextRenderInfo
import com.lornevan.enote.notepad.BrowserActivity
import com.lornevan.enote.notepad.NotebookScreens.actionItem
import com.lornevan.enote.notepad.NotebookScreens.book
import com.lornevan.enote.notepad.NotebookScreens.find
import com.lornevan.enote.notepad.NotebookScreens.longPress
import com.lornevan.enote.notepad.NotebookScreens.tapPage
import com.lornevan.enote.notepad.NotebookScreens.waitFor
import com.lornevan.enote.notepad.app.PathDef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** NOTE-04: pages picked in the browser are exported with their ink, named and in the format chosen, to the folder chosen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class Note04ExportTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** The action bar's export: the file manager is asked for a folder, then the name and format. */
    private fun export(browser: ActivityController<BrowserActivity>, folder: File, name: String, format: String) {
        // The long-press picks cell 0 and the tap adds cell 1, so both pages of a two-page book
        // are picked.
        longPress(browser, 0)
        tapPage(browser, 1)
        val screen = shadowOf(browser.get())
        // The screens the book was written in were opened before.
        while (screen.nextStartedActivityForResult != null) continue
        actionItem(browser, "Export").performClick()
        // peek waits without consuming, so the line after it still takes the export's request.
        waitFor { screen.peekNextStartedActivityForResult() != null }
        val ask = screen.nextStartedActivityForResult
        // The folder is asked for through this save-to-folder action string.
        assertEquals("com.elnovex.filemanager.action.NAV_FMC_SAVE_FILE_UDISK", ask.intent.action)
        // The result returns the temporary folder under the file_path extra, and that is what
        // brings up the name dialog.
        screen.receiveResult(ask.intent, Activity.RESULT_OK, Intent().putExtra("file_path", folder.path))
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        // The book's name is offered as the name of the export.
        val nameField = find(root, EditText::class.java) { true }!!
        assertEquals(File(PathDef.STORAGE_PATH).name, nameField.text.toString())
        nameField.setText(name)
        find(root, RadioButton::class.java) { it.text == format }!!.performClick()
        // RadioButton extends Button, so the format choices are skipped and the first remaining
        // Button confirms.
        find(root, Button::class.java) { it !is RadioButton }!!.performClick()
    }

    @Test
    fun note04_pickedPagesAreExportedAsPdfWithTheirInk() {
        val browser = book(1, 2)
        val folder = tmp.newFolder("udisk")
        export(browser, folder, "Meeting 12", "PDF")
        // The output file is the given name plus the .pdf extension, placed in the chosen folder.
        val pdf = File(folder, "Meeting 12.pdf")
        // Both conditions must hold: the file has bytes, and the finish dialog has replaced the
        // earlier dialog.
        waitFor { pdf.length() > 0 && ShadowDialog.getLatestDialog() is com.lornevan.enote.notepad.ui.dialog.ExportFinishDialog }
        val reader = PdfReader(pdf.path)
        // One PDF page for each picked page.
        assertEquals(2, reader.numberOfPages)
        // The picture each page shows.
        val shown = ArrayList<ByteArray>()
        // Page numbers in iText start at 1. Only renderImage records anything, so text blocks are
        // ignored.
        for (n in 1..2) PdfReaderContentParser(reader).processContent(n, object : RenderListener {
            override fun renderImage(info: ImageRenderInfo) { shown.add(info.image.imageAsBytes) }
            override fun beginTextBlock() {}
            override fun renderText(info: TextRenderInfo) {}
            override fun endTextBlock() {}
        })
        // Two images across the two pages.
        assertEquals(2, shown.size)
        for (png in shown) {
            val page = BitmapFactory.decodeByteArray(png, 0, png.size)
            // Copies the pixels row by row, using the bitmap width as the stride.
            val pixels = IntArray(page.width * page.height).also { page.getPixels(it, 0, page.width, 0, 0, page.width, page.height) }
            // The page's ink on the white paper.
            assertTrue(pixels.any { it != Color.WHITE })
        }
    }
}
