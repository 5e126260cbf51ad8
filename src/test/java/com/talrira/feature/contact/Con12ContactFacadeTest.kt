/*
 * Checks that after ContactSeed.start, BusinessContext.contact is a SealContactContext that finds
 * users by imid, by id and by name search. It also checks that an unknown imid yields null rather
 * than an exception.
 */
package com.talrira.feature.contact

import com.mivinia.call.ContactSeed
import com.talrira.business.BusinessContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Con12ContactFacadeTest {

    @Test
    fun con12_otherModulesLookUpAndSearchUsersThroughTheContactProvider() {
        ContactSeed.start()
        val contact = BusinessContext.contact

        assertTrue(contact is SealContactContext)
        assertEquals("Bob", contact.getUserInfoByImid("bob")?.name)
        assertEquals("alice", contact.getUserInfoById("u1")?.imid)
        // Compared as a whole list, so one extra match would fail the test.
        assertEquals(listOf("Alice"), contact.searchUsers("Alice").map { it.name })
    }

    @Test
    fun con12_unknownImidGivesNoUser() {
        ContactSeed.start()

        assertNull(BusinessContext.contact.getUserInfoByImid("nobody"))
    }
}
