/*
 * Starts the phone call listener service at application creation when the reminder preference
 * allows it, and stops the service on logout.
 */
package cn.talrira.plugins

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import com.talrira.business.user.IUserBehaviorListener
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.business.user.UserInfo
import com.talrira.cycle.PluginBase
import com.talrira.feature.calldialog.PhoneListenService
import com.talrira.feature.calldialog.PreferenceKey

class CalldialogPlugin : PluginBase(), IUserBehaviorListener{

    val TAG: String = "MyPhoneCallListener"
    /**
     * Overload that receives the current process name; it finishes by calling the single-argument
     * onApplicationCreate from PluginBase and returns that result.
     */
    override fun onApplicationCreate(context: Application, currentProcessName: String): Boolean {
            Log.i(TAG,"来电监听初始化")
            // Starts the phone listener only in the main process, so secondary processes do not
            // start a duplicate service; the settings tab's switch can turn the reminder off.
            if (currentProcessName == context.packageName && AppPreferenceHelper().getBoolean(PreferenceKey.CALL_REMIND, true)) {
                Log.i(TAG,"onLogin: 启动来电监听")
                context.startService(Intent(context, PhoneListenService::class.java));
            }
        return super.onApplicationCreate(context);
    }

    /**
     * Stops the service on every logout, whether or not it was started, and returns true.
     */
    override fun onLogout(context: Context, user: UserInfo): Boolean {
        Log.i(TAG,"退出来电监听初始化")
        context.stopService(Intent(context, PhoneListenService::class.java));
        return true
    }

    /**
     * Login does not restart the service; only onApplicationCreate starts it, so after a logout it
     * stays stopped until that runs again.
     */
    override fun onLogin(context: Context, user: UserInfo): Boolean {
        return true
    }

}
