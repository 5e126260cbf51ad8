/*
 * Builds a book folder under SCAN_ROOT_FOLDER that holds one page, its thumbnail and its index,
 * plus a thumbnail and an index for a page file that does not exist. It then starts MonitorService
 * with an intent naming the book, binds to it through the IPageMonitor stub, and runs
 * integrityCheck. The checks require that only the two files without a page are deleted, while the
 * page and its own derived files stay. stopMonitor ends the monitor once the checks are done.
 */
package com.lornevan.enote.notepad.logic.monitor.service

import android.content.Intent
import com.lornevan.enote.notepad.app.PathDef
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Note08MonitorServiceTest {

    @Test
    fun note08_integrityCheckRemovesDerivedFilesOfDeletedPages() {
        // A book with one page whose thumbnail and index are up to date, and the leftovers of a
        // page that was deleted.
        val book = File(PathDef.SCAN_ROOT_FOLDER, "Book1").apply { mkdirs() }
        val page = File(book, "1 20250101.enote").apply { writeText("page") }
        val data = PathDef.getBookDataFolder(book).apply { mkdirs() }
        // Sixty seconds after the page's modification time. Giving the thumbnail and index this
        // time makes them newer than the page they belong to.
        val later = page.lastModified() + 60_000
        val thumb = PathDef.getRelatedThumbFile(page).apply { writeText("thumb"); setLastModified(later) }
        val index = PathDef.getRelatedIndexXmlFile(page).apply { writeText("<index/>"); setLastModified(later) }
        // No .enote file with this base name exists in the book, so these two files belong to no
        // page.
        val orphanThumb = File(data, "2 20250102.enote.thumb").apply { writeText("old") }
        val orphanIndex = File(data, "2 20250102.enote.index.xml").apply { writeText("old") }

        // The path extra is the book's folder name under the scan root, and the password is empty.
        val intent = Intent().putExtra("password", "").putExtra("path", "Book1")
        // Runs onCreate and then onStartCommand with flags 0 and start id 1 before the binder is
        // requested.
        val controller = Robolectric.buildService(MonitorService::class.java, intent).create().startCommand(0, 1)
        val monitor = IPageMonitor.Stub.asInterface(controller.get().onBind(intent))
        monitor.integrityCheck()

        assertFalse(orphanThumb.exists())
        assertFalse(orphanIndex.exists())
        assertTrue(thumb.exists())
        assertTrue(index.exists())
        assertTrue(page.exists())
        monitor.stopMonitor()
    }
}
