package com.talrira.feature.webview

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import cn.talrira.feature.webview.CordovaWebViewActivityVariant
import cn.talrira.jsapi.plugin.common.IWebViewTitleBarDelegate
import cn.talrira.org.apache.cordova.ICordovaWebViewInstance
import com.talrira.feature.webview.util.UriUtils
import com.talrira.feature.webview.util.UriUtilsUltimate
import com.talrira.plugins.file.FileManagerEvent
import com.talrira.plugins.file.FileManagerJSApi
import com.talrira.util.PathUtil
import com.talrira.util.ShareFileMessage
import com.zhihu.matisse.Matisse
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.WebViewContact.Companion.CHOOSE_IMAGE_REQUEST
import unnamed.WebViewContact.Companion.EMP_CHOOSE_FILE
import unnamed.WebViewContact.Companion.WX_CHOOSE_IMAGE
import unnamed.WebViewContact.Companion.WX_SCANQRCODE
import unnamed.WebViewContact.Companion.FunctionType.Companion.ERROR
import unnamed.WebViewContact.Companion.FunctionType.Companion.SUCCESS
import unnamed.WebViewContact.Companion.callBackType.Companion.ONDOING

/**
 * Routes activity results from the pickers and the scanner back to the page. Each request code
 * answers under its own JS action. The FileManagerJSApi codes answer on success through EventBus,
 * and on failure through doJSResponse.
 */
