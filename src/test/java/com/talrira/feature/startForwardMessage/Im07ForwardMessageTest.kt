package com.talrira.feature.startForwardMessage

import android.content.Context
import android.content.DialogInterface
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.talrira.business.BusinessContext
import com.talrira.business.contact.ContactProvider
import com.talrira.business.contact.IContactChooseCallback
import com.talrira.business.contact.IContactProvider
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Im07ForwardMessageTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun im07_forwardFromTheLongPressMenuSendsToTheChosenContactAfterThePreview() {
        ImTestSupport.startIm(app, "alice")
        lateinit var chooser: FragmentActivity
        BusinessContext.contact = object : IContactProvider by ContactProvider() {
            // The contact chooser: the user picks Carol.
            override fun startForwardMessage(context: Context, message: Parcelable, behaviorListener: IContactChooseCallback?) {
                chooser = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
                behaviorListener!!.onSuccess(chooser, arrayListOf("carol"), arrayListOf(IContactProvider.UserInfo("u3", "carol", "Carol")))
            }
        }
        val chat = ImTestSupport.openChat(app, "private", "bob")
        ImTestSupport.typeAndSend(chat, "agenda attached")
        ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 0 }

        ImTestSupport.choose(ImTestSupport.longPress(chat, 0), app.getString(R.string.rc_dialog_item_message_forward))
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(ImTestSupport.storedTexts("carol").contains("agenda attached"))
        assertTrue(chooser.isFinishing)
        assertEquals("carol", shadowOf(chooser).nextStartedActivity.data!!.getQueryParameter("targetId"))
    }
}
