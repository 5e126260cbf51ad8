/*
 * Implements ILocationProvider on a Baidu BDLocationModule. getLocation registers this object on
 * the EventBus, keeps the callback and starts a BD09 fix. The resulting OnLocateSuccess or
 * OnLocateError event becomes an onLocate call with LocationData or an onError call. release
 * unregisters and drops both the module and the callback, so later events go nowhere until
 * getLocation registers again.
 */
package cn.talrira.location

import android.content.Context
import android.util.Log
import cn.talrira.baidumap.BDLocationModule
import cn.talrira.baidumap.BaidDuContext
import com.talrira.business.location.ILocationProvider
import com.talrira.business.location.LocationCallback
import com.talrira.business.location.LocationData
import com.talrira.im.event.PluginsEventManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LocationProviderImpl : ILocationProvider {
    val TAG = "LocationProviderImpl"

    private var mBDLocationModule: BDLocationModule? = null
    /**
     * Replaced on every getLocation call, so only the newest caller hears the result.
     */
    private var mLocationCallback: LocationCallback? = null

    override  fun getLocation(context: Context, callBack: LocationCallback?) {
        Log.d(TAG, "getLocation()")
        // The isRegistered check lets getLocation be called repeatedly without EventBus rejecting
        // a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mLocationCallback = callBack
        // A new module replaces any earlier one, which is released first.
        mBDLocationModule?.release()
        mBDLocationModule = BDLocationModule(context)
        mBDLocationModule?.getLocation(BaidDuContext.BD09)
    }

    override fun release() {
        Log.d(TAG, "release()")
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mLocationCallback = null

        mBDLocationModule?.release()
        mBDLocationModule = null
    }

    /**
     * 定位成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(onLocateSuccess: PluginsEventManager.OnLocateSuccess) {
        val locateInfo = (onLocateSuccess.result as JSONObject)

        // Missing keys fall back to optString's empty string and optDouble's NaN. For example,
        // {"latitude":31.2} gives latitude 31.2, longitude NaN and an empty address.
        val locationData = LocationData()
        locationData.address =   locateInfo.optString("address")
        locationData.latitude =   locateInfo.optDouble("latitude")
        locationData.longitude =   locateInfo.optDouble("longitude")

        mLocationCallback ?.onLocate(locationData)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(onLocateError: PluginsEventManager.OnLocateError) {
        val locateInfo = (onLocateError.result as JSONObject)

        // onError carries no details; the error JSON is only cast, never read.
        mLocationCallback ?.onError()

    }
}
