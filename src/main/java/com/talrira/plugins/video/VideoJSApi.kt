/*
 * Bridges web-page video actions to native playback, capture and upload, replying through the
 * callback given to each execute call. execute picks a branch by action name, stores the callback
 * in a field, and answers play and upload itself. Recording instead launches VideoRecordActivity,
 * and its answer arrives later as a RecordFinishEvent on EventBus, handled by onEvent. The plugin
 * registers with EventBus when built and unregisters in onDestroy.
 */
package com.talrira.plugins.video

import android.Manifest
import android.app.Activity
import android.util.Log
import androidx.annotation.Keep
import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil
import com.talrira.feature.plugins.R
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import com.talrira.util.PathUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.json.getString

@Keep
class VideoJSApi(private val context: Activity) : JSApiPlugin() {
    /**
     * Shared between execute and onEvent; each execute call replaces it, so a record result goes
     * to whichever callback the latest action supplied.
     */
    private var callbackContext: ICallbackContext? = null

    init {
        EventBus.getDefault().register(this)
    }

    override fun onDestroy(activity: Activity) {
        EventBus.getDefault().unregister(this)
        super.onDestroy(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoRecordActivity.RecordFinishEvent) {
        val json = JSONObject()
        json.put("result", event.isSuccess)
        json.put("localId", PathUtil.videoPathToSchema(event.videoPath))
        json.put("thumbnailLocalId", PathUtil.imagePathToSchema(event.imagePath))
        json.put("msg", event.msg)
        callbackContext?.success(json)
    }

    override fun execute(action: String,
                         args: JSONObject?,
                         callbackContext: ICallbackContext?) {
        this.callbackContext = null
        this.callbackContext = callbackContext
        try {
            when (action) {
                "emp.video.play" -> {
                    // Each branch only goes ahead when requestPermissions returns true; otherwise
                    // this call sends no reply itself.
                    if (PermissionCheckUtil.requestPermissions(context, REQ_PERMISSIONS_VIDEO_PLAY)) {
                        val localId: String? = args?.getString("localId", null)
                        val videoPath = PathUtil.videoSchemaToPath(localId)
                        val json = JSONObject()
                        if (VideoPlay.doPlay(context, videoPath)) {
                            json.put("status", true)
                        } else {
                            json.put("status", false)
                            // A failed play is reported as a missing id when localId is null or
                            // empty, and with the not-found message otherwise.
                            if (localId == null || localId.isEmpty()) {
                                json.put("msg", context.getString(R.string.webview_camera_error_local_id_cannot_empty))
                            } else {
                                json.put("msg", context.getString(R.string.webview_camera_error_local_video_not_found))
                            }
                        }
                        callbackContext?.success(json)
                    }
                }
                "emp.video.record" -> {
                    if (PermissionCheckUtil.requestPermissions(context, REQ_PERMISSIONS_VIDEO_RECORD)) {
                        val json = JSONObject()
                        json.put("result", true)
                        // No reply is sent here; the result is delivered by onEvent once the
                        // capture screen posts its event.
                        VideoRecordActivity.doRecord(context)
                    }
                }
                "emp.video.upload" -> {
                    if (PermissionCheckUtil.requestPermissions(context, REQ_PERMISSIONS_VIDEO_UPLOAD)) {
                        val localId: String? = args?.getString("localId", null)
                        val videoPath = PathUtil.videoSchemaToPath(localId)
                        val json = JSONObject()
                        // Both outcomes reply through success with a status flag; serverId is only
                        // added when the upload succeeds.
                        VideoUpload.doUpload(context, videoPath, object : VideoUpload.UploadCallback {
                            override fun success(serverId: String) {
                                json.put("status", true)
                                json.put("serverId", serverId)
                                callbackContext?.success(json)
                            }

                            override fun fail() {
                                json.put("status", false)
                                callbackContext?.success(json)
                            }
                        })
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("VideoJSApiPlugin", e.message.toString())
            callbackContext?.error(e.message)
        }
    }

    /**
     * Permission sets checked before each action; record adds CAMERA to the two storage
     * permissions.
     */
    companion object {
        // Permissions required by each action
        private val REQ_PERMISSIONS_VIDEO_PLAY: Array<String> = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        private val REQ_PERMISSIONS_VIDEO_RECORD: Array<String> = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
        private val REQ_PERMISSIONS_VIDEO_UPLOAD: Array<String> = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}
