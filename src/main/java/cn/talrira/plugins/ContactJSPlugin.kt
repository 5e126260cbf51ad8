/*
 * Registers the contact JSApi plugin class with JsapiManager at application start, so pages can
 * call its wx.choosecontact action, then continues with the base start-up.
 */
package cn.talrira.plugins

import android.app.Application
import androidx.annotation.Keep
import com.talrira.business.jsapi.JsapiManager
import com.talrira.cycle.PluginBase

@Keep
class ContactJSPlugin : PluginBase() {
    override fun onApplicationCreate(application: Application, currentProcessName: String): Boolean {
        JsapiManager.instance.addPluginHandler(ContactJSApiPlugin::class.java)
        return super.onApplicationCreate(application, currentProcessName)
    }
}
