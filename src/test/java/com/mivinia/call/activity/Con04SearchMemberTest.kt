/*
 * Tests of SearchMemberMainActivity on the address book that ContactSeed syncs. type sets the
 * query and advances the main looper, and the test then reads memberList filtered by type.
 * Searching for a member's name finds that member, a department's name finds the department, and
 * text that matches nothing leaves the list empty and shows the no-data image.
 */
package com.mivinia.call.activity

import android.view.View
import com.mivinia.call.ContactSeed
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.dao.DepartmentMemberBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Con04SearchMemberTest {

    private fun type(page: SearchMemberMainActivity, text: String) {
        page.edit_et.setText(text)
        // Moves the main looper's clock forward 500 ms, so work posted after the text change with
        // a delay of up to that long runs before the results are read.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    @Test
    fun con04_typingFindsPeopleAndDepartments() {
        ContactSeed.start()
        val page = Robolectric.buildActivity(SearchMemberMainActivity::class.java).setup().get()

        type(page, "Bob")
        // Only member entries are compared, so any department results for the same text don't
        // affect this check.
        assertEquals(listOf("Bob"), page.memberList.filterIsInstance<DepartmentMemberBean>().map { it.name })

        type(page, "RnD")
        // Only department entries are compared.
        assertEquals(listOf("RnD"), page.memberList.filterIsInstance<DepartmentItem>().map { it.name })
    }

    @Test
    fun con04_noMatchShowsTheEmptyImage() {
        ContactSeed.start()
        val page = Robolectric.buildActivity(SearchMemberMainActivity::class.java).setup().get()

        type(page, "zzz")

        assertEquals(0, page.memberList.size)
        // The no-data image must be visible when the list is empty.
        assertEquals(View.VISIBLE, page.iv_no_data.visibility)
    }
}
