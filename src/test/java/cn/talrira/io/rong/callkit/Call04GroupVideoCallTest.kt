/*
 * Follows a group video call from the chat board to a running call session, using a backend whose
 * config enables video. The build switch class is chosen before sign-in, and camera and microphone
 * are granted. The test then taps the video entry, polls for the member picker, ticks one member
 * and confirms. Finally it feeds the picker's result back to the chat and builds the call activity
 * from the intent that follows. hangUp ends the call client's session and closes the backend after
 * the test.
 */
package cn.talrira.io.rong.callkit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.testenv.ChosenBuild
import io.rong.callkit.MultiVideoCallActivity
import io.rong.calllib.RongCallClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Call04GroupVideoCallTest {

    // A server whose app configuration offers calls in chats.
    private val backend = ImTestSupport.startBackend("""{"config":{"im_config":{"send_video":true}}}""")

    /** A build with calls in group chats on. */
    object GroupCallBuild { @JvmField val useMultiMediaCallInGroup = "true" }

    /**
     * RongCallClient is a shared singleton, so hanging up here keeps a session from reaching later
     * tests in the same JVM.
     */
    @After
    fun hangUp() {
        RongCallClient.getInstance().hangUpCall()
        backend.close()
    }

    @Test
    fun call04_groupVideoFromPlusPanelPicksMembersAndStartsTheCall() {
        // The app starts on this server (its config step brings IM up); the sign-in connects 张三 to it.
        ImTestSupport.chooseServer(backend)
        // Assigned before the sign-in below, which is the step the comment above says boots the
        // app.
        ChosenBuild.beforeStart = GroupCallBuild::class.java
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted in advance, so no runtime permission request sits between
        // the tap and the call.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        BootedSignIn.signIn(backend)
        // Waits until IM reports the signed-in user as connected.
        BootedSignIn.waitFor { RongIMClient.getInstance().currentUserId == "im_u1001" }

        // The group's chat screen: the board's video entry, as the user taps it.
        val chat = ImTestSupport.openChat(app, "group", "g100")
        ImTestSupport.tapBoardEntry(chat) { it is MyVideoPlugin }
        // The picker is started asynchronously. The loop idles the main looper, checks for an
        // activity started for result, and sleeps 10 ms between tries. It stops at the first
        // intent found or after 30 s.
        var pick: Intent? = null
        val deadline = System.currentTimeMillis() + 30_000
        while (pick == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            pick = shadowOf(chat).nextStartedActivityForResult?.intent
            Thread.sleep(10)
        }
        // When the picker never opens within the deadline, this fails with that message.
        assertNotNull("member picker not opened", pick)
        assertEquals(MyCallSelectMemberActivity::class.java.name, pick!!.component?.className)

        // The user ticks 李四 and confirms.
        val picker = Robolectric.buildActivity(MyCallSelectMemberActivity::class.java, pick).setup().get()
        // The picker's layout is reached by position. Child 0 of the root LinearLayout is the
        // confirm Button and child 1 is the member ListView.
        val root = picker.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        val list = root.getChildAt(1) as ListView
        // The row position is taken to be the member's index in the allMembers extra the chat
        // passed to the picker.
        val bob = pick.getStringArrayListExtra("allMembers")!!.indexOf("im_u1002")
        list.performItemClick(list, bob, bob.toLong())
        (root.getChildAt(0) as Button).performClick()
        // Confirming sets RESULT_OK on the picker before its result is forwarded.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)

        // The picker's answer comes back to the chat, which hands it to the board's plugin.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        // Delivering the result above makes the chat start the multi-video call through the
        // application, identified by this action.
        val callIntent = shadowOf(app).nextStartedActivity
        assertEquals("io.rong.intent.action.voip.MULTIVIDEO", callIntent.action)
        // Building and setting up the activity from that intent is what opens the call session
        // checked below.
        Robolectric.buildActivity(MultiVideoCallActivity::class.java, callIntent).setup()

        val session = RongCallClient.getInstance().callSession!!
        assertEquals("g100", session.targetId)
        assertEquals(Conversation.ConversationType.GROUP, session.conversationType)
        // Compared as sets, so the caller and the picked member must both be present in any order.
        assertEquals(setOf("im_u1001", "im_u1002"), session.participantProfileList.map { it.userId }.toSet())
    }
}