class CordovaWebViewActivity : CordovaWebViewActivityVariant(), View.OnClickListener, CordovaWindowManager.ClickListener, IWebViewTitleBarDelegate, ICordovaWebViewInstance {
    private var list: MutableList<ShareFileMessage>? = null

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Log.println(Log.DEBUG, "onActivityRes", intent?.getStringExtra("qr_scan_result") + "-----1111111111")
        if (requestCode == CHOOSE_IMAGE_REQUEST) {// 选择图片返回的参数
            // Result of the Matisse album picker
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val selected = Matisse.obtainResult(intent)
                val resList = JSONArray()
                // On API 19 and above the file paths come straight from the Matisse path extra. On
                // older versions each returned Uri is resolved to a path instead. A missing path
                // extra leaves "localIds" as an empty array.
                if (Build.VERSION.SDK_INT >= 19) {
                    intent.getStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH)?.forEach {
                        resList.put(PathUtil.imagePathToSchema(it))
                    }
                } else {
                    for (uri in selected) {
                        Log.d("uri", uri.toString())
                        val path: String? = UriUtils.getImagePath(this, uri, null)
                        resList.put(PathUtil.imagePathToSchema(path))
                    }
                }
                val resultObj = JSONObject()
                try {
                    resultObj.put("localIds", resList)
                } catch (e: JSONException) {
                    doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", e.message))
                    e.printStackTrace()
                }
                // This runs even after the catch above has sent an error, so the page can get an
                // error response and then a success response.
                doJSResponse(WX_CHOOSE_IMAGE, SUCCESS, ONDOING, resultObj)
                Log.d("Matisse", "resList: $resList")
            } else if (resultCode == RESULT_CANCELED && intent != null) {
                doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else if (resultCode == RESULT_CANCELED) {
                doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else {
                doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", "No images selected"))
            }
            return
        } else if (requestCode == FileManagerJSApi.CODE_REQUEST_FILEMANAGER_IMAGE) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val selected = Matisse.obtainResult(intent)
                val resList = JSONArray()
                val filePathList = mutableListOf<String>()
                // An empty Matisse result answers with an error straight away, and no
                // FileManagerEvent is posted.
                if (selected.isEmpty()) {
                    doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "No images selected"))
                } else {
                    if (Build.VERSION.SDK_INT >= 19) {
                        intent.getStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH)?.forEach {
                            // The !! throws if imagePathToSchema returns null, and then nothing is
                            // posted for the batch.
                            val uri = PathUtil.imagePathToSchema(it)!!
                            resList.put(uri)
                            filePathList.add(it)
                        }
                    } else {
                        for (uri in selected) {
                            Log.d("uri", uri.toString())
                            val path = UriUtils.getImagePath(this, uri, null)
                            val newUri = PathUtil.imagePathToSchema(path)!!
                            resList.put(newUri)
                            filePathList.add(path)
                        }
                    }
                    // On success the result goes out as a FileManagerEvent rather than a JS
                    // response. The event carries both the schema URIs and the raw paths, index
                    // for index.
                    EventBus.getDefault().post(FileManagerEvent(true, resList, filePathList, "upload succeeded"))
                }
            } else if (resultCode == RESULT_CANCELED && intent != null) {
                doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else if (resultCode == RESULT_CANCELED) {
                doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else {
                doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "No images selected"))
            }
            return
        } else if (requestCode == FileManagerJSApi.CODE_REQUEST_FILEMANAGER) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val resList = JSONArray()
                val filePathList = mutableListOf<String>()
                // A picker returns either a single Uri in data or several in clipData. Data is
                // checked first, so clipData is read only when data is null.
                if (intent.data != null) {
                    // A single file was picked
                    val uri = intent.data
                    val filePath = UriUtilsUltimate.getFilePathByUri(this, uri)
                    resList.put(filePath)
                    filePathList.add(filePath)
                } else {
                    // When neither data nor clipData is present, this posts a failure event and
                    // returns before the success event below.
                    intent.clipData ?: run {
                        EventBus.getDefault().post(FileManagerEvent(false, null, null, "No images selected"))
                        return
                    }
                    // Several files were picked
                    for (i in 0 until (intent.clipData?.itemCount ?: 0)) {
                        val path = UriUtilsUltimate.getFilePathByUri(this, intent.clipData!!.getItemAt(i).uri)
                        resList.put(path)
                        filePathList.add(path)
                    }
                }
                EventBus.getDefault().post(FileManagerEvent(true, resList, filePathList, "upload succeeded"))
            } else if (resultCode == RESULT_CANCELED && intent != null) {
                doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else if (resultCode == RESULT_CANCELED) {
                doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else {
                doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "No images selected"))
            }
            return
        } else if (requestCode == 161) {
            // The scanned text is read from the "qr_scan_result" extra. A null value still builds
            // a result, with "resultStr" left out of the data object.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val qrScan = intent.getStringExtra("qr_scan_result")
                val res = JSONObject().also {
                    try {
                        val data = JSONObject().put("resultStr", qrScan)
                        it.put("resultType", "success").put("data", data)
                    } catch (e: JSONException) {
                        doJSResponse(WX_SCANQRCODE, ERROR, ONDOING, JSONObject().put("msg", e.message)); e.printStackTrace()
                    }
                    Log.println(Log.INFO, "onActivityRes", "res")
                }
                // When the JSON build throws, the error response has already gone out, and this
                // success response follows it with a partly filled object.
                doJSResponse(WX_SCANQRCODE, SUCCESS, ONDOING, res)
            } else {
                // Any result other than RESULT_OK with data, including a cancel, answers with an
                // empty message.
                doJSResponse(WX_SCANQRCODE, ERROR, ONDOING, JSONObject().put("msg", ""))
            }
        } else if (requestCode == 162) {// 多选照片
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // Paths arrive already formed in the "MULTIPLEFILENAMES" extra and are passed
                // through unchanged. A missing extra gives an empty "localIds" array.
                val list = intent.getStringArrayListExtra("MULTIPLEFILENAMES")
                val resList = JSONArray()
                list?.forEach {
                    resList.put(it)
                }
                val resultObj = JSONObject()
                try {
                    resultObj.put("localIds", resList)
                } catch (e: JSONException) {
                    doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", e.message))
                    e.printStackTrace()
                }

                doJSResponse(WX_CHOOSE_IMAGE, SUCCESS, ONDOING, resultObj)
            } else if (resultCode == RESULT_CANCELED && intent != null) {
                doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else if (resultCode == RESULT_CANCELED) {
                doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else {
                doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", "No images selected"))
            }
        } else if (requestCode == 176) {// 单选照片
            // This runs for any result code, with a null Uri when nothing was picked. Once
            // compressPicture finishes, the flow comes back here under request code 177.
            compressPicture(intent?.data, 800, 800, 177)
        } else if (requestCode == 177) {// 压缩完成后进行返回单选照片
            // This check always passes inside this branch.
            if (requestCode == 177) {
                val resultObj = JSONObject()
                try {
                    // The !! throws a NullPointerException rather than a JSONException when the
                    // data is missing. The catch below does not handle that case.
                    resultObj.put("localIds", intent?.data!!.path)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", e.message))
                }

                doJSResponse(WX_CHOOSE_IMAGE, SUCCESS, ONDOING, resultObj)
            }
        } else {
            // Request codes not listed above go to the Cordova base class, so its plugins still
            // receive their own results.
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * This builds an error response whose payload is {"msg": message, "code": code}. A null code
     * is dropped by JSONObject.put, so the payload then carries only "msg".
     */
    private fun doJSError(action: String, message: String, code: String? = null, callbackId: Long? = null) {
        doJSResponse(action, ERROR, ONDOING, JSONObject().put("msg", message).put("code", code), callbackId)
    }
}
