/*
 * Checks the first-run pager. Two startup images are cached in preferences, and
 * WelcomeActivity.start records its launch intent. The welcome screen is then built from that
 * intent. The pager must have one page per image, with the enter button hidden on the first page
 * and shown on the last. Clicking enter must save show_welcome as false and start LoginActivity.
 */
package com.talrira.im.ui

import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.feature.login.LoginActivity
import com.talrira.im.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The first-run pager shows the cached startup images; entering from the last page goes on to sign-in. */
@RunWith(RobolectricTestRunner::class)
class Spl07WelcomeTest {
    @Test
    fun spl07_cachedStartupImagesArePagedAndTheLastPageEnters() {
        val app = RuntimeEnvironment.getApplication()
        AppPreferenceHelper().putString("startup_image_list",
            """[{"url":"http://127.0.0.1/s1.png","sortNo":1},{"url":"http://127.0.0.1/s2.png","sortNo":2}]""")
        // start only records the intent on the shadow application; building from that intent keeps
        // whatever extras start put in. The three flags are passed as false.
        WelcomeActivity.start(app, false, false, false)
        val intent: Intent = shadowOf(app).nextStartedActivity
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()

        val pager = welcome.findViewById<ViewPager>(R.id.viewpager)
        // One page per cached entry, so the two JSON items give a count of 2.
        assertEquals(2, pager.adapter!!.count)
        // Both pages exist as children after setup, because ViewPager by default also builds the
        // page next to the current one.
        assertEquals(View.GONE, pager.getChildAt(0).findViewById<View>(R.id.enter).visibility)
        val enter = pager.getChildAt(1).findViewById<View>(R.id.enter)
        assertEquals(View.VISIBLE, enter.visibility)

        enter.performClick()
        // The default is true, so this passes only if the click actually wrote false.
        assertFalse(AppPreferenceHelper().getBoolean("show_welcome", true))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
