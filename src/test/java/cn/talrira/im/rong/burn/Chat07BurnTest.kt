/*
 * Checks the burn entry of the chat board: tapping it in a private chat opens an introduction
 * activity, and the next typed text goes out through a timer dialog and is stored as a
 * BurnTextMessageContent carrying the chosen seconds. Other tests check that the dialog's
 * suspending call returns null after the activity is recreated, that a group chat's extension
 * offers no BurnPlugin, and that encoding expands an emoji marker. setUp starts IM as alice before
 * every test.
 */
package cn.talrira.im.rong.burn

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import cn.talrira.im.rong.burn.fragment.BurnSelectTimeDialogFragment
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import cn.talrira.im.rong.burn.message.BurnTextMessageContent
import io.rong.imkit.RongExtension
import io.rong.imkit.activity.BurnFirstTimeUseDialogActivity
import io.rong.imlib.model.Conversation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class Chat07BurnTest {

    /**
     * A getter rather than a stored value, so each read returns the application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every test runs after this, including the ones that open no chat.
        ImTestSupport.startIm(app, "alice")
    }

    @Test
    fun chat07_burnPluginMakesTheNextTextABurnMessage() {
        val chat = ImTestSupport.openChat(app, "private", "bob")
        // The board's burn entry, as the user taps it.
        ImTestSupport.tapBoardEntry(chat) { it is BurnPlugin }
        // The first use shows the introduction once.
        assertEquals(BurnFirstTimeUseDialogActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        // The message is not stored at this point. The test next waits for the timer dialog, and
        // it polls storage only after OK is tapped.
        ImTestSupport.typeAndSend(chat, "self destruct")
        // The timer dialog: the user touches 10 s (5 s is ticked) and then OK.
        fun timer() = chat.supportFragmentManager.findFragmentByTag("BurnSelectTimeDialogFragment") as DialogFragment?
        ImTestSupport.idleUntil { (timer()?.view?.findViewById<View>(R.id.ok)?.width ?: 0) > 0 }
        ImTestSupport.touch(timer()!!.requireView().findViewById(R.id.radio_10s))
        ImTestSupport.touch(timer()!!.requireView().findViewById(R.id.ok))
        // Polls until the private conversation with bob holds at least one stored message.
        ImTestSupport.idleUntil { ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "bob").isNotEmpty() }

        // single() throws when there are zero messages or more than one, so it also checks that
        // exactly one message went out.
        val content = ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "bob").single().content
        assertEquals(BurnTextMessageContent::class.java, content.javaClass)
        // 10 matches the radio_10s button tapped above, not the 5 s option that starts ticked.
        assertEquals(10, (content as BurnTextMessageContent).readingSecondTime)
    }

    @Test
    fun chat07_timerDialogRotatedAwayLetsTheWaitingSendEnd() {
        // A bare FragmentActivity with no chat, so the dialog is tested on its own.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Starts at -1, so an answer of null can be told apart from no answer at all.
        var seconds: Int? = -1
        // Dispatchers.Unconfined runs the coroutine on this thread until its first suspension, so
        // dialog() is called at once. The assignment runs only when the call resumes.
        GlobalScope.launch(Dispatchers.Unconfined) { seconds = BurnSelectTimeDialogFragment.dialog(controller.get()) }
        ShadowLooper.idleMainLooper()

        // Rotation: the recreated dialog has no caller to answer.
        controller.recreate()
        ShadowLooper.idleMainLooper()

        // null shows the suspended call resumed with null rather than staying pending forever.
        assertNull(seconds)
        // After recreation, no dialog is left in the fragment manager under the tag the first test
        // looks up.
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("BurnSelectTimeDialogFragment"))
    }

    @Test
    fun chat07_groupChatOffersNoBurnPlugin() {
        val chat = ImTestSupport.openChat(app, "group", "g1")
        val extension = chat.findViewById<RongExtension>(R.id.rc_extension)

        // Only the modules installed on this group chat's extension view are inspected.
        assertFalse(extension.pluginModules.any { it is BurnPlugin })
    }

    @Test
    fun chat07_burnTextWithADollarEmojiCodeEncodes() {
        // "[/u24]" is the marker for '$', which the encoding expands.
        val bytes = BurnTextMessageContent("pay [/u24]5", 10).encode()!!

        // "\$" is Kotlin's escape for a literal dollar sign in a string template, so the expected
        // content is "pay $5".
        assertEquals("pay \$5", org.json.JSONObject(String(bytes)).getString("content"))
    }
}
