package com.talrira.business.jsapi

import android.app.Activity
import com.talrira.jsapi.ICallbackContext
import com.talrira.plugins.cache.StorageJSApi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Web12JsapiManagerTest {

    private class Page : ICallbackContext {
        var data: JSONObject? = null
        override fun success(data: JSONObject?) { this.data = data }
        override fun error(message: String?) { throw AssertionError(message) }
        override fun event(name: String?, data: JSONObject?) {}
    }

    @Test
    fun web12_pluginsRegisteredAtStartServeTheCallsAWebPageMakes() {
        val manager = JsapiManager.instance
        assertTrue("www/library/emp-storage.js" in manager.injectJsList)

        // The web container hands every emp.* call to each plugin it built for the page.
        val plugins = manager.getPluginHandlersImpl(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertEquals(1, plugins.count { it is StorageJSApi })
        plugins.forEach { it.execute("emp.setStorage", JSONObject("""{"domain":"intranet.example","key":"draft","data":"hello"}"""), Page()) }
        val page = Page()
        plugins.forEach { it.execute("emp.getStorage", JSONObject("""{"domain":"intranet.example","key":"draft"}"""), page) }
        assertEquals("hello", page.data!!.getString("data"))

        // A class that is not a JS-API plugin is not taken, nor a name outside the plugin package.
        val before = manager.pluginHandlersClass.size
        manager.addPluginHandler(String::class.java)
        assertEquals(before, manager.pluginHandlersClass.size)
        assertNull(JsapiManager.getPluginHandlerClassByName("NoSuchJSApi"))
    }
}
