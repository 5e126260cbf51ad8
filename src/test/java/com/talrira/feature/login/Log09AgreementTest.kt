package com.talrira.feature.login

import android.app.Activity
import android.view.View
import cn.talrira.feature.login.agreement.ui.AgreementDialog
import cn.talrira.feature.login.agreement.ui.AgreementUiService
import com.talrira.common.preference.AppPreferenceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import cn.talrira.feature.login.agreement.R as AR

@RunWith(RobolectricTestRunner::class)
class Log09AgreementTest {

    @Test
    fun log09_agreementShownUntilAcceptedThenNotAgain() {
        val backend = LoginTestEnv.start { seed ->
            seed.getAsJsonObject("config").getAsJsonObject("h5_url").apply {
                addProperty("user_agreement_url", "https://example.com/agreement")
                addProperty("network_privacy_url", "https://example.com/privacy")
            }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = mutableListOf<Boolean>()
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch(Dispatchers.Main) { answers += AgreementUiService().checkUserAgreementConfigAsync(activity) }
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog
        assertTrue(dialog.isShowing)
        assertTrue(answers.isEmpty())
        dialog.findViewById<View>(AR.id.agreement_ok).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(true), answers)
        assertTrue(AppPreferenceHelper().getBoolean("key_agreement_agreed", false))
        // Accepted once: the next start asks no more.
        ShadowDialog.reset()
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch(Dispatchers.Main) { answers += AgreementUiService().checkUserAgreementConfigAsync(activity) }
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true, true), answers)
        assertNull(ShadowDialog.getLatestDialog())
        backend.close()
    }
}
