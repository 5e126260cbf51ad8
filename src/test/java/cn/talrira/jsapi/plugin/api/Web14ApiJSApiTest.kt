/*
 * Tests the web page's emp.request call after sign-in: the app forwards the page's url and body to
 * the backend and answers the page. A good call returns success with the server's result nested
 * under data.result. A call to an unknown path returns error. Each reply is waited for under the
 * token it was sent with.
 */
package cn.talrira.jsapi.plugin.api

import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.testenv.WebPage
import com.talrira.testenv.WebPage.reply
import com.talrira.testenv.WebPage.send
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Web14ApiJSApiTest {

    @Test
    fun web14_requestProxiesTheCallAndHandsTheReplyToThePage() {
        // use closes the backend at the end even if an assertion fails.
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend)
            val page = WebPage.open()

            // The server answers for the ids in the page's body: the body reached it.
            page.send("emp.request", JSONObject("""{"url":"i/user/getOnLineType","body":{"userIds":["u1002"]}}"""))
            // The reply arrives asynchronously, so the test waits until the page has one.
            BootedSignIn.waitFor { page.reply() != null }
            assertEquals("success", page.reply()!!.getString("callBackType"))
            val reply = page.reply()!!.getJSONObject("data").getJSONObject("result")
            // The server's own status code sits inside the result, apart from the bridge's
            // callBackType.
            assertEquals(200, reply.getInt("code"))
            // The user id in the answer matches the one sent in the body, which shows the body
            // reached the server.
            assertEquals("u1002", reply.getJSONArray("data").getJSONObject(0).getString("userId"))

            // A refused call reaches the page as an error.
            page.send("emp.request", JSONObject("""{"url":"i/none"}"""), token = 2)
            BootedSignIn.waitFor { page.reply(2) != null }
            assertEquals("error", page.reply(2)!!.getString("callBackType"))
        }
    }
}
