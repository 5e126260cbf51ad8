/*
 * Checks the contacts-list fragment in two hosts. In the main screen's contacts tab it shows the
 * root department HQ and the recent contacts saved before it loads. In the separate contacts
 * screen opened through openContactActivity, the title button reloads recent contacts saved after
 * the screen opened.
 */
package com.mivinia.call.fragment

import android.app.Activity
import com.mivinia.call.ContactSeed
import com.mivinia.call.activity.AddressListActivity
import com.talrira.business.BusinessContext
import com.talrira.contactkit.R
import com.talrira.im.ui.home.MainActivity2
import com.talrira.testenv.BackendEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Con01AddressListTest {

    @Test
    fun con01_contactsTabListsDepartmentsAndRecentContacts() {
        ContactSeed.start()
        BusinessContext.contact.saveHistoryUser("bob")

        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // The user picks the contacts tab.
        main.mViewPager!!.currentItem = 1
        ShadowLooper.idleMainLooper()

        val tab = main.mFragment[1] as AddressListFragment2
        // The shipped build shows the organisation's root department above the recent contacts.
        assertTrue(BackendEnv.texts(tab.recyclerview).contains("HQ"))
        // bob, saved before the main screen started, is the only recent contact and has id u2.
        assertEquals(listOf("u2"), tab.userList.map { it.id })
    }

    @Test
    fun con02_contactsScreenRefreshesFromItsTitleButton() {
        ContactSeed.start()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        BusinessContext.contact.openContactActivity(caller)
        val intent = shadowOf(caller).nextStartedActivity
        val page = Robolectric.buildActivity(AddressListActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val list = page.supportFragmentManager.findFragmentById(R.id.address_list_container) as AddressListFragment2
        // No history has been saved yet, so the list starts empty and any later entry must come
        // from the refresh.
        assertTrue(list.userList.isEmpty())

        // alice is saved after the list loaded, so only the title button's refresh can make her
        // appear.
        BusinessContext.contact.saveHistoryUser("alice")
        assertTrue(page.mBtnRight!!.isShown)
        page.mBtnRight!!.performClick()
        ShadowLooper.idleMainLooper()

        // alice shows up as id u1.
        assertEquals(listOf("u1"), list.userList.map { it.id })
    }
}
