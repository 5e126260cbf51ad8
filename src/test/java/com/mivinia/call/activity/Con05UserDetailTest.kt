/*
 * Tests of UserDetailActivity that run with LazyApplication ON, so the app starts on first use.
 * That lets ContactSeed.start(beforeBoot = true) choose the server before the app boots. startById
 * on a caller activity yields the intent that the detail page is built from. The buttons are
 * touched through the window, and each nextStartedActivity call takes the next intent out of the
 * queue, so the checks read the intents in the order they were started. An unknown id sends the
 * caller to the no-permission page.
 */
package com.mivinia.call.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mivinia.call.ContactSeed
import com.talrira.contactkit.R
import com.talrira.im.testsupport.ImTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.talrira.feature.webview.CordovaWebViewActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Con05UserDetailTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun con05_profileShowsThePersonAndItsShownButtonsOpenTheChatTheMailAndTheSms() {
        // The app boots on the seeded server and reads its app config from it.
        ContactSeed.start(beforeBoot = true)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Member u2 is the one seeded in the R&D department.
        UserDetailActivity.startById(caller, "u2")
        val intent = shadowOf(caller).nextStartedActivity
        // The intent must target the detail page, because the page is built from it next.
        assertEquals(UserDetailActivity::class.java.name, intent.component?.className)

        val page = Robolectric.buildActivity(UserDetailActivity::class.java, intent).setup().get()
        // Idling the main looper lets the page finish loading the member before its name is read.
        ShadowLooper.idleMainLooper()
        assertEquals("Bob", page.findViewById<TextView>(R.id.name).text.toString())

        // Each shown button, touched at its centre through the phone window, opens its own page:
        // the chat with Bob, then the internal mail addressed to Bob.
        ImTestSupport.touch(page.findViewById<View>(R.id.send_msg_ll))
        val chat = shadowOf(page).nextStartedActivity
        // The chat address uses the member's imid as targetId and their name as title.
        assertEquals("rong://com.talrira.im/conversation/private?targetId=bob&title=Bob", chat.data.toString())
        ImTestSupport.touch(page.findViewById<View>(R.id.send_email_ll))
        val mail = shadowOf(page).nextStartedActivity
        assertEquals(CordovaWebViewActivity::class.java.name, mail.component?.className)
        // The mail page's url carries the member's name and their id u2.
        assertTrue(mail.getStringExtra("url")!!.contains("empName=Bob&personId=u2"))
        // The SMS button texts Bob's mobile.
        assertEquals("13800000002", page.findViewById<TextView>(R.id.phone_tv).text.toString())
        ImTestSupport.touch(page.findViewById<View>(R.id.msg_ll))
        val sms = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        // The SMS intent is a SENDTO aimed at that same mobile.
        assertEquals("smsto:13800000002", sms.data.toString())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun con05_officePhoneOfAPersonWithoutOneOpensNothing() {
        ContactSeed.start(beforeBoot = true)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserDetailActivity.startById(caller, "u2")
        // The detail page is built from the intent that startById started.
        val page = Robolectric.buildActivity(UserDetailActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()

        // Bob has a mobile but no office phone: tapping the office phone row dials nothing.
        val office = page.findViewById<View>(R.id.phone_office_phone_ll)
        // The row must be visible, so that nothing being started comes from the tap's handling and
        // not from a hidden view.
        assertTrue(office.isShown)
        ImTestSupport.touch(office)
        // Taking the next started activity returns null, so the tap started no activity at all.
        assertEquals(null, shadowOf(page).nextStartedActivity)
    }

    @Test
    fun con05_unknownPersonOpensTheNoPermissionPage() {
        ContactSeed.start()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        // No member with this id exists in the synced address book.
        UserDetailActivity.startById(caller, "nobody")

        // The caller is sent to the no-permission page and not to the detail page.
        assertEquals(UserDetailNoPermissionActivity::class.java.name,
            shadowOf(caller).nextStartedActivity.component?.className)
    }
}
