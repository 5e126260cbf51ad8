/*
 * Gathers the Baidu map helpers that the location plugins call: SDK setup, location permission
 * checks and requests, starting a BDLocationModule fix, and opening the map screen. None of these
 * methods returns a position. The callers shown here wait instead for
 * PluginsEventManager.OnLocateSuccess or OnLocateError events on the EventBus. Permission requests
 * use code 1002, which LocationJSApiPlugin matches in onRequestPermissionsResult to retry
 * doGetLocation.
 */
package cn.talrira.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.talrira.baidumap.BDLocationModule
import cn.talrira.baidumap.BaidDuContext
import cn.talrira.baidumap.BaseMapActivity
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.talrira.business.location.LocationCallback
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

object Location {
    private val TAG = "Location"
    fun getTAG(): String {
        return TAG
    }
    /**
     * 百度地图初始化
     *
     * @param context
     */
    fun init(context: Context) {
        // The SDK is initialised first, then its coordinate type is set to BD09LL, and only after
        // that is a first fix started with BaidDuContext.BD09II.
        SDKInitializer.initialize(context)
        SDKInitializer.setCoordType(CoordType.BD09LL)
        val bdLocationModule = BDLocationModule(context)
        bdLocationModule.getLocation(BaidDuContext.BD09II)
    }

    /**
     * 检查权限
     *
     * @param context
     * @param permission
     * @return
     */
    fun checkPermissions(context: Context?, permission: String?): Boolean {
        // A null context, or a null or empty permission, throws NullPointerException instead of
        // returning false. The one-argument checkPermissions below catches it and answers false.
        if (context == null || TextUtils.isEmpty(permission)) {
            throw NullPointerException("传入参数不能为空")
        }
        val result = ContextCompat.checkSelfPermission(context, permission!!)
        return result == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks only for the location permissions still missing, so nothing is requested when both are
     * granted. Below API 23 it does nothing, since permissions there are granted at install.
     */
    fun requestAllPermissions(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val permissionList = ArrayList<String>()
                if (!checkPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                }
                if (!checkPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                }
                if (permissionList.size >= 1) {
                    val permissions: Array<String> = permissionList.toTypedArray()
                    // LocationJSApiPlugin.onRequestPermissionsResult checks for code 1002 before
                    // running the location request again.
                    ActivityCompat.requestPermissions(activity, permissions, 1002)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Opens the system settings screen for this package's draw-over-other-apps permission. The
     * result returns to the activity with request code 8.
     */
    private  fun requestOverlayPermission(activity: Activity) {
        Log.i(TAG, "checkPermissions()")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data =
                Uri.parse("package:" + activity.packageName)
                activity.startActivityForResult(intent, 8)
        }
    }

    /**
     * Returns true only when both fine and coarse location are granted. A null context, or any
     * exception from the checks, yields false.
     */
    fun checkPermissions(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        try {
            val haveGPSPermission =
                checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
            if (!haveGPSPermission) {
                return false
            }
            val haveCoarsePermission =
                checkPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            return if (!haveCoarsePermission) {
                false
            } else {
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * A null params returns without starting a fix. For example, LocationJSApiPlugin passes the
     * args it stored, which are null if the page sent none. The callback built here only writes to
     * Logcat.
     */
    fun doGetLocation(context: Context, params: JSONObject?) {
        if (params == null) {
            return
        }
        getLocation(context, params, object : LocationCallback{
            override fun error(err: JSONObject) {
                Log.d("err", err.toString())
            }

            override fun success(res: JSONObject) {
                Log.d("err", res.toString())
            }

        })


    }

    /**
     * 定位
     *
     * @param context
     * @param params
     * @param callBack
     */
    fun getLocation(context: Context, params: JSONObject, callBack: LocationCallback) {
        // A missing "type" key makes getString throw, and the fix falls back to
        // BaidDuContext.WGS84. Any present value is passed to the module unchanged.
        val type = try {
            params.getString("type")
        } catch (e: java.lang.Exception) {
            BaidDuContext.WGS84
        }
        // A fresh module is built on every call; it is neither kept nor released here.
        val bdLocationModule = BDLocationModule(context)
        bdLocationModule.getLocation(type)
    }

    /**
     * 地图显示
     *
     * @param context
     * @param params
     */
    @Throws(JSONException::class)
    fun openLocation(context: Activity, params: JSONObject?) {
        // A null params skips opening. Otherwise the whole object goes to BaseMapActivity, and a
        // declared JSONException propagates to the caller.
        if (params == null) {
            return
        }
        BaseMapActivity.startActivity(context, params)
    }
}
