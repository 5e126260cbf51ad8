package com.talrira.feature.webview

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import cn.talrira.feature.webview.CordovaWebViewActivityVariant
import cn.talrira.jsapi.plugin.common.IWebViewTitleBarDelegate
import cn.talrira.org.apache.cordova.ICordovaWebViewInstance
import com.talrira.common.IProcessCallback
import com.talrira.cordova.CordovaContext
import com.talrira.im.utils.PermissionsUtils
import com.talrira.im.utils.ToastUtils
import com.talrira.plugins.PluginsContext
import com.talrira.plugins.api.ApiUtils
import com.talrira.plugins.api.DownloadFileData
import com.talrira.plugins.pdf.PdfReader
import com.talrira.plugins.synconset.MultiImageChooserActivity
import com.talrira.util.DialogHelper
import com.talrira.util.NetworkInfoUtils
import com.talrira.util.ShareFileMessage
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.useGlideImageEngine
import java.io.File
import okhttp3.Call
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.WebViewContact
import unnamed.WebViewContact.Companion.FunctionType.Companion.ERROR
import unnamed.WebViewContact.Companion.FunctionType.Companion.SUCCESS
import unnamed.WebViewContact.Companion.WX_CHECKJSAPI
import unnamed.WebViewContact.Companion.WX_CHOOSE_IMAGE
import unnamed.WebViewContact.Companion.WX_DOWNLOAD_FILEINFO
import unnamed.WebViewContact.Companion.WX_GESTUREUNLOCK_VERIFY
import unnamed.WebViewContact.Companion.callBackType.Companion.ONDOING
import unnamed.WebViewContact.Companion.callBackType.Companion.ONREADY

