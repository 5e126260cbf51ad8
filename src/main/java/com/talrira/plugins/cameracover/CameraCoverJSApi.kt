/*
 * Bridges web page calls to the camera-with-cover screen, video playback and video upload. execute
 * picks a branch by action name after a runtime permission check and stores the caller's callback
 * in a field. Playback and upload answer within their branch or upload callback, while a picture
 * result comes back later through EventBus and onEvent. Registering on the bus in init and
 * unregistering in onDestroy bound the window in which events can arrive.
 */
package com.talrira.plugins.cameracover

import android.Manifest
import android.app.Activity
import android.util.Log

import androidx.annotation.Keep

import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil

import com.talrira.feature.plugins.R
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import com.talrira.plugins.video.VideoPlay
import com.talrira.plugins.video.VideoUpload
import com.talrira.util.PathUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.json.getString

/**
 * Camera with cover plugin
 *
 */
@Keep
class CameraCoverJSApi(private val context: Activity) : JSApiPlugin() {
    /**
     * Only one callback is held, and each execute call replaces it, so a picture event answers
     * whichever call came last.
     */
    private var callbackContext: ICallbackContext? = null

    init {
        EventBus.getDefault().register(this)
    }

    override fun onDestroy(activity: Activity) {
        EventBus.getDefault().unregister(this)
        super.onDestroy(activity)
    }

    /**
     * MAIN delivery means the reply to the page is sent on the UI thread, whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CameraCoverActivity.PictureTokenEvent) {
        val jsonObject = JSONObject()
        jsonObject.put("result", event.isSuccess)
        jsonObject.put("localIds", event.localIds)
        jsonObject.put("msg", event.msg)
        callbackContext?.success(jsonObject)
    }

    /**
     * Execute action
     *
     * @param action          plugin action
     * @param args            action param
     * @param callbackContext callback object
     */
    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        this.callbackContext = null
        this.callbackContext = callbackContext
        try {
            // An unknown action matches no branch, and a false permission check skips its branch;
            // either way execute itself sends no reply.
            when (action) {
                "emp.camera.getPicture" -> if (PermissionCheckUtil.requestPermissions(
                                context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA))) {
                    val sizeType = args?.getString("sizeType", null)
                    // quality is read only when the key is present and not JSON null, so a missing
                    // key gives null rather than an exception; a non-numeric value still makes
                    // getInt throw into the catch below.
                    val quality = args?.takeIf { !it.isNull("quality") }?.getInt("quality")
                    val coverImage = args?.getString("coverImg", null)
                    val title = args?.getString("title", null)
                    val tips = args?.getString("tips", null)
                    CameraCoverActivity.doOpenCameraWithCover(context, sizeType, quality, coverImage, title, tips)
                }
                "emp.video.play" -> if (PermissionCheckUtil.requestPermissions(
                                context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    val localId = args?.getString("localId", null)
                    val path = PathUtil.videoSchemaToPath(localId)
                    val result = JSONObject()
                    val isSuccess = VideoPlay.doPlay(context, path)
                    if (isSuccess) {
                        result.put("status", true)
                    } else {
                        result.put("status", false)
                        // The failure message depends on the id: a null or empty localId tells the
                        // page the id cannot be empty, and any other id means the video was not
                        // found.
                        if (localId.isNullOrEmpty()) {
                            result.put("msg", context.getString(R.string.webview_camera_error_local_id_cannot_empty))
                        } else {
                            result.put("msg", context.getString(R.string.webview_camera_error_local_video_not_found))
                        }
                    }
                    callbackContext?.success(result)
                }
                "emp.video.upload" -> if (PermissionCheckUtil.requestPermissions(
                                context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    val url = args?.getString("localId", null)
                    val path = PathUtil.videoSchemaToPath(url)
                    val result = JSONObject()
                    // Both outcomes go through success; the page tells them apart by the status
                    // flag, with serverId set only on success.
                    VideoUpload.doUpload(context, path, object : VideoUpload.UploadCallback {
                        override fun success(serverId: String) {
                            result.put("status", true)
                            result.put("serverId", serverId)
                            callbackContext?.success(result)
                        }

                        override fun fail() {
                            result.put("status", false)
                            callbackContext?.success(result)
                        }
                    })
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown synchronously inside execute reach this catch, such as a JSON
            // read error; failures inside the later upload callbacks do not.
            Log.e("CameraCoverJSApi", e.message.toString())
            callbackContext?.error(e.message)
        }
    }


}
