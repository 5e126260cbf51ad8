/*
 * At application start, binds each bundled web script path to the native class that serves its
 * JavaScript API calls. It also maps a route name to the custom code-scanning capture screen. It
 * then hands control to the base plugin with the same arguments. Nothing here runs again after
 * startup.
 */
package cn.talrira.plugins

import android.app.Application

import androidx.annotation.Keep

import cn.talrira.jsapi.plugin.common.CommonJSApiPlugin

import com.talrira.business.jsapi.JsapiManager
import com.talrira.business.router.FRouter
import com.talrira.cycle.PluginBase
import com.talrira.plugins.cache.StorageJSApi
import com.talrira.plugins.cameracover.CameraCoverJSApi
import com.talrira.plugins.file.FileManagerJSApi
import com.talrira.plugins.gnet.GnetJSApi
import com.talrira.plugins.onlinemeeting.OnlineMeetingJSApi
import com.talrira.plugins.permission.NativePermissionJSApi
import com.talrira.plugins.scancode.zxing.activity.CustomCaptureActivity
import com.talrira.plugins.voiceassistant.VoiceAssistantJSApi
import com.talrira.plugins.voicerecognizeoffline.VoiceRecognizeOfflineJSApi

@Keep
class PluginsPlugin : PluginBase() {

    /**
     * 注意，该方法是系统自动调用的
     * @param application
     */
    override fun onApplicationCreate(application: Application, currentProcessName: String): Boolean {
        // Nine bindings form one chain, each register taking the previous call's result. The key
        // is a script path under www/library and the value is the handler class, not an instance,
        // so no handler object is built here.
        JsapiManager.instance
            .register("www/library/emp-common.js", CommonJSApiPlugin::class.java)
            .register("www/library/emp-meeting-call.js", OnlineMeetingJSApi::class.java)
            .register("www/library/emp-camera-cover.js", CameraCoverJSApi::class.java)
            .register("www/library/emp-voiceassistant.js", VoiceAssistantJSApi::class.java)
            .register("www/library/emp-voicerecognize-offline.js", VoiceRecognizeOfflineJSApi::class.java)
            .register("www/library/emp-filemanager.js", FileManagerJSApi::class.java)
            .register("www/library/emp-quanshi.js", GnetJSApi::class.java)
            .register("www/library/emp-storage.js", StorageJSApi::class.java)
            .register("www/library/emp-permission.js", NativePermissionJSApi::class.java)

        // The string key, not the class, is what callers use with FRouter to reach the capture
        // screen.
        FRouter.register("custom_capture_activity", CustomCaptureActivity::class.java)
        // currentProcessName is passed through unchanged, so the base plugin sees the same process
        // name.
        return super.onApplicationCreate(application, currentProcessName)
    }

}
