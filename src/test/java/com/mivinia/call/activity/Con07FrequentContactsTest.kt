/*
 * Saves two history users, starts the frequent-contacts screen through its own start helper from a
 * plain activity, builds the page from the intent that call produced, and checks which ids it
 * lists.
 */
package com.mivinia.call.activity

import android.app.Activity
import com.mivinia.call.ContactSeed
import com.talrira.business.BusinessContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Con07FrequentContactsTest {

    @Test
    fun con07_peopleContactedLatelyAreListed() {
        ContactSeed.start()
        BusinessContext.contact.saveHistoryUser("alice")
        BusinessContext.contact.saveHistoryUser("bob")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        FrequentContactsActivity.start(caller)
        val page = Robolectric.buildActivity(FrequentContactsActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()

        // The history names alice and bob come back as ids u1 and u2, and the set comparison
        // ignores their order.
        assertEquals(setOf("u1", "u2"), page.originUserList.map { it.id }.toSet())
    }
}
