/*
 * Checks two inputs to address-book sync. The first test signs in to a backend started before
 * boot, lets the sign-in sync end, sets a note on the server with a direct call, then starts
 * UserSyncIntentService and waits until the sync has ended with the note stored locally; it checks
 * the user count, one name, the root department and the note. The second builds an archive that
 * lists a folder entry before its file and checks that ZipUtil2.unzipFile returns a file holding
 * that content.
 */
package com.mivinia.call.services

import com.mivinia.call.AddressBookSyncManager
import com.mivinia.call.dao.DaoUtils
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.zip.ZipUtil2
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A sync fetches the server's address book (two zip files: departments, users) and the user's notes into the local store. */
@RunWith(RobolectricTestRunner::class)
class Con10UserSyncSuccessTest {
    companion object {
        lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun beforeBoot() {
            backend = BootedSignIn.startBeforeBoot()
        }

        @AfterClass
        @JvmStatic
        fun afterAll() = backend.close()
    }

    @Test
    fun con10_syncStoresTheServersUsersAndDepartment() {
        BootedSignIn.signIn(backend)
        // The sign-in's own sync is allowed to end first, so the explicit start below runs a new
        // sync after the note exists.
        BootedSignIn.waitFor { !AddressBookSyncManager.instance().isSyncing }
        // The user noted 李四 on another device.
        BootedSignIn.call(backend, "i/user/note/setNoteName", """{"noteUserId":"u1002","noteName":"李四 (RnD lead)"}""")

        UserSyncIntentService.start(RuntimeEnvironment.getApplication())
        // Both conditions must hold, the sync finished and the note stored, within 20 seconds.
        BootedSignIn.waitFor(20_000) { !AddressBookSyncManager.instance().isSyncing && DaoUtils.getInstance().getUserNoteByUserId("u1002") != null }

        assertEquals(3, DaoUtils.getInstance().getUsersize())
        assertEquals(listOf("李四"), DaoUtils.getInstance().getUserListByIds(listOf("u1002")).map { it.name })
        assertEquals(listOf("综合办公室"), DaoUtils.getInstance().getRootDepartmentList().map { it.name })
        assertEquals("李四 (RnD lead)", DaoUtils.getInstance().getUserNoteByUserId("u1002")!!.noteName)
    }

    @Test
    fun con10_anArchiveWithAFolderEntryUnzips() {
        // A downloaded address-book archive that lists its folder before the file in it.
        val zip = File(RuntimeEnvironment.getApplication().cacheDir, "book.zip")
        ZipOutputStream(zip.outputStream()).use {
            // The folder entry has no data and is closed at once, and the file entry then holds
            // the two characters [].
            it.putNextEntry(ZipEntry("book/")); it.closeEntry()
            it.putNextEntry(ZipEntry("book/users.json")); it.write("[]".toByteArray()); it.closeEntry()
        }

        // readText must give back [], so the returned file has to be the data entry and not the
        // folder; ?. makes a null result fail the equality instead of throwing.
        assertEquals("[]", ZipUtil2.unzipFile(zip)?.readText())
    }
}
