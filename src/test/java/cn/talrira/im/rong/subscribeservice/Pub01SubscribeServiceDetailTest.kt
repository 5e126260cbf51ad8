/*
 * Tests the account detail screen against an ImBackendSession. open launches the screen through
 * its own start helper and builds it from the intent that helper fired. This gives the activity
 * the same extras, including mCid, that it receives in the app. Views are filled asynchronously
 * from the backend, so every check polls with waitUntil.
 */
package cn.talrira.im.rong.subscribeservice

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import com.talrira.talrira_rong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Pub01SubscribeServiceDetailTest {

    /**
     * start only records the intent on the host activity. Robolectric builds the real screen from
     * nextStartedActivity.
     */
    private fun open(mCid: String): SubscribeServiceDetailActivity {
        val host = ImBackendSession.host()
        SubscribeServiceDetailActivity.start(host, mCid)
        return Robolectric.buildActivity(SubscribeServiceDetailActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().visible().get()
    }

    @Test
    fun pub01_subscribingFromTheAccountPage() {
        // use closes the session when the block ends, even after a failed assertion.
        ImBackendSession().use { s ->
            val page = open("ps200")
            // The name arrives from the backend, so the check waits for it instead of reading the
            // text once.
            assertTrue(waitUntil { page.findViewById<TextView>(R.id.name).text.toString() == "IT服务台" })
            val subscribe = page.findViewById<View>(R.id.rc_button_subscribe)
            assertEquals(View.VISIBLE, subscribe.visibility)

            subscribe.performClick()

            // Checks the server's subscription record for this user, not only the screen.
            assertTrue(waitUntil { s.server.publicSigns.isSubscribed("ps200", s.imid) })
            // After subscribing, the page swaps in the unsubscribe block.
            assertTrue(waitUntil { page.findViewById<View>(R.id.rc_linearlayout_unsubscribe).visibility == View.VISIBLE })
        }
    }

    @Test
    fun pub01_aSubscribedAccountShowsItsLatestMessages() {
        ImBackendSession().use {
            val page = open("ps100")
            val messages = page.findViewById<RecyclerView>(R.id.rc_top_message)

            // Expects exactly two recent messages for ps100. The "all" link then shows below them.
            assertTrue(waitUntil { messages.adapter!!.itemCount == 2 })
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.rc_textview_all).visibility)
        }
    }
}