open class CordovaWebViewActivity : CordovaWebViewActivityVariant(), View.OnClickListener, CordovaWindowManager.ClickListener,
    ICordovaWebViewInstance, IWebViewTitleBarDelegate {

    lateinit var file: File

    lateinit var mActivity: Activity

    private lateinit var list: List<ShareFileMessage>

    private fun doDownloadFileIntoApp(params: JSONObject) {
        try {
            val taskid = params.getString("taskid")
            val url = params.getString("url")
            val datas = ArrayList<String>()
            datas.add(url)
            DialogHelper.showDownloadFileDialog(this, object : DialogHelper.OnDialogListener {
                override fun onCancel() {
                    PluginsContext.instance.cancelRequest("MEDIA_DOWNLOAD")
                    doJSResponse(WX_DOWNLOAD_FILEINFO, ERROR, ONREADY, JSONObject().put("tasked", taskid))
                }
            })
            ApiUtils.downloadFile(this, datas, false, object : IProcessCallback<DownloadFileData> {

                override fun onBefore() {
                }

                override fun updateProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                    DialogHelper.setCurrentProgress(this@CordovaWebViewActivity, currentSize, totalSize, progress, networkSpeed)
                }

                override fun onSuccess(data: DownloadFileData) {
                    try {
                        ToastUtils.show(getString(R.string.webview_download_success))
                        val file = File(data.localId)
                        if (file.exists()) {
                            val absolutePath = file.absolutePath
                            val filePath = file.path
                            doJSResponse(WX_DOWNLOAD_FILEINFO, SUCCESS, ONREADY, JSONObject().put("tasked", taskid).put("absolutePath", absolutePath).put("filePath", filePath))
                        } else {
                            doJSResponse(WX_DOWNLOAD_FILEINFO, ERROR, ONREADY, JSONObject().put("tasked", taskid))
                        }
                    } catch (e: JSONException) {
                        doJSResponse(WX_DOWNLOAD_FILEINFO, ERROR, ONREADY, JSONObject().put("tasked", taskid))
                    }

                }

                override fun onError() {
                    doJSResponse(WX_DOWNLOAD_FILEINFO, ERROR, ONREADY, JSONObject().put("tasked", taskid))
                }

                override fun onAfter() {
                    DialogHelper.dismissDialog()
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun doCheckGesture() {
        doJSResponse(WebViewContact.API_TYPE_AUTO, SUCCESS, ONDOING, JSONObject().put("result", PluginsContext.instance.doCheckGesture(this)))
    }

    private fun doGestureLock() {
        val isSet = PluginsContext.instance.doCheckGesture(this)
        if (isSet) {
            PluginsContext.instance.doGestureLock(this)
        } else {
            doJSResponse(WX_GESTUREUNLOCK_VERIFY, ERROR, ONREADY, JSONObject().put("msg", "gesture is not set"))
        }

    }

    private fun doCheckFingerPrint() {
        doJSResponse(WebViewContact.API_TYPE_AUTO, SUCCESS, ONDOING, JSONObject().put("result", if (PluginsContext.instance.doCheckFingerPrint(this)) 1 else 0))
    }

    private fun doFingerPrintLock() {
        PluginsContext.instance.doFingerPrintLock(this)
    }

    private fun doCheckJSApi(params: JSONObject) {
        try {
            val jsApiList = JSONArray()
            val jsonArray = params.getJSONArray("jsApiList")
            val length = jsonArray.length()
            for (i in 0 until length) {
                val string = jsonArray.getString(i)
                val jsonObject = JSONObject().put(string, true)
                jsApiList.put(jsonObject)
            }
            doJSResponse(WX_CHECKJSAPI, SUCCESS, ONREADY, JSONObject().put("checkResult", jsApiList))
        } catch (e: Exception) {
            doJSResponse(WX_CHECKJSAPI, ERROR, ONREADY, JSONObject().put("msg", e.message))
        }

    }

    @Throws(JSONException::class)
    internal fun doChooseImage(params: JSONObject) {
        var maxSelectable = 9
        try {
            if (params.has("count")) {
                maxSelectable = params.getInt("count")
            }
            val sizeType = params.getJSONArray("sizeType")
            val sourceType = params.getJSONArray("sourceType")
            val fileType = params.optString("fileType", "")
            val intent = Intent(this, MultiImageChooserActivity::class.java)
            var isShowCamera = false
            if (sourceType.length() == 1) {
                isShowCamera = if (sourceType.getString(0) == "album") false else sourceType.getString(0) == "camera"
            } else if (sourceType.length() == 2) {
                isShowCamera = true
            }
            var thumbnailScale = 1.0f
            val saveOriginal: Boolean
            if (sizeType.length() == 1) {
                saveOriginal = sizeType.getString(0) == "original"
                thumbnailScale = if (sizeType.getString(0) == "compressed") 0.3f else 1.0f
            } else if (sizeType.length() == 2) {
                saveOriginal = true
                thumbnailScale = 0.3f
            }
            var mimeType: Set<MimeType> = MimeType.ofImage()

            if(fileType.isNotEmpty()){
                if(fileType.contains("image")) mimeType = MimeType.ofImage()
                if(fileType.contains("video")) mimeType = MimeType.ofVideo()
                if(fileType.contains("image") && fileType.contains("video")) mimeType = MimeType.ofAll()
            }
            Matisse.from(this)
                    .choose(mimeType)
                    .showSingleMediaType(true)
                    .capture(isShowCamera)
                    .captureStrategy(CaptureStrategy(true, packageName + ".FileProvider"))
                    .countable(true)
                    .maxSelectable(maxSelectable)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(thumbnailScale)
                    .useGlideImageEngine()
                    .forResult(WebViewContact.CHOOSE_IMAGE_REQUEST)

        } catch (e: Exception) {
            doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONREADY, JSONObject().put("msg", e.message))
        }

    }

    private fun chooseImage() {
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .capture(true)
                .captureStrategy(CaptureStrategy(true, packageName + ".FileProvider"))
                .countable(true)
                .maxSelectable(9)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .useGlideImageEngine()
                .forResult(WebViewContact.CHOOSE_IMAGE_REQUEST)
    }

    private fun doScanCode(params: JSONObject) {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionsUtils.grantCameraPeromissions(mActivity, 1001, object : ImlPermissionCallBack() {
                override fun onGranted() {
                    CordovaWindowManager.instance?.scanCode(mActivity, params)
                }

            })
        } else {
            CordovaWindowManager.instance?.scanCode(mActivity, params)
        }

    }

    private fun doDocTrans(params: JSONObject) {
        val url = CordovaContext.instance.getApiUrl("i/docviewer/preview")
        OkGo.post(url)
                .upJson(params.toString())
                .execute(object :StringCallback(){
                    override fun onSuccess(p0: String?, p1: Call?, p2: Response?) {
                        val jsonParser = JsonParser()
                        val element = jsonParser.parse(p0)
                        val data = jsonParser.parse(element.asJsonObject.getAsJsonObject("data").toString())
                        val asJsonObject = data.asJsonObject
                        val previewUrl = asJsonObject["previewUrl"].asString
                        val fileType = asJsonObject["fileType"].asString

                        when(fileType){
                            "pdf"->{
                                PdfReader.getInstance().readPdfFromUrl(this@CordovaWebViewActivity,previewUrl,"ver",false)
                            }
                            "html"->{
                               WebViewManager.openWebView(this@CordovaWebViewActivity,previewUrl,"文件预览",false)
                            }
                        }

                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                    }
                })
    }

    private fun doGetNetStatus() {
        try {
            val jsonObject = JSONObject()
            val networkType = NetworkInfoUtils.getNetworkTypeName(applicationContext)
            jsonObject.put("networkType", networkType)
            val wifi_ssid = NetworkInfoUtils.getSSID(applicationContext)
            jsonObject.put("wifi_ssid", wifi_ssid)
            val json = JSONObject()
            json.put("data", jsonObject)
            doJSResponse(WebViewContact.WX_GETNETWORKTYPE, SUCCESS, ONDOING, jsonObject)
        } catch (e: Exception) {
            doJSResponse(WebViewContact.WX_GETNETWORKTYPE, ERROR, ONDOING, JSONObject().put("msg", e.message))
        }

    }

    private fun doReadPdf(params: JSONObject) {
        val type = params.getString("type")
        val path = params.getString("path")
        val orientation = params.getString("orientation")
        val isShowMenu = params.getBoolean("isShowMenu")
        PdfReader.getInstance().readPdf(this,type,path,orientation,isShowMenu)
    }

    abstract class ImlPermissionCallBack : PermissionsUtils.RequestPermissionsCallBack {
        override fun onRequest() {}

        override fun onRefused() {}
    }
}
