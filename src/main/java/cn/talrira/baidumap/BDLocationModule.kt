/*
 * Requests one location fix from the Baidu location client and publishes it as a JSON payload on
 * the default EventBus, with coordinates in several systems. getLocation stores the requested type
 * and, when GPS is on, the device's own fix from LocationUtil. It then configures a high-accuracy
 * client and starts it. The listener builds the payload from the Baidu result and those stored
 * values, posts OnLocateSuccess or OnLocateError, and stops the client. The remaining methods read
 * or change the system GPS setting.
 */
package cn.talrira.baidumap

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import cn.talrira.location.util.ConvertGPSUtil
import cn.talrira.location.util.Gps
import cn.talrira.location.util.LocationUtil

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.talrira.im.event.PluginsEventManager

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class BDLocationModule(context: Context) {

    /**
     * Used to build each LocationClient and as the content resolver source in openGPS(open).
     */
    var context: Context

    init {
        this.context = context
    }

    /**
     * Replaced on each getLocation call and set to null by release; the listener stops it after
     * every callback.
     */
    var mLocationClient: LocationClient? = null
    /**
     * Only WGS84 and GCJ02 change the top-level latitude and longitude of the payload; null or any
     * other value leaves Baidu's bd09ll coordinates as they are.
     */
    private var locationType: String? = null
    /**
     * The listener treats this pair as a WGS84 fix and prefers it over Baidu's result for the
     * wgs84, bd09 and gcj02 objects, but only when both values are non-null.
     */
    private var locationLat: Double? = null
    private var locationLong: Double? = null

    /**
     * Returns at once; the result arrives later through mListener as an EventBus post. The
     * listener reads locationType, locationLat and locationLong from the latest call.
     */
    fun getLocation(type: String) {
        //初始化定位
        locationType = type
        // A new client is created on every call; the previous one, if any, is unregistered and
        // stopped before it is replaced.
        mLocationClient?.unRegisterLocationListener(mListener)
        mLocationClient?.stop()
        mLocationClient = LocationClient(context)
        //声明LocationClient类
        if(mLocationClient != null)
            mLocationClient!!.registerLocationListener(mListener)
        val instance = LocationUtil.getInstance(context)
        // The device fix is read only when the GPS provider is on; otherwise locationLat and
        // locationLong stay null.
        locationLat = null
        locationLong = null
        // Only the GPS provider is checked, so with GPS off but network location on, the device
        // fix is still skipped.
        if (isOPenGps(context)) {
            if(instance.location != null){
                locationLat = instance.location.latitude
                locationLong = instance.location.longitude
            }
        }
        when(type){
            BaidDuContext.BD09MC, BaidDuContext.BD09 -> {}
            BaidDuContext.BD09II -> {}
        }
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy //可选，设置定位模式，高精度、低功耗、仅设备
        // The client is always asked for bd09ll, whatever type was requested; any conversion to
        // other systems happens in the listener.
        option.coorType= BaidDuContext.BD09II //此处设置为百度经纬度坐标类型
        option.scanSpan = 0 //设置连续定位的间隔，0表示只定位一次，默认为0
        option.isOpenGps = true //是否开启gps定位
        option.disableCache(true)
        option.isNeedAddress = true //定位结果包含地址信息
        mLocationClient?.locOption = option
        // Starting only after locOption is set makes the client run with these settings.
        mLocationClient?.start()
    }

    /**
     * 实现实位回调监听
     */
    private val mListener: BDLocationListener = object : BDLocationListener {
        // For a GCJ02 request with a device fix, the top-level coordinates come from Baidu's
        // result, but gcj02 comes from the device fix. The two can therefore differ slightly.
        override fun onReceiveLocation(location: BDLocation?) {
            val data = JSONObject()
            // Only GPS, network, offline and cache locTypes are treated as success; a null result
            // or any other locType ends up as OnLocateError.
            if (null != location && (location.getLocType() == BDLocation.TypeGpsLocation ||
                        location.getLocType() == BDLocation.TypeNetWorkLocation ||
                        location.getLocType() == BDLocation.TypeOffLineLocation ||
                        location.getLocType() == BDLocation.TypeCacheLocation)) {
                // This default keeps Baidu's bd09ll coordinates for any type other than WGS84 or
                // GCJ02.
                var wg = Gps(location.getLatitude(), location.getLongitude())
                if (locationType.equals(BaidDuContext.WGS84)) {
                    wg = ConvertGPSUtil.bd09_To_Gps84(location.getLatitude(), location.getLongitude())
                } else if (locationType.equals(BaidDuContext.GCJ02)) {
                    wg = ConvertGPSUtil.bd09_To_Gcj02(location.getLatitude(), location.getLongitude())
                }
                data.put("latitude", wg.wgLat)
                data.put("longitude", wg.wgLon)
                data.put("address", location.getAddrStr())
                data.put("accuracy", location.gpsAccuracyStatus)

                // The wgs84 object holds the raw device fix if one was stored. Otherwise it holds
                // Baidu's result converted from bd09 to WGS84.
                val wgs84 = JSONObject()
                if (locationLat != null && locationLong != null) {
                    wgs84.put("latitude", locationLat!!)
                    wgs84.put("longitude", locationLong!!)
                } else {
                    val wgss = ConvertGPSUtil.bd09_To_Gps84(location.getLatitude(), location.getLongitude())
                    wgs84.put("latitude", wgss.wgLat)
                    wgs84.put("longitude", wgss.wgLon)
                }
                data.put("wgs84", wgs84)

                // With a device fix, bd09 is derived from that fix rather than taken from Baidu's
                // result. So it need not equal the top-level coordinates even when the requested
                // type is bd09ll.
                val bd = JSONObject()
                if (locationLat != null && locationLong != null) {
                    val bds = ConvertGPSUtil.gps84_To_bd09(locationLat!!, locationLong!!)
                    bd.put("latitude", bds.wgLat)
                    bd.put("longitude", bds.wgLon)
                } else {
                    bd.put("latitude", location.getLatitude())
                    bd.put("longitude", location.getLongitude())
                }
                data.put("bd09", bd)

                // Same choice as above: convert the device fix from WGS84 if present, else convert
                // Baidu's result from bd09.
                val gcj = JSONObject()
                if (locationLat != null && locationLong != null) {
                    val gcjs = ConvertGPSUtil.gps84_To_Gcj02(locationLat!!, locationLong!!)
                    gcj.put("latitude", gcjs.wgLat)
                    gcj.put("longitude", gcjs.wgLon)
                } else {
                    val gcjs = ConvertGPSUtil.bd09_To_Gcj02(location.getLatitude(), location.getLongitude())
                    gcj.put("latitude", gcjs.wgLat)
                    gcj.put("longitude", gcjs.wgLon)
                }
                data.put("gcj02", gcj)

                EventBus.getDefault().post(PluginsEventManager.OnLocateSuccess(data))
            } else {
                data.put("msg", "locate fail")
                EventBus.getDefault().post(PluginsEventManager.OnLocateError(data))
            }
            // The stop runs on both success and failure paths, so each getLocation yields at most
            // one post before the client is stopped.
            if (mLocationClient != null) {
                mLocationClient!!.stop()
            }
        }
    }

    /**
     * A later getLocation builds a fresh client, so release can come between requests.
     */
    fun release(){
        if(mLocationClient != null){
            mLocationClient!!.stop()
            mLocationClient = null
        }
    }

    /**
     * Reports only the GPS provider state; network-based location does not count.
     */
    fun isOPenGps(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 通过GPS卫星定位
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (gps) {
            return true
        }
        return false
    }

    /**
     * 强制帮用户打开GPS
     */
    fun openGPS(context: Context) {
        // Builds a broadcast aimed at the system settings widget provider. It is sent through a
        // PendingIntent created with request code 0 and no flags.
        val GPSIntent = Intent()
        GPSIntent.setClassName(
            "com.android.settings",
            "com.android.settings.widget.SettingsAppWidgetProvider"
        )
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE")
        GPSIntent.data = Uri.parse("custom:3")
        // A cancelled PendingIntent is only printed; the caller gets no signal that the broadcast
        // failed.
        try {
            PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }
    }

    /**
     * Before KitKat it toggles the GPS provider directly. From KitKat on it writes the overall
     * LOCATION_MODE. Writing secure settings needs WRITE_SECURE_SETTINGS; without it the write
     * throws a SecurityException.
     */
    fun openGPS(open: Boolean) {
        // 此处做逻辑判断，判断开启或者关闭GPS
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Settings.Secure.setLocationProviderEnabled(
                context.contentResolver,
                LocationManager.GPS_PROVIDER, open
            )
        } else {
            // Turning off sets the whole location mode to off, which also disables network
            // location, not just GPS.
            if (!open) {
                Settings.Secure.putInt(
                    context.contentResolver,
                    Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF
                )
            } else {
                // Turning on selects high-accuracy mode, which enables the GPS provider.
                Settings.Secure.putInt(
                    context.contentResolver,
                    Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                )
            }
        }
    }
}
