/*
 * Drives sending a file through the chooser. The app starts on the backend BackendEnv chose, and
 * the user's login listeners connect IM. A local file is then registered as a downloaded file, and
 * the file manager starts ChooseFileActivity for a result with request code 100. The chooser is
 * built from that recorded request, its first row is clicked and the right title button confirms.
 * The test then expects RESULT_OK and a FileMessage to im_u1002 in the IM store.
 */
package com.talrira.im.ui

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.talrira.business.BusinessContext
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.SealFileManagerContext
import com.talrira.testenv.BackendEnv
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.FileMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File

/** FILE-05: the chat's file button opens the chooser; a picked downloaded file is sent into the conversation. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class File05ChooseFileTest {
    /**
     * The backend is closed after each test, whatever its result.
     */
    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun file05_aPickedFileIsSentToTheChatAndTheChooserReturnsOk() {
        // The app starts on the server (its config step brings IM up), then what the login screen does
        // last: the plugins' login listeners run and IM connects with the token the server issues.
        val app = BackendEnv.startChosen()
        // Runs the signed-in user's login listeners by hand, which is what connects IM before
        // anything is sent.
        BusinessContext.user!!.let { it.onLogin(app, it.userInfo!!) }
        // A bare Activity serves as the chat: the file manager is bound to it and starts the
        // chooser from it, and its shadow records the request.
        val chat = Robolectric.buildActivity(Activity::class.java).setup().get()
        SealFileManagerContext.instance.changeUser(chat)
        // The four written bytes give the file a non-zero length, which is passed as its size
        // below.
        val report = File(app.filesDir, "report.pdf").apply { writeText("%PDF") }
        // Registers the file in the download records the chooser lists; the last argument is
        // passed as it is.
        BusinessContext.fileManager.saveDownLoadFileInfo(report.path, report.name, report.length(), "pdf", 1_760_000_000_000)

        BusinessContext.fileManager.startChooseFileActivityForResult(chat, "im_u1002", Conversation.ConversationType.PRIVATE)
        val request = shadowOf(chat).nextStartedActivityForResult
        assertEquals(100, request.requestCode)
        val chooser = Robolectric.buildActivity(ChooseFileActivity::class.java, request.intent).setup().get()
        val list = chooser.findViewById<RecyclerView>(R.id.recyclerview)
        // Measuring and laying the list out at 1000×2000 px makes it bind its rows, so
        // findViewHolderForAdapterPosition(0) returns a holder instead of null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.file_item_layout).performClick()
        chooser.btn_right!!.performClick()

        assertTrue(chooser.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        var sent: List<Message>? = null
        // Each poll asks RongIMClient again for the latest 10 messages; the callback fills sent,
        // and the loop ends once any of them holds a FileMessage.
        BackendEnv.waitFor {
            RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "im_u1002", 10,
                object : RongIMClient.ResultCallback<List<Message>>() {
                    override fun onSuccess(result: List<Message>?) { sent = result }
                    override fun onError(e: RongIMClient.ErrorCode?) {}
                })
            sent?.any { it.content is FileMessage } == true
        }
        // single() requires exactly one FileMessage among those 10, so a duplicate send fails
        // here.
        val file = sent!!.map { it.content }.filterIsInstance<FileMessage>().single()
        assertEquals("report.pdf", file.name)
    }
}
