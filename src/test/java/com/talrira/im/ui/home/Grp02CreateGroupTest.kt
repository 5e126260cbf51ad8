package com.talrira.im.ui.home

import com.mivinia.call.AddressBookSyncManager
import com.mivinia.call.choosecontact.ChooseContactActivity2
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.im.R
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import com.talrira.testenv.PickerRows
import me.kareluo.ui.OptionMenu
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class Grp02CreateGroupTest {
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

    private fun myGroups() = BootedSignIn.call(backend, "i/im/group/groups.token").getAsJsonArray("data")
        .map { it.asJsonObject.get("id").asString }.toSet()

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun grp02_groupChatFromTheMainMenuCreatesTheGroupWithThePickedPeople() {
        BootedSignIn.signIn(backend)
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        BootedSignIn.waitFor { !AddressBookSyncManager.instance().isSyncing }
        while (shadowOf(main).nextStartedActivity != null) { /* what the start opened */ }

        // The "+" menu's group chat entry opens the contact picker; the user touches two recent contacts' rows and confirms.
        BusinessContext.contact.saveHistoryUser("im_u1002")
        BusinessContext.contact.saveHistoryUser("im_u1003")
        val before = myGroups()
        main.onOptionMenuClick(0, OptionMenu().apply { id = R.id.pop_menu_item_quliao })
        val picker = Robolectric.buildActivity(ChooseContactActivity2::class.java, shadowOf(main).nextStartedActivity).setup().get()
        PickerRows.tick(picker, "李四")
        PickerRows.tick(picker, "王五")
        // The bar at the bottom shows both picked names.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val bar = ImTestSupport.texts(picker.findViewById(R.id.mRvSelectedMember))
        assertTrue(bar.toString(), bar.containsAll(listOf("李四", "王五")))
        // One confirm is shown, and a touch on it creates the group.
        PickerRows.confirm(picker)

        // The server holds one more group of the user's: the picked people and the user.
        assertTrue(waitUntil { (myGroups() - before).isNotEmpty() })
        val groupId = (myGroups() - before).single()
        assertEquals(setOf("im_u1001", "im_u1002", "im_u1003"),
            backend.groups.group(groupId)!!.getAsJsonArray("imids").map { it.asString }.toSet())
    }
}
