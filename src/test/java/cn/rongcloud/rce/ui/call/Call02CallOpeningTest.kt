/*
 * Robolectric tests of CallOpeningActivity, the screen reached after people are picked in the
 * meetings hub. The audio button starts a multi-person audio call whose session has the user and
 * both picked ids and no conversation. With no network, the same click only shows the call kit's
 * network-error toast. The add cell shows how many people can still be picked. A contact passed in
 * the selectedContacts extra joins the grid next to the picked ones. open() starts the screen the
 * way the hub does, with RECORD_AUDIO already granted, and hangUp after each test keeps a call
 * session from carrying over.
 */
package cn.rongcloud.rce.ui.call

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import cn.rongcloud.rce.lib.model.StaffInfo
import cn.rongcloud.rce.meeting.R
import com.talrira.business.contact.IContactProvider
import com.talrira.im.testing.ImBackendSession
import io.rong.callkit.MultiAudioCallActivity
import io.rong.calllib.RongCallClient
import io.rong.imlib.model.Conversation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Call02CallOpeningTest {

    @After
    fun hangUp() {
        RongCallClient.getInstance().hangUpCall()
    }

    /** The meetings hub hands over the two people picked. */
    private fun open(): CallOpeningActivity {
        val app = ImBackendSession.host()
        // The microphone permission is granted before the screen starts, so the tests run as if
        // the user had already allowed it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val picked = arrayListOf(
            IContactProvider.UserInfo("u1002", "im_u1002", "李四"),
            IContactProvider.UserInfo("u1003", "im_u1003", "王五")
        )
        // The call only records the intent on the host; buildActivity then creates the screen from
        // that recorded intent.
        startCallOpeningActivity(app, picked, arrayListOf("im_u1002", "im_u1003"))
        return Robolectric.buildActivity(CallOpeningActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun call02_multiPersonAudioCallWithThePickedPeople() {
        ImBackendSession().use {
            val app = RuntimeEnvironment.getApplication()
            val opening = open()

            opening.findViewById<android.view.View>(R.id.iv_conference_voip_audio).performClick()

            val call = shadowOf(app).nextStartedActivity
            // The action string of the multi-person audio call screen.
            assertEquals("io.rong.intent.action.voip.MULTIAUDIO", call.action)
            Robolectric.buildActivity(MultiAudioCallActivity::class.java, call).setup()
            val session = RongCallClient.getInstance().callSession!!
            // NONE means the call is tied to no conversation; im_u1001 appears alongside the two
            // picked ids.
            assertEquals(Conversation.ConversationType.NONE, session.conversationType)
            assertEquals(setOf("im_u1001", "im_u1002", "im_u1003"), session.participantProfileList.map { it.userId }.toSet())
        }
    }

    @Test
    fun call02_withoutNetworkNoCallStarts() {
        ImBackendSession().use {
            val app = RuntimeEnvironment.getApplication()
            val opening = open()
            // The network is cleared after the screen is up, so only the click sees the missing
            // connection.
            shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

            opening.findViewById<android.view.View>(R.id.iv_conference_voip_audio).performClick()

            assertEquals(opening.getString(io.rong.callkit.R.string.rc_voip_call_network_error), ShadowToast.getTextOfLatestToast())
            // Besides the toast, no activity was started.
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }

    @Test
    fun call02_addCellShowsHowManyMoreCanBePicked() {
        ImBackendSession().use {
            val opening = open()
            val grid = opening.findViewById<android.widget.GridView>(R.id.gv_conference_opening)
            // The first cell is the add cell: up to 9 others, 2 of them already picked.
            val add = grid.adapter.getView(0, null, grid).findViewById<android.widget.TextView>(R.id.tv_conference_opening_name)

            // 9 allowed minus the 2 already picked leaves 7 as the format argument.
            assertEquals(opening.getString(R.string.rce_conference_can_select_person, 7), add.text.toString())
        }
    }

    @Test
    fun call02_aContactPassedAsSelectedIsShownInTheGrid() {
        ImBackendSession().use {
            val app = ImBackendSession.host()
            startCallOpeningActivity(app, arrayListOf(IContactProvider.UserInfo("u1002", "im_u1002", "李四")), arrayListOf("im_u1002"))
            val intent = shadowOf(app).nextStartedActivity
            // The extra is added to the recorded intent before the activity is built, so the
            // screen reads it together with the one picked contact.
            intent.putParcelableArrayListExtra("selectedContacts", arrayListOf(StaffInfo().apply { setId("im_u1003"); setName("王五") }))
            val opening = Robolectric.buildActivity(CallOpeningActivity::class.java, intent).setup().get()
            val grid = opening.findViewById<android.widget.GridView>(R.id.gv_conference_opening)

            // Add cell, remove cell, the user, 李四, then 王五.
            assertEquals(5, grid.adapter.count)
        }
    }
}
