package com.mivinia.call.services

import com.mivinia.call.AddressBookSyncManager
import com.mivinia.call.ContactSeed
import com.talrira.im.ui.home.MainShellFixture
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Con10UserSyncTest {

    @Test
    fun con10_unreachableServerEndsTheSyncAsFailedWithAToast() {
        ContactSeed.start()
        MainShellFixture.replies["i/user/note/query.token"] = """{"code":200,"msg":"ok","data":[]}"""

        UserSyncIntentService.start(RuntimeEnvironment.getApplication())
        assertTrue(AddressBookSyncManager.instance().isSyncing)
        val deadline = System.currentTimeMillis() + 15_000
        while (AddressBookSyncManager.instance().isSyncing && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        repeat(3) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

        assertTrue(MainShellFixture.requests.contains("i/user/note/query.token"))
        assertFalse(AddressBookSyncManager.instance().isSyncing)
        assertTrue(ShadowToast.shownToastCount() > 0)
    }
}
