package cn.talrira.jsapi.plugin.im

import android.app.Activity
import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.MyApplication
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.talrira.jsapi.ICallbackContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
        BackendServer.start().use { backend ->
            // The server setting, then the app's after-config step: IM comes up (RongPlugin).
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            (RuntimeEnvironment.getApplication() as MyApplication).initBasicAppInfo()
            val web = Robolectric.buildActivity(Activity::class.java).setup().get()
            val plugin = ChatJSApiPlugin(web)

            val page = Page()
            plugin.execute("emp.createImSession", JSONObject("""{"type":3,"groupId":"g7","name":"Team"}"""), page)
            val chat = shadowOf(web).nextStartedActivity
            assertEquals("g7", chat.data!!.getQueryParameter("targetId"))
            assertEquals("group", chat.data!!.lastPathSegment)
            assertTrue(page.ok)

            // A session type the plugin does not know is refused, and no chat opens.
            val refused = Page()
            plugin.execute("emp.createImSession", JSONObject("""{"type":2,"id":"bob"}"""), refused)
            assertEquals("不支持的会话类型", refused.error)
            assertNull(shadowOf(web).nextStartedActivity)
        }
    }
}
