package com.mivinia.call

import com.talrira.im.testsupport.ImTestSupport
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.services.UserSyncIntentService
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import org.robolectric.RuntimeEnvironment

/**
 * On the booted app: a new backend stand-in whose address book is a small org (HQ > R&D, Alice in
 * HQ, Bob in R&D), zhangsan signed in (ContactPlugin opens his address book) and the address book
 * synced from the server as the contacts tab's refresh does.
 */
object ContactSeed {
    lateinit var backend: BackendServer

    /** With [beforeBoot] (a test with @LazyApplication ON) the app starts on this server and reads its app config. */
    fun start(beforeBoot: Boolean = false) {
        if (this::backend.isInitialized) backend.close()
        backend = BackendServer.start()
        if (beforeBoot) ImTestSupport.chooseServer(backend)
        backend.contacts.setAddressBook(
            JsonArray().apply { add(dept("d1", "HQ", "0")); add(dept("d2", "RnD", "d1")) },
            JsonArray().apply {
                add(user("u1", "alice", "Alice", "d1", "13800000001"))
                add(user("u2", "bob", "Bob", "d2", "13800000002"))
            })
        BootedSignIn.signIn(backend)
        // The in-memory store outlives a test within the class: start from an empty address book.
        DaoUtils.getInstance().getRealm()!!.executeTransaction { it.deleteAll() }
        UserSyncIntentService.start(RuntimeEnvironment.getApplication())
        BootedSignIn.waitFor(20_000) { !AddressBookSyncManager.instance().isSyncing }
    }

    private fun dept(id: String, name: String, parent: String) = JsonObject().apply {
        addProperty("id", id); addProperty("name", name); addProperty("fullName", name)
        addProperty("parentId", parent); addProperty("status", "ENABLED"); addProperty("sortNo", "1")
    }

    private fun user(id: String, imid: String, name: String, dept: String, mobile: String) = JsonObject().apply {
        addProperty("id", id); addProperty("userId", id); addProperty("imid", imid); addProperty("username", imid)
        addProperty("name", name); addProperty("deptId", dept); addProperty("mobile", mobile)
        addProperty("status", "ENABLED"); addProperty("sortNo", 1)
    }
}
