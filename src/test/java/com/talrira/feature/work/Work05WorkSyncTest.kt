package com.talrira.feature.work

import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.waitUntil
import com.talrira.feature.work.bean.ViewPagerInfo
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.realm.WorkRealmUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The work data sync stores the server's work apps (without the ones the user hid) and banners,
 * and the reminder counts fetched after it store each entry's waiting count.
 */
@RunWith(RobolectricTestRunner::class)
class Work05WorkSyncTest {
    @Suppress("UNCHECKED_CAST")
    private fun shownApps() = (WorkRealmUtils.dealResult()["workAppList"] as List<WorkApplicationInfo>).map { it.name }

    @Test
    fun work05_theSyncStoresAppsBannersAndReminders() {
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend)

            // The user opens the work tab, which syncs the work data.
            openWorkTab()
            waitUntil("the work apps") { shownApps().isNotEmpty() }
            assertEquals(listOf("请假审批", "公司新闻"), shownApps())
            @Suppress("UNCHECKED_CAST")
            val banners = WorkRealmUtils.dealResult()["bannerList"] as List<ViewPagerInfo>
            assertTrue(banners.single().uri.endsWith("work/banner1.png"))

            waitUntil("the reminder") { WorkRealmUtils.getWorkAppInfoByEntryId("app01")?.reminder == 3 }
        }
    }
}
