/*
 * Gives the web page three file actions: download a URL, ask whether a URL was already downloaded,
 * and open a local file. Downloads go to the public download folder. WebFileDownloadCache records
 * each URL with its saved file name and path, so a repeated request is answered from the record
 * instead of the network. initialize must run first: it keeps the Cordova interface and opens the
 * cache for the current user's imid. execute hands every action to the UI thread, and each action
 * answers its callback with a JSON object.
 */
package com.veldetra.plugin

import androidx.annotation.Keep

import com.talrira.business.BusinessContext
import com.talrira.im.download.SchemeHelper
import com.talrira.util.PathUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback

import java.io.File

import okhttp3.Call
import okhttp3.Response

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.CordovaWebView
import org.json.JSONArray
import org.json.JSONObject

@Keep
class FilePlugin : CordovaPlugin() {

    /**
     * Set in initialize. While it or its activity is null, execute returns true without running
     * the action.
     */
    private var mCordova: CordovaInterface? = null

    /**
     * Each known action reads its first argument as a string. runOnUiThread returns Unit, so the
     * ?: branch runs only when there is no Cordova instance or activity; both branches return
     * true.
     */
    override fun execute(action: String?, args: JSONArray?, callbackContext: CallbackContext?): Boolean {
        when (action) {
            "openLocalFile" -> {
                this.mCordova?.activity?.runOnUiThread {
                    openLocalFile(args?.getString(0), callbackContext)
                } ?: return true
            }
            "downLoadWebFile" -> {
                this.mCordova?.activity?.runOnUiThread {
                    downLoadWebFile(args?.getString(0), callbackContext)
                } ?: return true
            }
            "webFileIsDownload" -> {
                this.mCordova?.activity?.runOnUiThread {
                    webFileIsDownload(args?.getString(0), callbackContext)
                } ?: return true
            }
            else -> return super.execute(action, args, callbackContext)
        }
        return true
    }


    override fun initialize(cordova: CordovaInterface?, webView: CordovaWebView?) {
        super.initialize(cordova, webView)
        mCordova = cordova
        mCordova?.activity?.runOnUiThread {
            webView?.let {
                // The cache is opened for the logged-in user's imid, with an empty string when
                // there is no user.
                WebFileDownloadCache.instance
                    .initRealm(it.context, BusinessContext.getUser()?.imid ?: "")
            }
        }
    }

    //文件下载
    private fun downLoadWebFile(url: String?, callbackContext: CallbackContext?) {
        if (url == null) {
            callbackContext?.error("download-url should not be null")
            return
        }
        // On a cache hit the stored path and name are returned with isDownload true, and no
        // request is made.
        val isDownLoadFile = WebFileDownloadCache.instance.isFileExits(url)
        if (isDownLoadFile != null) {
            callbackContext?.success(JSONObject().put("isDownload", true).put("path", isDownLoadFile.localPath)
                .put("fileName", isDownLoadFile.name))
            return
        }
        OkGo.get(url)
            .execute(object : FileCallback(PathUtil.getPublicDownloadPath(), null) {

                override fun onSuccess(file: File, call: Call, response: Response) {
                    // isDownload false marks a fresh download. The URL is recorded afterwards, so
                    // the next call for it takes the cache branch.
                    callbackContext?.run { success(JSONObject().put("isDownload", false).put("path", file.path).put("fileName", file.name)) }
                    WebFileDownloadCache.instance.addNewFile(url, file.name, file.path)
                }

                override fun downloadProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                }

                override fun onError(call: Call, response: Response?, e: java.lang.Exception?) {
                    // The error text is the exception's toString, or a fixed message when there is
                    // no exception.
                    callbackContext?.run { error(if (e != null) "${e}" else "download error!") }

                }

            })
    }

    //文件是否已经下载
    private fun webFileIsDownload(url: String?, callbackContext: CallbackContext?) {
        if (url == null) {
            callbackContext?.error("download-url should not be null")
            return
        }
        // Same lookup as downLoadWebFile, but a miss only reports isDownload false and never
        // starts a download.
        val isDownLoadFile = WebFileDownloadCache.instance.isFileExits(url)
        if (isDownLoadFile != null) {
            callbackContext?.run {
                success(
                    JSONObject().put("isDownload", true).put("path", isDownLoadFile.localPath)
                        .put("fileName", isDownLoadFile.name)
                )
                return
            }
        }
        callbackContext?.success(JSONObject().put("isDownload", false))
    }


    /**
     * There are four outcomes: an existing file is opened through the intent from SchemeHelper,
     * answering status success; a missing file answers success with status noExist; a null path
     * answers an error with status noExist; any thrown exception answers an error with its text.
     */
    private fun openLocalFile(filePath: String?, callbackContext: CallbackContext?) {
        try {
            if (filePath != null) {
                val fileIsExits = File(filePath).exists()
                if (fileIsExits){
                    val intent = SchemeHelper.openFile(this.mCordova!!.activity, filePath)
                    this.mCordova?.activity?.startActivity(intent)
                    callbackContext?.run {
                        success(
                            JSONObject()
                                .put("status", "success")
                        )
                    }
                    return
                } else {
                    callbackContext?.run {
                        success(
                            JSONObject()
                                .put("status", "noExist")
                        )
                    }
                    return
                }

            }
            callbackContext?.run {
                error(
                    JSONObject()
                        .put("status", "noExist")
                )
            }

        } catch (e: Exception) {
            callbackContext?.run { error("$e") }
            e.printStackTrace()
        }
    }
}
