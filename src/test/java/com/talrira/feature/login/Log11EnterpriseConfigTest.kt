/*
 * Tests the enterprise code search. setUp starts the backend on the port the build's config URL
 * points at, saves an empty enterprise config and opens EnterpriseConfigurationActivity; search
 * types a code and fires the keyboard's search action. A known code lists one tenant, and the
 * right button saves its host, code and name into AppUtils. An unknown code gives an error toast,
 * keeps the button invisible and leaves the saved host null.
 */
package com.talrira.feature.login

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.feature.personal.ui.EnterpriseConfigurationActivity
import com.talrira.im.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import com.talrira.feature.personal.R as PR

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log11EnterpriseConfigTest {
    private lateinit var backend: BackendServer
    private lateinit var page: EnterpriseConfigurationActivity

    @Before
    fun setUp() {
        // The build's enterpriseConfigApi is http://127.0.0.1:8080/am/enterprise/getConfig.
        backend = LoginTestEnv.start(port = 8080)
        // An empty EnterConfig is saved first, so any saved host afterwards comes from the page.
        AppUtils.saveEnterConfig(EnterConfig())
        page = Robolectric.buildActivity(EnterpriseConfigurationActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = backend.close()

    /**
     * Sets the code and sends IME_ACTION_SEARCH to the field, as the keyboard's search key would.
     */
    private fun search(code: String) {
        val field = page.findViewById<EditText>(PR.id.code)
        field.setText(code)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun log11_enterpriseCodeFindsTheTenantAndSavingPointsTheAppAtIt() {
        search("app")
        val list = page.findViewById<RecyclerView>(PR.id.recyclerview)
        LoginTestEnv.waitFor { list.adapter!!.itemCount > 0 }
        // Measures and lays the list out at 1000 by 2000 so its rows are created and bound.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)

        assertEquals(1, list.adapter!!.itemCount)
        // The right button becomes visible once a tenant is listed; it stays INVISIBLE when none
        // is, as the other test checks.
        assertEquals(View.VISIBLE, page.mBtnRight!!.visibility)
        page.mBtnRight!!.performClick()

        assertEquals(page.getString(PR.string.personal_enterprise_setting_success), ShadowToast.getTextOfLatestToast())
        // The saved host is the backend's own base URL.
        assertEquals(backend.baseUrl(), AppUtils.getEnterConfig().host)
        assertEquals("app", AppUtils.getEnterConfig().ecode)
        assertEquals("综合办公室", AppUtils.getEnterConfig().name)
    }

    @Test
    fun log11_unknownCodeFindsNothing() {
        search("nosuch")
        LoginTestEnv.waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(page.getString(PR.string.personal_enterprise_config_tip_error), ShadowToast.getTextOfLatestToast())
        assertEquals(View.INVISIBLE, page.mBtnRight!!.visibility)
        // Nothing is saved for an unknown code, so the host stays as the empty config from setUp
        // left it.
        assertNull(AppUtils.getEnterConfig().host)
    }
}
