/*
 * Drives a full forward inside a Robolectric app. Alice sends a text to bob and long-presses it.
 * The forward menu item starts the contact chooser, which the test builds from the captured
 * intent. Carol is saved as a history user beforehand, so her row can be ticked among the recent
 * contacts. Confirming raises a preview dialog, and its positive button sends the message. The
 * assertions check three things: carol's stored texts hold the message, the chooser finishes, and
 * the chooser starts a screen whose data URI carries targetId=carol.
 */
package com.talrira.feature.startForwardMessage

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.mivinia.call.choosecontact.ChooseContactActivity2
import com.talrira.business.BusinessContext
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import com.talrira.testenv.PickerRows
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
        val chat = ImTestSupport.openChat(app, "private", "bob")
        ImTestSupport.typeAndSend(chat, "agenda attached")
        BusinessContext.contact.saveHistoryUser("carol")
        // Sending completes later, so the test idles until the message reaches the adapter;
        // otherwise the long press at position 0 would find no row.
        ImTestSupport.idleUntil { chat.fragment!!.messageAdapter.count > 0 }

        ImTestSupport.choose(ImTestSupport.longPress(chat, 0), app.getString(R.string.rc_dialog_item_message_forward))
        // The app's contact chooser: the user ticks Carol's row among the recent contacts and confirms.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ChooseContactActivity2::class.java.name, intent.component!!.className)
        // Robolectric does not launch the started intent by itself, so the chooser is built from
        // it and receives the forward's extras.
        val chooser = Robolectric.buildActivity(ChooseContactActivity2::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        PickerRows.tick(chooser, "Carol")
        com.talrira.testenv.PickerRows.confirm(chooser)
        // Confirming posts the preview dialog, and idling lets it show before getLatestDialog
        // reads it.
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(ImTestSupport.storedTexts("carol").contains("agenda attached"))
        assertTrue(chooser.isFinishing)
        assertEquals("carol", shadowOf(chooser).nextStartedActivity.data!!.getQueryParameter("targetId"))
    }
}
