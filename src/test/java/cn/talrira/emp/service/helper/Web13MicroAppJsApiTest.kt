/*
 * Exercises a generated JS-API module against a real micro-app page. The page is opened through
 * MicroRouter, and its container activity is built from the intent the host started. call()
 * creates a plugin from the module and invokes the named method by reflection with a JSApiObject
 * over the page's web view, then lastFunction() parses the JavaScript the plugin last evaluated.
 * Storage written by setStorage is read back by getStorage through the page's success function,
 * and a request without a key goes to its error function.
 */
package cn.talrira.emp.service.helper

import android.app.Activity
import cn.talrira.emp.service.jsapi.api.JSApiModule
import cn.talrira.emp.service.jsapi.api.JSApiObject
import cn.talrira.emp.service.microapp.api.MicroRouter
import com.talrira.backend.BackendServer
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.im.ui.home.BootedSignIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Web13MicroAppJsApiTest {

    /**
     * Looks up a public method taking one JSApiObject by name, so a typo in the method name throws
     * NoSuchMethodException; the call name is prefixed with "emp.".
     */
    private fun call(module: JSApiModule, page: CordovaWebViewActivity, method: String, args: String) {
        val plugin = module.newJSApiPlugin()!!
        plugin.javaClass.getMethod(method, JSApiObject::class.java)
            .invoke(plugin, JSApiObject(page.webview, "emp.$method", JSONObject(args)))
        // Idling runs the posted web view callback, so that lastEvaluatedJavascript holds this
        // call's result.
        ShadowLooper.idleMainLooper()
    }

    /** The page function the last call ran in the page's web view, and what it was given. */
    private fun lastFunction(page: CordovaWebViewActivity): Pair<String, JSONObject> {
        val js = shadowOf(page.webview).lastEvaluatedJavascript
        return js.substringBefore("(") to JSONObject(js.substringAfter("(").removeSuffix(")"))
    }

    @Test
    fun web13_generatedStorageModuleStoresAndAnswersThePage() {
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend)
            // A micro-app page opened in the app's micro-app container.
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            MicroRouter.with(host).url("https://intranet.example/apps/index.html").forward()
            val page = Robolectric.buildActivity(CordovaWebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

            // The generated module is loaded by class name and created with its no-argument
            // constructor.
            val module = Class.forName("cn.talrira.emp.jsapi.module.StorageModuleGenerated")
                .getDeclaredConstructor().newInstance() as JSApiModule
            assertEquals("storage", module.moduleName)
            assertTrue("getStorage" in module.methodNameList)

            call(module, page, "setStorage", """{"domain":"app1","key":"k","data":{"a":1}}""")
            call(module, page, "getStorage", """{"domain":"app1","key":"k","success":"fnOk"}""")
            assertEquals("fnOk", lastFunction(page).first)
            // The stored object {"a":1} is handed back as the string value of "data".
            assertEquals("""{"a":1}""", lastFunction(page).second.getString("data"))

            // A missing key is refused through the page's error function.
            call(module, page, "getStorage", """{"domain":"app1","error":"fnErr"}""")
            // The request names no key, so the plugin answers through the error function instead
            // of the success one.
            assertEquals("fnErr", lastFunction(page).first)
        }
    }
}
