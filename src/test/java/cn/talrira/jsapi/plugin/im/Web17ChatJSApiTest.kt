/*
 * Tests the page's emp.createImSession call after the app starts on a test backend and the user
 * signs in. A type 3 request opens the chat named by groupId through a URI, and the page is
 * answered with success. A type the plugin does not handle answers the page with an error message
 * and starts nothing.
 */
package cn.talrira.jsapi.plugin.im

import com.talrira.backend.BackendServer
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.testenv.WebPage
import com.talrira.testenv.WebPage.reply
import com.talrira.testenv.WebPage.send
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Web17ChatJSApiTest {

    @Test
    fun web17_createImSessionOpensTheChatThePageNamed() {
        BackendServer.start().use { backend ->
            // The app starts on this server (its config step brings IM up, RongPlugin); the user signs in.
            ImTestSupport.chooseServer(backend)
            BootedSignIn.signIn(backend)
            val page = WebPage.open()

            // Type 3 with a groupId is the form that leads to a group chat.
            page.send("emp.createImSession", JSONObject("""{"type":3,"groupId":"g7","name":"Team"}"""))
            val chat = shadowOf(page).nextStartedActivity
            // The chat is addressed by URI: the target id is a query parameter and the
            // conversation type is the last path segment.
            assertEquals("g7", chat.data!!.getQueryParameter("targetId"))
            assertEquals("group", chat.data!!.lastPathSegment)
            assertEquals("success", page.reply()!!.getString("callBackType"))

            // A session type the plugin does not know is refused, and no chat opens.
            page.send("emp.createImSession", JSONObject("""{"type":2,"id":"bob"}"""), token = 2)
            // The refusal text is carried in data.msg of the reply under token 2.
            assertEquals("不支持的会话类型", page.reply(2)!!.getJSONObject("data").getString("msg"))
            // The intent read earlier has already been taken, so null means this request started
            // no activity.
            assertNull(shadowOf(page).nextStartedActivity)
        }
    }
}
