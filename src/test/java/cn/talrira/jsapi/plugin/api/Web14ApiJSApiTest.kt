package cn.talrira.jsapi.plugin.api

import android.app.Activity
import com.talrira.business.BusinessContext
import com.talrira.business.api.IApi
import com.talrira.jsapi.ICallbackContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation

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
        val asked = ArrayList<String>()
        // The app's API: answers jsonPost with the envelope a server gives; an unknown path fails.
        BusinessContext.api = Proxy.newProxyInstance(IApi::class.java.classLoader, arrayOf(IApi::class.java)) { _, m, args ->
            if (m.name != "jsonPost") throw AssertionError(m.name)
            val path = args[0] as String
            asked.add(path + " " + args[1])
            if (path != "i/user/userInfo") throw IllegalStateException("HTTP 404")
            JSONObject().put("code", 200).put("data", JSONObject().put("name", "Alice"))
        } as IApi
        val plugin = ApiJSApiPlugin(Robolectric.buildActivity(Activity::class.java).setup().get())

        val page = Page()
        plugin.execute("emp.request", JSONObject("""{"url":"i/user/userInfo","body":{"id":"u1"}}"""), page)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("""i/user/userInfo {"id":"u1"}"""), asked)
        assertEquals("Alice", page.data!!.getJSONObject("result").getJSONObject("data").getString("name"))

        // A refused call reaches the page as an error.
        val refused = Page()
        plugin.execute("emp.request", JSONObject("""{"url":"i/none"}"""), refused)
        ShadowLooper.idleMainLooper()
        assertEquals("HTTP 404", refused.error)
    }
}
