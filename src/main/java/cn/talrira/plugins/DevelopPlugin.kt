/*
 * Sets up developer tools at application start. DevelopContext receives callbacks that each open a
 * bundled demo page in the web view, and the develop screen is registered with the router under
 * "develop".
 */
package cn.talrira.plugins

import android.app.Application
import androidx.annotation.Keep
import com.talrira.business.BusinessContext
import com.talrira.business.router.FRouter
import com.talrira.cycle.IPlugin
import com.talrira.develop.DevelopActivity
import com.talrira.develop.DevelopContext
import com.talrira.develop.IDevelopContext

@Keep
class DevelopPlugin : IPlugin {
    override fun onApplicationCreate(application: Application): Boolean {
        DevelopContext.init(
            application,
            object : IDevelopContext {
                override fun onClickJsapiDemo() {
                    // BusinessContext.webView may be null, in which case the click does nothing.
                    // Each demo loads a local asset page and passes its own name string as the
                    // last argument.
                    BusinessContext.webView?.startCordovaWebViewActivity(
                        application,
                        "file:///android_asset/www/ApiTest.html",
                        "jsapiTest"
                    )
                }

                override fun onClickCordovaDemo() {
                    BusinessContext.webView?.startCordovaWebViewActivity(
                        application,
                        "file:///android_asset/cordovaJsDemo/html/index.html",
                        "cordovaTest"
                    )
                }
            })
        FRouter.register("develop", DevelopActivity::class.java)
        return super.onApplicationCreate(application)
    }

}
