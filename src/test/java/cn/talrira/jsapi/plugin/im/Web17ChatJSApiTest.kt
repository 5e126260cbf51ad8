package cn.talrira.jsapi.plugin.im

import android.app.Activity
import com.talrira.business.BusinessContext
import com.talrira.business.im.IIMProvider
import com.talrira.jsapi.ICallbackContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class Web17ChatJSApiTest {

    private class Page : ICallbackContext {
        var ok = false
        var error: String? = null
        override fun success(data: JSONObject?) { ok = true }
        override fun error(message: String?) { error = message }
        override fun event(name: String?, data: JSONObject?) {}
    }

    @Test
    fun web17_createImSessionOpensTheChatThePageNamed() {
        val opened = ArrayList<String>()
        BusinessContext.im = Proxy.newProxyInstance(IIMProvider::class.java.classLoader, arrayOf(IIMProvider::class.java)) { _, m, args ->
            opened.add("${m.name}:${args[1]}:${args[2]}"); null
        } as IIMProvider
        val plugin = ChatJSApiPlugin(Robolectric.buildActivity(Activity::class.java).setup().get())

        val page = Page()
        plugin.execute("emp.createImSession", JSONObject("""{"type":3,"groupId":"g7","name":"Team"}"""), page)
        assertEquals(listOf("startGroupChat:g7:Team"), opened)
        assertTrue(page.ok)

        // A session type the plugin does not know is refused, and no chat opens.
        val refused = Page()
        plugin.execute("emp.createImSession", JSONObject("""{"type":2,"id":"bob"}"""), refused)
        assertEquals("不支持的会话类型", refused.error)
        assertEquals(1, opened.size)
    }
}
