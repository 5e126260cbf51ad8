package com.talrira.feature.filemanager.ui

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.talrira.business.BusinessContext
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.SealFileManagerContext
import com.talrira.testenv.BackendEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** "My files": downloads other modules record through the file-manager facade. */
@RunWith(RobolectricTestRunner::class)
class File01MyFilesTest {
    private lateinit var caller: Activity
    private lateinit var report: File

    @Before fun start() {
        val app = BackendEnv.startBooted()
        caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // What the main screen does for the signed-in user: opens the user's file records.
        SealFileManagerContext.instance.changeUser(caller)
        // What a chat download records once its file is on disk.
        report = File(app.filesDir, "report.pdf").apply { writeText("%PDF") }
        val photo = File(app.filesDir, "photo.png").apply { writeText("png") }
        BusinessContext.fileManager.saveDownLoadFileInfo(report.path, report.name, report.length(), "pdf", 1_760_000_000_000)
        BusinessContext.fileManager.saveDownLoadFileInfo(photo.path, photo.name, photo.length(), "png", 1_760_000_100_000)
    }

    @After fun stop() = BackendEnv.backend.close()

    private fun openMyFiles(): FileManagerActivity {
        startFileManagerActivity(caller)
        val screen = Robolectric.buildActivity(FileManagerActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        BackendEnv.waitFor { screen.downloadFile.isNotEmpty() }
        return screen
    }

    @Test
    fun file01_myFilesListsTheRecordedDownloads() {
        val screen = openMyFiles()
        assertEquals(setOf("report.pdf", "photo.png"), screen.downloadFile.map { it.name }.toSet())
        // Both fall in one date group, which opens first; each row fills the screen, so scroll to each.
        val list = screen.findViewById<RecyclerView>(R.id.files_list)
        val shown = (0 until list.adapter!!.itemCount).flatMap { list.scrollToPosition(it); BackendEnv.texts(list) }
        assertTrue(shown.toString(), shown.contains("report.pdf") && shown.contains("photo.png"))
    }

    @Test
    fun file01_deletingEverySelectedFileAlsoEmptiesTheClosedDateGroup() {
        // A file from yesterday: its "within a week" group opens first, the older group stays closed.
        val memo = File(caller.filesDir, "memo.txt").apply { writeText("memo") }
        BusinessContext.fileManager.saveDownLoadFileInfo(memo.path, memo.name, memo.length(), "txt", System.currentTimeMillis() - 86_400_000L)
        val screen = openMyFiles()
        val list = screen.findViewById<RecyclerView>(R.id.files_list)
        BackendEnv.waitFor { list.adapter!!.itemCount == 3 }
        BackendEnv.waitFor(1000) { false } // the loads started by create and resume settle

        // Select (which selects every file), then delete the selection.
        screen.mBtnRight!!.performClick()
        BackendEnv.waitFor { screen.viewModel.selectedBean.value.orEmpty().size == 3 }
        screen.findViewById<android.view.View>(R.id.delete_layout).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()

        // No group header is left over to show the deleted files again.
        assertEquals(0, list.adapter!!.itemCount)
    }
}
