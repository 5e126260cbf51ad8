package com.talrira.feature.webview

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast
import cn.talrira.feature.webview.CordovaWebViewActivityVariant
import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil
import cn.talrira.jsapi.plugin.common.IWebViewTitleBarDelegate
import cn.talrira.org.apache.cordova.ICordovaWebViewInstance
import com.talrira.bluetooth.ErrBean
import com.talrira.bluetooth.ListBean
import com.talrira.bluetooth.ServiceBean
import com.talrira.bluetooth.iBeaconClass
import com.talrira.im.event.EventManager
import com.talrira.im.utils.PermissionsUtils
import com.talrira.jsapi.IJSApiPlugin
import com.talrira.plugins.audio.AudioModule
import com.google.gson.Gson
import java.net.URL
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import unnamed.WebViewContact

class CordovaWebViewActivity : CordovaWebViewActivityVariant(),
        View.OnClickListener,
        CordovaWindowManager.ClickListener,
        IWebViewTitleBarDelegate,
        ICordovaWebViewInstance {

    /**
     * 蓝牙
     */
    private lateinit var mBluetoothAdapter: BluetoothAdapter
    private var isSearch = false
    private lateinit var uuids: ArrayList<String>
    var tmpParams: org.json.JSONObject? = null

    private lateinit var plugins: ArrayList<IJSApiPlugin>

    private lateinit var mLeScanCallback: BluetoothAdapter.LeScanCallback

    private lateinit var mLeDevices: ArrayList<iBeaconClass.iBeacon>

    // Permission callback for callers that only react to onGranted
    abstract class ImlPermissionCallBack : PermissionsUtils.RequestPermissionsCallBack {
        override fun onRefused() {}

        override fun onRequest() {}
    }

    /**
     * Routes an incoming JS request by command name to the matching window, device, audio,
     * file and Bluetooth handlers, then hands it to every registered plugin.
     */
    fun doJSRequest(params: JSONObject) {
        val cmd = params["cmd"]
        val token = params.optLong("token")

        when (cmd) {
            WebViewContact.WINDOW_SETTITLE -> doChangeTitle(params["data"] as JSONObject)
            WebViewContact.WINDOW_OPEN -> doOpenNewWindow(params["data"] as JSONObject)
            WebViewContact.WINDOW_CLOSE -> doCloseWindow(params["data"] as JSONObject)
            WebViewContact.WINDOW_ALERT -> doOpeAlert(params["data"] as JSONObject)
            WebViewContact.WINDOW_CONFIRM -> doOpeConfirm(params["data"] as JSONObject)
            WebViewContact.WINDOW_LOADING_DIALOG -> doOpeLoadingDialog(params["data"] as JSONObject)
            WebViewContact.WINDOW_INPUT -> doOpeInput(params["data"] as JSONObject)
            WebViewContact.WINDOW_REFRESH -> doRefresh(params["data"] as JSONObject)

            WebViewContact.DEVICE -> {
                val resultData = JSONObject()
                val systemName = if (isPad(this)) "apad" else "aphone"
                resultData.put("systemName", systemName)
                resultData.put("systemVersion", Build.VERSION.RELEASE)
                resultData.put("model", Build.MODEL)
                doJSResponse(WebViewContact.DEVICE, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, resultData)
            }


            WebViewContact.WX_DOWNLOAD_FILEINFO -> {
                //下载文件
                doDownloadFileIntoApp(params["data"] as JSONObject)
            }
            WebViewContact.WX_GESTUREUNLOCK_VERIFY -> {
                doGestureLock()
            }
            WebViewContact.WX_GESTUREUNLOCK_ISGESTURECODESET -> {
                doCheckGesture()
            }
            WebViewContact.WX_FINGERPRINT_VERIFY -> {
                doFingerPrintLock()
            }
            WebViewContact.WX_STARTRECORD -> {
                doAudioRecord()
            }
            WebViewContact.WX_STOPRECORD -> {
                doStopAudio()
            }
            WebViewContact.WX_ONVOICERECORDEND -> {
                //注册监听录音结束时的调用
                Log.d("audio", "listener_recordend")
            }
            WebViewContact.WX_ONVOICEPLAYEND -> {
                //注册监听播放结束时的调用
                Log.d("audio", "listener_playend")
            }
            WebViewContact.WX_PLAYVOICE -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                val localId = data.getString("localId")
                //播放接口
                AudioModule.newInstance().playVoice(this, localId)
            }
            WebViewContact.WX_PAUSEVOICE -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                val localId = data.getString("localId")
                //播放接口
                AudioModule.newInstance().pauseVoice(this, localId)
            }
            WebViewContact.WX_STOPVOICE -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                val localId = data.getString("localId")
                //播放接口
                AudioModule.newInstance().stopVoice(this, localId)
            }
            WebViewContact.WX_FINGERPRINT_CANAUTHENTICATE -> {
                doCheckFingerPrint()
            }
            WebViewContact.WX_SCANQRCODE -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                doScanCode(data)

            }
            WebViewContact.WX_DOCPREVIEW -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                doDocTrans(data)
            }
            WebViewContact.WX_GETNETWORKTYPE -> {
                doGetNetStatus()
            }
            WebViewContact.WX_READPDF -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                doReadPdf(data)
            }
            WebViewContact.WX_CHECKJSAPI -> {
                val data = params["data"] as JSONObject
                doCheckJSApi(data)
            }
            WebViewContact.WX_CHOOSE_IMAGE -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                if (Build.VERSION.SDK_INT >= 23) {

                    PermissionsUtils.grantSDcardPeromissions(this, 1004, object : PermissionsUtils.RequestPermissionsCallBack {
                        override fun onGranted() {
                            doChooseImage(tmpParams!!)
                        }

                        override fun onRefused() {

                        }

                        override fun onRequest() {

                        }

                    })

                } else {
                    doChooseImage(data)
                }
            }
            WebViewContact.WX_DOWNLOAD_IMAGE -> {

                val data = params["data"] as JSONObject
                tmpParams = data
                if (Build.VERSION.SDK_INT >= 23) {
                    if (PermissionCheckUtil.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                        doDownloadImage(tmpParams!!)
                    }
                } else {
                    doDownloadImage(data)
                }

            }
            WebViewContact.WX_DOWNLOAD_VOICE -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                if (Build.VERSION.SDK_INT >= 23) {

                    PermissionsUtils.grantSDcardPeromissions(this, 1004, object : ImlPermissionCallBack() {
                        override fun onGranted() {
                            doDownloadVoice(tmpParams!!)

                        }

                    })

                } else {
                    doDownloadVoice(data)

                }

            }
            WebViewContact.WX_UPLOADIMAGE -> {
                if (Build.VERSION.SDK_INT >= 23) {

                    PermissionsUtils.grantSDcardPeromissions(this, 1004, object : ImlPermissionCallBack() {
                        override fun onGranted() {
                            doUploadImage(params["data"] as JSONObject)
                        }

                    })

                } else {
                    doUploadImage(params["data"] as JSONObject)
                }
            }
            WebViewContact.WX_UPLOADVOICE -> {
                if (Build.VERSION.SDK_INT >= 23) {

                    PermissionsUtils.grantSDcardPeromissions(this, 1004, object : ImlPermissionCallBack() {
                        override fun onGranted() {
                            doUploadVoice(params["data"] as JSONObject)
                        }

                    })

                } else {
                    doUploadVoice(params["data"] as JSONObject)

                }

            }
            WebViewContact.WX_PREVIEWIMAGE -> {
                doImagePreview(params["data"] as JSONObject)
            }
            WebViewContact.WX_OPENBLUETOOTHADAPTER -> {
                //打开蓝牙
                if (Build.VERSION.SDK_INT >= 23) {

                    PermissionsUtils.grantBlueToothPeromissions(this, 1006, object : ImlPermissionCallBack() {
                        override fun onGranted() {
                            val adapter = BluetoothAdapter.getDefaultAdapter()
                            adapter.enable()
                            val errBean = ErrBean()
                            errBean.errCode = 0
                            errBean.errMsg = "ok"
                            val gson = Gson()
                            val json = gson.toJson(errBean)
                            val obj = JSONObject(json)
                            doJSResponse(WebViewContact.WX_OPENBLUETOOTHADAPTER, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)

                        }

                    })

                } else {
                    val adapter = BluetoothAdapter.getDefaultAdapter()
                    adapter.enable()
                    val errBean = ErrBean()
                    errBean.errCode = 0
                    errBean.errMsg = "ok"
                    val gson = Gson()
                    val json = gson.toJson(errBean)
                    val obj = JSONObject(json)
                    doJSResponse(WebViewContact.WX_OPENBLUETOOTHADAPTER, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)


                }

            }
            WebViewContact.WX_CLOSEBLUETOOTHADAPTER -> {
                //关闭蓝牙
                if (Build.VERSION.SDK_INT >= 23) {

                    PermissionsUtils.grantBlueToothPeromissions(this, 1006, object : ImlPermissionCallBack() {
                        override fun onGranted() {
                            val adapter = BluetoothAdapter.getDefaultAdapter()
                            adapter.disable()
                            val errBean = ErrBean()
                            errBean.errCode = 0
                            errBean.errMsg = "ok"
                            val gson = Gson()
                            val json = gson.toJson(errBean)
                            val obj = JSONObject(json)
                            doJSResponse(WebViewContact.WX_CLOSEBLUETOOTHADAPTER, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)
                        }

                    })

                } else {
                    val adapter = BluetoothAdapter.getDefaultAdapter()
                    adapter.disable()
                    val errBean = ErrBean()
                    errBean.errCode = 0
                    errBean.errMsg = "ok"
                    val gson = Gson()
                    val json = gson.toJson(errBean)
                    val obj = JSONObject(json)
                    doJSResponse(WebViewContact.WX_CLOSEBLUETOOTHADAPTER, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)


                }

            }
            WebViewContact.WX_STARTBEACONDISCOVERY -> {
                if (Build.VERSION.SDK_INT < 18) {

                } else {
                    //开始搜索
                    val data = params["data"] as JSONObject
                    val uuidss = data.getJSONArray("uuids")
                    uuids.clear()
                    for (i in 0 until uuidss.length()) {
                        uuids.add(uuidss[i].toString().trim().toLowerCase())
                    }

                    mLeDevices.clear()

                    if (!mBluetoothAdapter!!.isEnabled()) {
                        val bean = ErrBean()
                        bean.errCode = 10000
                        bean.errMsg = "not init"
                        val gson = Gson()
                        val json = gson.toJson(bean)
                        val obj = JSONObject(json)
                        doJSResponse(WebViewContact.WX_STARTBEACONDISCOVERY, WebViewContact.Companion.FunctionType.ERROR, WebViewContact.Companion.callBackType.ONREADY, obj)
                    } else {
                        mBluetoothAdapter!!.startLeScan(mLeScanCallback)
                        val bean = ErrBean()
                        bean.errCode = 0
                        bean.errMsg = "ok"
                        val gson = Gson()
                        val json = gson.toJson(bean)
                        val obj = JSONObject(json)
                        doJSResponse(WebViewContact.WX_STARTBEACONDISCOVERY, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)
                        isSearch = true
                    }
                }


            }
            WebViewContact.WX_STOPBEACONDISCOVERY -> {
                if (Build.VERSION.SDK_INT < 18) {

                } else {
                    //停止搜索
                    mBluetoothAdapter!!.stopLeScan(mLeScanCallback)
                    val bean = ErrBean()
                    bean.errCode = 0
                    bean.errMsg = "ok"
                    val gson = Gson()
                    val json = gson.toJson(bean)
                    val obj = JSONObject(json)
                    doJSResponse(WebViewContact.WX_STOPBEACONDISCOVERY, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)
                    isSearch = false
                }

            }
            WebViewContact.WX_GETBEACONS -> {
                val bean = ListBean()
                bean.errCode = 0
                bean.errMsg = "ok"
                bean.beacons = mLeDevices
                val gson = Gson()
                val json = gson.toJson(bean)
                val obj = JSONObject(json)
                doJSResponse(WebViewContact.WX_GETBEACONS, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)
            }
            WebViewContact.WX_ONBEACONUPDATE -> {
                val bean = ListBean()
                bean.errCode = 0
                bean.errMsg = "ok"
                bean.beacons = mLeDevices
                val gson = Gson()
                val json = gson.toJson(bean)
                val obj = JSONObject(json)
                doJSResponse(WebViewContact.WX_ONBEACONUPDATE, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)
            }
            WebViewContact.WX_ONBEACONSERVICECHANGE -> {
                val bean = ServiceBean()
                bean.available = mBluetoothAdapter!!.isEnabled
                bean.discovering = isSearch
                bean.errCode = 0
                bean.errMsg = "ok"
                val gson = Gson()
                val json = gson.toJson(bean)
                val obj = JSONObject(json)
                doJSResponse(WebViewContact.WX_ONBEACONSERVICECHANGE, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)
            }
            "emp.badge.setBadge" -> {
                val data = params["data"] as JSONObject
                val cnt = if (data.has("count")) data.getInt("count") else 0
                EventBus.getDefault().post(EventManager.OnTabBadgeChange("", cnt))
                doJSResponse("emp.badge.setBadge", WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, JSONObject("{}"))
            }
            "emp.toast.show" -> {
                val data = params["data"] as JSONObject
                var msg: String = ""
                if (data.has("msg")) {
                    msg = data.getString("msg")
                }
                Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
                doJSResponse("emp.toast.show", WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, JSONObject("{}"))
            }
            "emp.window.showSoftKeyboard" -> {
                showSoftKeyboard()

            }
        }

        plugins.forEach {
            val data = params["data"] as JSONObject
            var extParam : JSONObject? = null
            myurl?.let {
                URL(it).host?.let { host ->
                    extParam = data.put("domain", host)
                }
            }
            it.execute(cmd as String, extParam, JsApiPluginCallbackContext(this, cmd, token))
        }

    }

}
