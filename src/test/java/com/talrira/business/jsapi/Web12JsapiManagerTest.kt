package com.talrira.business.jsapi

import com.talrira.plugins.cache.StorageJSApi
import com.talrira.testenv.WebPage
import com.talrira.testenv.WebPage.reply
import com.talrira.testenv.WebPage.send
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.After
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class Web12JsapiManagerTest {
    private val backend = BackendServer.start()

    @After fun stop() = backend.close()

    @Test
    fun web12_pluginsRegisteredAtStartServeTheCallsAWebPageMakes() {
        val manager = JsapiManager.instance
        assertTrue("www/library/emp-storage.js" in manager.injectJsList)
        assertEquals(1, manager.pluginHandlersClass.count { it == StorageJSApi::class.java })

        // The web container hands every emp.* call of the page to each plugin it built for the page.
        BootedSignIn.signIn(backend)
        val page = WebPage.open("https://intranet.example/notes/index.html")
        page.send("emp.setStorage", JSONObject("""{"key":"draft","data":"hello"}"""))
        page.send("emp.getStorage", JSONObject("""{"key":"draft"}"""), token = 2)
        assertEquals("hello", page.reply(2)!!.getJSONObject("data").getString("data"))

        // A class that is not a JS-API plugin is not taken, nor a name outside the plugin package.
        val before = manager.pluginHandlersClass.size
        manager.addPluginHandler(String::class.java)
        assertEquals(before, manager.pluginHandlersClass.size)
        assertNull(JsapiManager.getPluginHandlerClassByName("NoSuchJSApi"))
    }
}
