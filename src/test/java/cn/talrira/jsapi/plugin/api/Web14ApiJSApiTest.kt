package cn.talrira.jsapi.plugin.api

import android.app.Activity
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.jsapi.ICallbackContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Web14ApiJSApiTest {

    private class Page : ICallbackContext {
        var data: JSONObject? = null
        var error: String? = null
        override fun success(data: JSONObject?) { this.data = data }
        override fun error(message: String?) { error = message }
        override fun event(name: String?, data: JSONObject?) {}
    }

    @Test
    fun web14_requestProxiesTheCallAndHandsTheReplyToThePage() {
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend)
            val plugin = ApiJSApiPlugin(Robolectric.buildActivity(Activity::class.java).setup().get())

            // The server answers for the ids in the page's body: the body reached it.
            val page = Page()
            plugin.execute("emp.request", JSONObject("""{"url":"i/user/getOnLineType","body":{"userIds":["u1002"]}}"""), page)
            BootedSignIn.waitFor { page.data != null || page.error != null }
            val reply = page.data!!.getJSONObject("result")
            assertEquals(200, reply.getInt("code"))
            assertEquals("u1002", reply.getJSONArray("data").getJSONObject(0).getString("userId"))

            // A refused call reaches the page as an error.
            val refused = Page()
            plugin.execute("emp.request", JSONObject("""{"url":"i/none"}"""), refused)
            BootedSignIn.waitFor { refused.data != null || refused.error != null }
            assertNotNull(refused.error)
            assertNull(refused.data)
        }
    }
}
