/*
 * Receives location results for login and uploads each non-null location through LoginContext,
 * tagged with the location_uuid given at construction. A null location and onError do nothing,
 * while error and success defer to the LocationCallback defaults.
 */
package cn.talrira.feature.login

import cn.talrira.util.weakReference

import com.talrira.business.location.LocationCallback
import com.talrira.business.location.LocationData
import com.talrira.feature.login.LoginBaseActivity
import com.talrira.feature.login.LoginContext

import org.json.JSONObject

class LoginLocationCallback(activity: LoginBaseActivity, private val location_uuid: String?) : LocationCallback {

    private var context: LoginBaseActivity by weakReference(activity)
    override fun error(err: JSONObject) {
        super.error(err)
    }

    override fun success(res: JSONObject) {
        super.success(res)
    }
    override fun onLocate(locationData: LocationData?) {
        locationData?.let {
            LoginContext.instance!!.uploadLocation(context,it, location_uuid)
        }
    }
    override fun onError() {

    }
}
