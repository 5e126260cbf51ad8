/*
 * A Robolectric test of ExportController's name-and-format dialog, run on a plain Activity. pick
 * clears the shared model's picked pages, registers a listener that records each TaskMode the
 * controller reports, and opens the dialog for a folder. It then fills the latest dialog by
 * searching its view tree: it sets the name, clicks the radio button for the format, and clicks
 * the confirm button. The test gives a name containing a slash and checks that nothing was
 * reported, that exportName stayed null, and that the invalid-character toast was shown.
 */
package com.lornevan.enote.notepad.browser

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import com.lornevan.enote.notepad.R
import com.lornevan.enote.notepad.app.PathDef
import com.lornevan.enote.notepad.browser.task.TaskManager.TaskMode
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Note04ExportControllerTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * A depth-first, pre-order search that checks a view before its children. It returns the first
     * view of class cls that passes match, or null if no view does.
     */
    private fun <T : View> findIn(v: View, cls: Class<T>, match: (T) -> Boolean): T? {
        if (cls.isInstance(v) && match(cls.cast(v))) return cls.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) findIn(v.getChildAt(i), cls, match)?.let { return it }
        return null
    }

    /**
     * The reified form that lets callers write find<EditText>(root) without passing the class.
     */
    private inline fun <reified T : View> find(v: View, noinline match: (T) -> Boolean = { true }): T? =
        findIn(v, T::class.java, match)

    /**
     * Returns the controller together with the list that collects every TaskMode the controller
     * hands to its export listener.
     */
    private fun pick(activity: Activity, folder: File, name: String, format: String): Pair<ExportController, MutableList<TaskMode>> {
        val chosen = mutableListOf<TaskMode>()
        // Starts the shared BrowserModel with no picked pages, so picks left over from earlier
        // work don't reach this controller.
        BrowserModel.getInstance().clearSelectedPages()
        val controller = ExportController(activity)
        controller.setExportPageListener { chosen.add(it) }
        // Opens the dialog for the chosen folder path, which ShadowDialog then reports as its
        // latest dialog.
        controller.confirmExportFormat(folder.path)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val root = dialog.window!!.decorView
        // The book's name is offered as the name of the export.
        assertEquals(File(PathDef.STORAGE_PATH).name, find<EditText>(root)!!.text.toString())
        // The first EditText in the tree is the name field.
        find<EditText>(root)!!.setText(name)
        find<RadioButton>(root) { it.text == format }!!.performClick()
        // RadioButton is a subclass of Button, so the format choices are excluded here and the
        // first remaining Button is the confirm button.
        find<Button>(root) { it !is RadioButton }!!.performClick()
        return controller to chosen
    }

    @Test
    fun note04_nameWithASlashIsRefused() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The slash is the character that must make the name be refused.
        val (controller, chosen) = pick(activity, tmp.newFolder("udisk"), "a/b", "PDF")
        assertTrue(chosen.isEmpty())
        // The name is refused before it is stored on the controller.
        assertNull(controller.exportName)
        assertEquals(activity.getString(R.string.pages_export_name_char), ShadowToast.getTextOfLatestToast())
    }
}
