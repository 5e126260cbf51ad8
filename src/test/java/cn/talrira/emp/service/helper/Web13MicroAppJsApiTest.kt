package cn.talrira.emp.service.helper

import android.app.Activity
import cn.talrira.emp.service.jsapi.JSApiService
import cn.talrira.emp.service.jsapi.api.JSApiModule
import cn.talrira.emp.service.jsapi.api.JSApiObject
import com.xiaojinzi.component.impl.service.ServiceManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Web13MicroAppJsApiTest {

    /** The page side: records each JS function the native side calls back. */
    private class Page : JSApiService {
        val calls = ArrayList<Pair<String, Map<*, *>?>>()
        override fun callFunction(webView: Any?, functionId: String, options: Map<*, *>?) {
            calls.add(functionId to options)
        }
    }

    private fun call(module: JSApiModule, method: String, args: String) {
        val plugin = module.newJSApiPlugin()!!
        plugin.javaClass.getMethod(method, JSApiObject::class.java)
            .invoke(plugin, JSApiObject("webview-1", "emp.$method", JSONObject(args)))
    }

    @Test
    fun web13_generatedStorageModuleStoresAndAnswersThePage() {
        val page = Page()
        ServiceManager.register(JSApiService::class.java) { page }
        Robolectric.buildActivity(Activity::class.java).setup()

        val module = Class.forName("cn.talrira.emp.jsapi.module.StorageModuleGenerated")
            .getDeclaredConstructor().newInstance() as JSApiModule
        assertEquals("storage", module.moduleName)
        assertTrue("getStorage" in module.methodNameList)

        call(module, "setStorage", """{"domain":"app1","key":"k","data":{"a":1}}""")
        call(module, "getStorage", """{"domain":"app1","key":"k","success":"fn-ok"}""")
        assertEquals("fn-ok", page.calls.last().first)
        assertEquals("""{"a":1}""", page.calls.last().second!!["data"])

        // A missing key is refused through the page's error function.
        call(module, "getStorage", """{"domain":"app1","error":"fn-err"}""")
        assertEquals("fn-err", page.calls.last().first)
    }
}
