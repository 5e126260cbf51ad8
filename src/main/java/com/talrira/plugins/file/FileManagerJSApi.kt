/*
 * Lets web pages pick files or images and upload files to a given URL. execute records the upload
 * options and the callback in fields, then opens a system file chooser or the Matisse image
 * picker, or uploads listed local ids at once. A pick result arrives later as a FileManagerEvent,
 * and onEvent uses the stored options either to reply directly or to upload the picked paths first
 * through FilesUpload.
 */
package com.talrira.plugins.file

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.Log

import androidx.annotation.Keep

import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil

import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import com.talrira.util.PathUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.useGlideImageEngine

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * File manager plugin
 *
 */
@Keep
class FileManagerJSApi(private val activity: Activity) : JSApiPlugin() {

    /**
     * These three fields are set by each execute call and read later by onEvent, so a new call
     * made before a pick finishes changes how that pick is answered.
     */
    private var callbackContext: ICallbackContext? = null
    private var mMustUpload = false
    private var mUploadUrl: String? = null

    companion object {
        /**
         * Request codes passed to startActivityForResult and to Matisse, so the results of the two
         * pickers can be told apart.
         */
        var CODE_REQUEST_FILEMANAGER = 10001
        var CODE_REQUEST_FILEMANAGER_IMAGE = 10002
    }

    init {
        EventBus.getDefault().register(this)
    }

    override fun onDestroy(activity: Activity) {
        EventBus.getDefault().unregister(this)
        super.onDestroy(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FileManagerEvent) {
        val jsonObject = JSONObject()
        jsonObject.put("localIds", event.pLocalIds)
        jsonObject.put("msg", event.pMsg)
        if (event.pIsSuccess) {
            // Uploading happens only when the last call asked for mustUpload and gave a url; the
            // upload outcome, a server id or "upload error", is put in result and is still sent
            // through success.
            if (mMustUpload && mUploadUrl != null) {
                FilesUpload.doUpload(activity, mUploadUrl!!, event.pAbsPaths, object : FilesUpload.UploadCallback {
                    override fun success(serverId: String?) {
                        jsonObject.put("result", serverId)
                        callbackContext?.success(jsonObject)
                    }

                    override fun fail() {
                        jsonObject.put("result", "upload error")
                        callbackContext?.success(jsonObject)
                    }

                })
            } else {
                callbackContext?.success(jsonObject)
            }
        } else {
            // A failed pick is the only case in onEvent that reports through error, with code -1.
            callbackContext?.error(event.pMsg, "-1")
        }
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
        // mustUpload is true only when the key exists and reads as true; url stays null when
        // absent, which uploadFile later rejects.
        this.mMustUpload = args != null && args.has("mustUpload") && args.getBoolean("mustUpload")
        this.mUploadUrl = if (args != null && args.has("url")) args.getString("url") else null
        // A missing type is stored as false, which equals none of the strings compared below, so
        // such a call takes the image-picker path with capture on.
        if (args != null && !args.has("type")) {
            args.put("type", false)
        }
        try {
            when (action) {
                "emp.chooseFile" -> {
                    // Only type both adds CAMERA to the requested permissions.
                    val permissions = if ("both" == args?.get("type")) {
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    } else {
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                    if (PermissionCheckUtil.requestPermissions(activity, permissions, 1000)) {
                        // Worked cases: type file opens the system chooser for any MIME type;
                        // album opens Matisse without capture; both, false or any other value
                        // opens Matisse with capture enabled.
                        if ("file" == args?.get("type")) {
                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.type = "*/*"
                            intent.addCategory(Intent.CATEGORY_OPENABLE)
                            // EXTRA_ALLOW_MULTIPLE exists from API 18 on, so older devices get a
                            // chooser that picks a single file.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                            }
                            activity.startActivityForResult(intent, CODE_REQUEST_FILEMANAGER)
                        } else {
                            // Matisse is limited to images, at most nine, numbered in selection
                            // order, with full-size thumbnails; captured photos are shared through
                            // the FileProvider authority built from the package name.
                            Matisse.from(activity)
                                .choose(MimeType.ofImage())
                                .capture("album" != args?.get("type"))
                                .captureStrategy(CaptureStrategy(true, activity.packageName + ".FileProvider"))
                                .countable(true)
                                .maxSelectable(9)
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(1.0f)
                                .useGlideImageEngine()
                                .forResult(CODE_REQUEST_FILEMANAGER_IMAGE)
                        }
                    }
                }
                "emp.uploadFile" -> {
                    if (PermissionCheckUtil.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 1000)) {
                        if (mUploadUrl == null) {
                            callbackContext?.error("upload url should not be null", "-1")
                            return
                        }
                        // When args itself is null this check is skipped and localIds below is
                        // null, so the empty-list error answers instead.
                        if (args != null && !args.has("localIds")) {
                            callbackContext?.error("do not have param : localIds", "-1")
                            return
                        }
                        val absPaths = ArrayList<String>()
                        val localIds = args?.getJSONArray("localIds")
                        if (localIds == null || localIds.length() <= 0) {
                            callbackContext?.error("file list is empty", "-1")
                            return
                        }
                        val size = localIds.length();
                        // Each id is turned into a file path: ids holding the image or video
                        // schema mark are converted by PathUtil, and anything else is used as a
                        // path as given; a non-string element makes the cast throw into the catch.
                        for (i in 0 until size) {
                            val file = localIds.get(i) as String
                            if (file.contains(PathUtil.getImageSchemaMark())) {
                                absPaths.add(PathUtil.imageSchemaToPath(file)!!)
                            } else if (file.contains(PathUtil.getVideoSchemaMark())) {
                                absPaths.add(PathUtil.videoSchemaToPath(file)!!)
                            } else {
                                absPaths.add(file)
                            }
                        }
                        val jsonObject = JSONObject()
                        // Unlike the picker path, an upload failure here goes through error with
                        // code -1.
                        FilesUpload.doUpload(activity, mUploadUrl!!, absPaths, object : FilesUpload.UploadCallback {
                            override fun success(serverId: String?) {
                                jsonObject.put("result", serverId)
                                jsonObject.put("msg", "success")
                                callbackContext?.success(jsonObject)
                            }

                            override fun fail() {
                                callbackContext?.error("upload error", "-1")

                            }
                        })
                    }
                }
            }

        } catch (e: Exception) {
            Log.e("FileManagerJSApi", e.message.toString())
            callbackContext?.error(e.message, "-1")
        }
    }

}
