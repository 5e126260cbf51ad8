package com.mivinia.call.manager

import com.mivinia.call.ContactSeed
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Con11ShortcutsTest {

    /** The user has R&D pinned on the server (from another device); the main screen opens. */
    private fun openMainWithServerShortcuts(refused: Boolean) {
        ContactSeed.start()
        ContactSeed.backend.contacts.setShortcut(AppUtils.getTokenInfo().uid, "d2", "ENABLED")
        if (refused) ContactSeed.backend.contacts.refuseShortcut("d2")
        Robolectric.buildActivity(MainActivity2::class.java).setup()
        BootedSignIn.waitFor(15_000) {
            ContactShortcutManager.getInstance().list.isNotEmpty() ||
                "d2" in ContactSeed.backend.contacts.refusedShortcuts()
        }
    }

    @Test
    fun con11_serverShortcutsArePinnedWhenTheMainScreenResumes() {
        openMainWithServerShortcuts(refused = false)

        assertEquals(listOf("RnD"), ContactShortcutManager.getInstance().list.map { it.name })
    }

    @Test
    fun con11_shortcutRefusedByTheServerIsNotPinned() {
        openMainWithServerShortcuts(refused = true)
        BootedSignIn.waitFor(500) { false }

        assertTrue("d2" in ContactSeed.backend.contacts.refusedShortcuts())
        assertTrue(ContactShortcutManager.getInstance().list.isEmpty())
    }
}
