/*
 * Closes the backend, starts a sync, and checks that it was running, that it then ends with
 * isSyncing cleared, and that at least one toast was shown.
 */
package com.mivinia.call.services

import com.mivinia.call.AddressBookSyncManager
import com.mivinia.call.ContactSeed
import com.talrira.im.ui.home.BootedSignIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Con10UserSyncTest {

    @Test
    fun con10_unreachableServerEndsTheSyncAsFailedWithAToast() {
        ContactSeed.start()
        ContactSeed.backend.close()

        UserSyncIntentService.start(RuntimeEnvironment.getApplication())
        // isSyncing is already true right after the start, before any request has had a chance to
        // fail.
        assertTrue(AddressBookSyncManager.instance().isSyncing)
        BootedSignIn.waitFor(15_000) { !AddressBookSyncManager.instance().isSyncing }
        // A short wait whose condition never holds lets a toast posted after the flag clears be
        // shown before the count is taken.
        BootedSignIn.waitFor(100) { false }

        assertFalse(AddressBookSyncManager.instance().isSyncing)
        assertTrue(ShadowToast.shownToastCount() > 0)
    }
}
