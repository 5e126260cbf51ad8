/*
 * Round-trips a value through StorageJSApi. setStorage stores a JSON object under a domain and
 * key, and getStorage with the same pair hands it back to success as a string under data.
 */
package com.talrira.plugins.cache

import android.app.Activity
import com.talrira.jsapi.ICallbackContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageJSApiTest {

    private class Page : ICallbackContext {
        var data: JSONObject? = null
        override fun success(data: JSONObject?) { this.data = data }
        /**
         * Any error callback fails the test immediately.
         */
        override fun error(message: String?) { throw AssertionError(message) }
        override fun event(name: String?, data: JSONObject?) {}
    }

    @Test
    fun web15_pageStoresThenReadsAValue() {
        val plugin = StorageJSApi(Robolectric.buildActivity(Activity::class.java).setup().get())
        plugin.execute("emp.setStorage", JSONObject("""{"domain":"app1","key":"k","data":{"a":1}}"""), Page())
        val page = Page()
        plugin.execute("emp.getStorage", JSONObject("""{"domain":"app1","key":"k"}"""), page)
        assertEquals("""{"a":1}""", page.data!!.getString("data"))
    }
}
