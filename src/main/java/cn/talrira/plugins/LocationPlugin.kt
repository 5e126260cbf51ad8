/*
 * Wires location support at application start. It registers the location JSApi plugin with its
 * script, initialises Location with the application, and installs a LocationProviderImpl as
 * BusinessContext.mLocationProvider. The login and logout callbacks from ILoginProvider are empty.
 */
package cn.talrira.plugins

import android.app.Application
import android.util.Log
import androidx.annotation.Keep
import cn.talrira.location.Location
import cn.talrira.location.LocationJSApiPlugin
import cn.talrira.location.LocationProviderImpl
import com.talrira.business.BusinessContext
import com.talrira.business.jsapi.JsapiManager
import com.talrira.business.login.ILoginProvider
import com.talrira.cycle.PluginBase

@Keep
class LocationPlugin : PluginBase(), ILoginProvider {

    override fun onApplicationCreate(application: Application, currentProcessName: String): Boolean {
        Log.i("LocationPlugin", "onApplicationCreate")
        JsapiManager.instance.register(
            "www/library/emp-location.js",
            LocationJSApiPlugin::class.java
        )
        Location.init(application)
        BusinessContext.mLocationProvider = LocationProviderImpl()
        return super.onApplicationCreate(application, currentProcessName)
    }

    override fun login() {

    }

    override fun logout() {

    }
}
