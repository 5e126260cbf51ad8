/*
 * Checks how department shortcuts pinned on the server reach ContactShortcutManager.
 * openMainWithServerShortcuts seeds contacts, pins d2 for the current uid on the backend,
 * optionally makes the backend refuse it, starts the main screen, and waits until the manager
 * lists a shortcut or the backend has recorded d2 as refused. The tests then check the pinned
 * name, the refused case, that unpinning while the backend is closed leaves d2 pinned, and that a
 * user whose department is the sample company does not get it pinned.
 */
package com.mivinia.call.manager

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.mivinia.call.ContactSeed
import com.mivinia.call.activity.AddressListActivity
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.fragment.AddressListFragment2
import com.mivinia.call.util.PreferenceUtil
import com.talrira.business.BusinessContext
import com.talrira.contactkit.R
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import com.talrira.testenv.BackendEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Con11ShortcutsTest {

    /** The user has R&D pinned on the server (from another device); the main screen opens. */
    private fun openMainWithServerShortcuts(refused: Boolean) {
        ContactSeed.start()
        ContactSeed.backend.contacts.setShortcut(AppUtils.getTokenInfo().uid, "d2", "ENABLED")
        if (refused) ContactSeed.backend.contacts.refuseShortcut("d2")
        Robolectric.buildActivity(MainActivity2::class.java).setup()
        // The wait ends on either outcome, so one helper serves both the accepted and the refused
        // case, with 15 seconds as the limit.
        BootedSignIn.waitFor(15_000) {
            ContactShortcutManager.getInstance().list.isNotEmpty() ||
                "d2" in ContactSeed.backend.contacts.refusedShortcuts()
        }
    }

    @Test
    fun con11_serverShortcutsArePinnedWhenTheMainScreenResumes() {
        openMainWithServerShortcuts(refused = false)

        // d2 is pinned under its department name, RnD.
        assertEquals(listOf("RnD"), ContactShortcutManager.getInstance().list.map { it.name })
    }

    @Test
    fun con11_shortcutRefusedByTheServerIsNotPinned() {
        openMainWithServerShortcuts(refused = true)
        // The condition never holds, so the wait runs its full half second, which gives a late pin
        // time to appear before the test asserts that none did.
        BootedSignIn.waitFor(500) { false }

        assertTrue("d2" in ContactSeed.backend.contacts.refusedShortcuts())
        assertTrue(ContactShortcutManager.getInstance().list.isEmpty())
    }

    @Test
    fun con11_shortcutUnpinnedWhileTheServerIsDownStaysPinned() {
        openMainWithServerShortcuts(refused = false)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        BusinessContext.contact.openContactActivity(caller)
        val page = Robolectric.buildActivity(AddressListActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val list = (page.supportFragmentManager.findFragmentById(R.id.address_list_container) as AddressListFragment2).recyclerview
        // This full-length wait lets the pins settle before the list is laid out and searched for
        // the RnD row.
        BootedSignIn.waitFor(500) { false }
        BackendEnv.layout(list)

        // The server goes down; the user taps RnD's pin to unpin it.
        ContactSeed.backend.close()
        (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .first { it.findViewById<TextView>(R.id.contact_item_title_child)?.text?.toString() == "RnD" }
            .findViewById<View>(R.id.add_shortcut_child).performClick()
        // After the tap, the wait gives the unpin request time to fail against the closed backend
        // before the test checks that d2 is still held.
        BootedSignIn.waitFor(2_000) { false }

        assertTrue(ContactShortcutManager.getInstance().contains("d2"))
    }

    @Test
    fun con11_aUserPlacedInTheSampleCompanyItselfDoesNotGetItPinned() {
        ContactSeed.start()
        // Realm objects can only be changed inside a write transaction, so d1 is renamed and
        // flagged within executeTransaction.
        DaoUtils.getInstance().getRealm()!!.executeTransaction { realm ->
            realm.where(DepartmentItem::class.java).equalTo("id", "d1").findFirst()!!.apply { name = "示例机构"; companyflag = 1 }
        }
        PreferenceUtil.putBoolean("key_contact_shortcut_init", true)

        ContactShortcutManager2.initSaveCurrentUserDepartment(Robolectric.buildActivity(Activity::class.java).setup().get(), "d1")
        BootedSignIn.waitFor(2_000) { false }

        // The department the user was placed in must stay unpinned.
        assertFalse(ContactShortcutManager.getInstance().contains("d1"))
    }
}
