/*
 * Covers SelectfolderActivity in its two modes: saving a local file into a chosen cloud folder,
 * and moving an existing cloud file into a folder. Setup matches the cloud-disk tests: backend,
 * host activity, changeUser, then empty Realm folder and file tables. Each test launches through a
 * start helper, builds the screen from the host's next started intent and taps moveto_tv. It then
 * polls the backend's file list until the upload or move shows up.
 */
package com.talrira.feature.filemanager.ui

import android.app.Activity
import android.view.View
import com.google.gson.JsonObject
import com.talrira.business.BusinessContext
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.SealFileManagerContext
import com.talrira.feature.filemanager.dao.bean.YunpanFilesBean
import com.talrira.feature.filemanager.dao.bean.FoldersBean
import com.talrira.feature.filemanager.realm.FileRealmManager
import com.talrira.testenv.BackendEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Picking a cloud folder as the target: saving a local file into it, moving a cloud file into it. */
@RunWith(RobolectricTestRunner::class)
class File04SelectFolderTest {
    /**
     * The host activity whose recorded start intent builds the folder picker.
     */
    private lateinit var caller: Activity

    @Before fun start() {
        BackendEnv.start()
        caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // What the main screen does for the signed-in user: opens the user's file records.
        SealFileManagerContext.instance.changeUser(caller)
        // The in-memory store outlives a test method: start each from an empty cloud disk.
        FileRealmManager.instance.realm.executeTransaction { it.delete(FoldersBean::class.java); it.delete(YunpanFilesBean::class.java) }
    }

    /**
     * Closes the backend after every test.
     */
    @After fun stop() = BackendEnv.backend.close()

    /**
     * The backend's live list of file records for the test user.
     */
    private fun serverFiles() = BackendEnv.backend.extraPaths.files(BackendEnv.userId)

    @Test
    fun file04_localFileIsSavedToTheChosenCloudFolder() {
        // Its content length is checked later against the server's "bytes" value.
        val file = File(caller.cacheDir, "minutes.txt").apply { writeText("weekly minutes") }
        startSelectFolderActivity(caller, "0", file)
        val screen = Robolectric.buildActivity(SelectfolderActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        screen.findViewById<View>(R.id.moveto_tv).performClick()
        // Waits for both the server upload and the local Realm record, since the two may land at
        // different moments.
        BackendEnv.waitFor { serverFiles().isNotEmpty() && FileRealmManager.instance.realm.where(YunpanFilesBean::class.java).count() > 0 }

        assertEquals(listOf("minutes.txt"), serverFiles().map { it.get("name").asString })
        // "weekly minutes" is 14 ASCII characters, written as 14 bytes, so the server must report
        // 14.
        assertEquals("weekly minutes".length.toLong(), serverFiles()[0].get("bytes").asLong)
        assertEquals("minutes.txt", FileRealmManager.instance.realm.where(YunpanFilesBean::class.java).findFirst()!!.name)
    }

    @Test
    fun file04_cloudFileIsMovedIntoTheChosenFolder() {
        BackendEnv.backend.extraPaths.folders(BackendEnv.userId).add(JsonObject().apply {
            addProperty("id", "f1"); addProperty("name", "Reports"); addProperty("parentId", "")
            addProperty("status", "ENABLED"); addProperty("timestamp", 1L)
        })
        // The file is created with an empty folder id, and its server id is kept for the move.
        val id = BackendEnv.backend.extraPaths.addFile(BackendEnv.userId, "", "plan.txt", "abc".toByteArray()).get("id").asString

        // Passes the seeded folder "f1", an empty string, and the file's id.
        BusinessContext.fileManager.startSelectFolderActivity(caller, "f1", "", id)
        val screen = Robolectric.buildActivity(SelectfolderActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        screen.findViewById<View>(R.id.moveto_tv).performClick()
        // The move rewrites folderId on the only server record, which is polled because the
        // request completes asynchronously.
        BackendEnv.waitFor { serverFiles()[0].get("folderId").asString == "f1" }

        assertEquals("f1", serverFiles()[0].get("folderId").asString)
    }
}
