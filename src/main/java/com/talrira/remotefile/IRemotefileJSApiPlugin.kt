/*
 * Bridges two web-page actions to native screens. A download request starts FileDownloadActivity,
 * and a preview request starts H5FilePreviewActivity, each given md5, name, type, size and url
 * extras read from the JSON arguments. The plugin receives EventBus events from construction until
 * onDestroy. When an onDownloadSuccess event arrives, it answers the most recently stored callback
 * with the local file path.
 */
package com.talrira.remotefile

import android.app.Activity
import android.content.Intent

import androidx.annotation.Keep

import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import com.talrira.remotefile.ui.FileDownloadActivity
import com.talrira.remotefile.ui.H5FilePreviewActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

@Keep
class IRemotefileJSApiPlugin(private val context: Activity) : JSApiPlugin() {
    /**
     * Every execute call overwrites this, whatever the action, so a success event answers
     * whichever call came last.
     */
    private var callbackContext: ICallbackContext? = null
    init {
        // Registering in the constructor means events are received from creation on, and onDestroy
        // unregisters only if the plugin is still registered.
        EventBus.getDefault().register(this)
    }
    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun execute(
        action: String,
        args: JSONObject?,
        callbackContext: ICallbackContext?
    ) {
        this.callbackContext = callbackContext
        when (action) {
            "emp.file.download" -> { // 文件下载
                try {
                    // optString falls back to an empty md5 when the key is absent, but getString
                    // and getLong throw JSONException for a missing name, type, size or fileUrl,
                    // and the catch only logs it, so no activity starts.
                    val md5 = args?.optString("md5", "") ?: ""
                    val name = args?.getString("name") ?: ""
                    val type = args?.getString("type") ?: ""
                    // size is passed to FileDownloadActivity along with the other fields.
                    val size = args?.getLong("size") ?: 0L
                    val url = args?.getString("fileUrl") ?: ""
                    val intent = Intent(context, FileDownloadActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra("md5", md5)
                        putExtra("name", name)
                        putExtra("type", type)
                        putExtra("size", size)
                        putExtra("url", url)
                    }
                    context.startActivity(intent)
                    context.overridePendingTransition(R.anim.fade_in, R.anim.fade_in)
                } catch (e: Exception) {
                    println(e)
                }
            }
            "emp.openRemoteFile" -> { // 文件预览
                try {
                    val md5 = args?.optString("md5", "") ?: ""
                    // With null args, casting null to String throws, and the catch logs it, so no
                    // preview opens.
                    val name = args?.getString("name") as String
                    val type = args?.getString("type") as String
                    val size = args?.getLong("size") ?: 0L
                    val fileUrl = args?.getString("fileUrl") as String
                    val intent = Intent(context, H5FilePreviewActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra("md5", md5)
                        putExtra("name", name)
                        putExtra("type", type)
                        putExtra("size", size)
                        putExtra("url", fileUrl)
                    }
                    context.startActivity(intent)
                } catch (e: Exception) {
                    println(e)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onEvent(e: onDownloadSuccess) { // 文件下载成功，返回给网页端文件下载的本地地址
        // The page receives {"filePath": <path>}, and nothing is sent if no execute call has
        // stored a callback yet.
        val res = JSONObject()
        res.put("filePath", e.file.path)
        callbackContext?.success(res)
    }
}
