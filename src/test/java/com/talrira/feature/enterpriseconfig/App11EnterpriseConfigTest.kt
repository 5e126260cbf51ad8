/*
 * Saves enterprise configs through MyEnterpriseConfigProvider and checks three effects of each
 * save. AppUtils.makeApiUrl must be built from the saved values, the name must read back, and
 * every registered listener must hear a change. An empty host and ecode make URLs fall back to the
 * build's values.
 */
package com.talrira.feature.enterpriseconfig

import com.talrira.business.BusinessContext
import com.talrira.business.enterpriseconfig.IEnterpriseConfigBehaviorListener
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.BuildConfig
import com.talrira.im.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class App11EnterpriseConfigTest {

    @Test
    fun app11_aSavedTenantIsStoredAppliedAndAnnouncedAndAnEmptyOneFallsBackToTheBuild() {
        val heard = mutableListOf<String>()
        BusinessContext.enterpriseConfigBehaviorListeners.add(object : IEnterpriseConfigBehaviorListener {
            override fun onEnterpriseConfigChanged() { heard += "changed" }
        })
        val provider = MyEnterpriseConfigProvider()

        provider.saveEnterpriseConfig(EnterConfig().apply { host = "http://127.0.0.1:9/"; ecode = "tenant2"; name = "二号企业" })
        assertEquals("http://127.0.0.1:9/tenant2/i/user/userInfo", AppUtils.makeApiUrl("i/user/userInfo"))
        assertEquals("二号企业", provider.getEnterpriseConfig().name)
        assertEquals(listOf("changed"), heard)

        // The empty config still counts as a save: listeners fire again, and the URL uses
        // BASE_API_URL and J_ECODE instead.
        provider.saveEnterpriseConfig(EnterConfig().apply { host = ""; ecode = "" })
        assertEquals(BuildConfig.BASE_API_URL + BuildConfig.J_ECODE + "/i/user/userInfo", AppUtils.makeApiUrl("i/user/userInfo"))
        assertEquals(listOf("changed", "changed"), heard)
    }
}
