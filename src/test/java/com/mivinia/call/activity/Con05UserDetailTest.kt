package com.mivinia.call.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mivinia.call.ContactSeed
import com.talrira.contactkit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Con05UserDetailTest {

    @Test
    fun con05_profileShowsThePersonAndTheSmsButtonTextsTheirMobile() {
        ContactSeed.start()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserDetailActivity.startById(caller, "u2")
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(UserDetailActivity::class.java.name, intent.component?.className)

        val page = Robolectric.buildActivity(UserDetailActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("Bob", page.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("13800000002", page.findViewById<TextView>(R.id.phone_tv).text.toString())

        page.findViewById<View>(R.id.msg_ll).performClick()

        val sms = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:13800000002", sms.data.toString())
    }

    @Test
    fun con05_unknownPersonOpensTheNoPermissionPage() {
        ContactSeed.start()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        UserDetailActivity.startById(caller, "nobody")

        assertEquals(UserDetailNoPermissionActivity::class.java.name,
            shadowOf(caller).nextStartedActivity.component?.className)
    }
}
