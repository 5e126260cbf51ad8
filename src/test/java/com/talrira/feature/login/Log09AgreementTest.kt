/*
 * Opens the login screen with agreement and privacy URLs seeded into the config and waits for
 * AgreementDialog. It checks the dialog's two links and that the first starts a page with the
 * agreement URL, then accepts the dialog. Acceptance is read back from the stored
 * key_agreement_agreed flag, and a second login screen must show no dialog.
 */
package com.talrira.feature.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.talrira.common.preference.AppPreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log09AgreementTest {

    @Test
    fun log09_loginScreenAsksForTheAgreementUntilAccepted() {
        // The lambda adds the two page URLs under config.h5_url in the seed.
        val backend = LoginTestEnv.start { seed ->
            seed.getAsJsonObject("config").getAsJsonObject("h5_url").apply {
                addProperty("user_agreement_url", "https://example.com/agreement")
                addProperty("network_privacy_url", "https://example.com/privacy")
            }
        }
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // The dialog comes up after the screen's startup work, so the test waits for it.
        LoginTestEnv.waitFor { ShadowDialog.getLatestDialog() is AgreementDialog }

        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog
        assertTrue(dialog.isShowing)
        // The message links its two 《》 names; the first opens the agreement's page.
        val message = dialog.mMessage.text as Spanned
        // getSpans gives no text order, so the spans are sorted by start offset to make index 0
        // the first link in the message.
        val links = message.getSpans(0, message.length, ClickableSpan::class.java).sortedBy { message.getSpanStart(it) }
        assertEquals(listOf("《用户协议》", "《隐私政策》"), links.map { message.substring(message.getSpanStart(it), message.getSpanEnd(it)) })
        // Drains every start already queued on the application, so the next read returns the one
        // made by the link's click.
        while (shadowOf(app).nextStartedActivity != null) { /* what the login screen opened */ }
        links[0].onClick(dialog.mMessage)
        // The page is started with the agreement URL in its url extra.
        assertEquals("https://example.com/agreement", shadowOf(app).nextStartedActivity.getStringExtra("url"))

        dialog.findViewById<View>(R.id.agreement_ok).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(AppPreferenceHelper().getBoolean("key_agreement_agreed", false))

        // Accepted once: the next login screen asks no more.
        ShadowDialog.reset()
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // The condition never holds, so this only waits out the 1000 limit, letting the screen's
        // startup work run before the check.
        LoginTestEnv.waitFor(1000) { false }
        assertFalse(ShadowDialog.getLatestDialog() is AgreementDialog)
        backend.close()
    }
}
