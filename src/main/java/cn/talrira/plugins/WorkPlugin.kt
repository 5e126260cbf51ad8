/*
 * Connects the work feature to the app's business layer when the application starts. The
 * single-argument onApplicationCreate initializes the WorkRealmUtils store and WorkContext, adds a
 * cycle handler for "MainActivity", and registers the plugin for enterprise config events and as
 * BusinessContext.work. The overload that takes a process name registers it for user events.
 * openApp opens the first stored search match for a name, updateWorkData asks WorkServerApi for
 * the app list, and onLogout clears the store.
 */
package cn.talrira.plugins

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.annotation.Keep

import com.talrira.business.BusinessContext
import com.talrira.business.config.IAppConfigBehaviorListener
import com.talrira.business.enterpriseconfig.IEnterpriseConfigBehaviorListener
import com.talrira.business.user.IUserBehaviorListener
import com.talrira.business.user.UserInfo
import com.talrira.business.work.IWorkProvidor
import com.talrira.common.CommonContext
import com.talrira.common.ICallback
import com.talrira.cycle.ActivityCycleManager
import com.talrira.cycle.PluginBase
import com.talrira.feature.work.IWorkRequest
import com.talrira.feature.work.R
import com.talrira.feature.work.SealWorkCallBackImpl
import com.talrira.feature.work.WorkContext
import com.talrira.feature.work.activity.WorkAppSearchActivity
import com.talrira.feature.work.bean.WorkSearchResultInfo
import com.talrira.feature.work.serverApi.WorkServerApi
import com.talrira.realm.WorkRealmUtils

import org.json.JSONException
import org.json.JSONObject

@Keep
class WorkPlugin : PluginBase(), IEnterpriseConfigBehaviorListener, IWorkProvidor, IAppConfigBehaviorListener,
    IUserBehaviorListener {
    companion object {
        /**
         * Used as the log tag by onLogout.
         */
        const val TAG = "WorkPlugin"
    }

    @Throws(JSONException::class)
    override fun openApp(context: Context, appName: String, callback: ICallback<Any>) {
        val datas = WorkRealmUtils.dealSearchResult(appName)
        // This unchecked cast runs before the try, so a null or non-list value under this key
        // throws to the caller and never reaches the callback.
        val listResult = datas["searchAppList"] as MutableList<WorkSearchResultInfo>
        // If the search returns, for example, two matches, only the first one is opened.
        if (listResult.size > 0) {
            try {
                WorkContext.getInstance().openWorkApp(context, listResult[0])
                callback.onSuccess()
            } catch (e: Exception) {
                callback.onError()
            }
        } else if (WorkContext.getInstance().useAppWidget()) {
            callback.onError(context.getString(R.string.work_item_nonexits))
        } else {
            callback.onError()
        }
    }

    override fun openSearchActivity(activity: Activity?) {
        // A null activity starts nothing.
        activity?.let {
            val intent = Intent(it, WorkAppSearchActivity::class.java)
            it.startActivity(intent)
        }
    }

    override fun updateWorkData(context: Context?, reminderOnly: Boolean?) {
        context?.let {
            WorkServerApi.getAppList(object : IWorkRequest {
                override fun onFail(msg: String) {
                }

                override fun onSuccess(res: JSONObject) {
                }
            }, context, reminderOnly?:false)
        }
    }

    override fun onEnterpriseConfigChanged() {
        // Delegates to the default in IEnterpriseConfigBehaviorListener.
        super<IEnterpriseConfigBehaviorListener>.onEnterpriseConfigChanged()
    }

    override fun onApplicationCreate(application: Application): Boolean {
        // Passes the eCode from the common check callback into the store that openApp and onLogout
        // later use.
        WorkRealmUtils.init(application, CommonContext.getComonCheckApiCallback().eCode)

        WorkContext.init(SealWorkCallBackImpl(application))
        ActivityCycleManager.add("MainActivity", WorkMainActivityCycle())

        // Registering here routes enterprise config changes to onEnterpriseConfigChanged;
        // BusinessContext.work exposes the IWorkProvidor methods to others.
        BusinessContext.enterpriseConfigBehaviorListeners.add(this)
        BusinessContext.work = this
        return super.onApplicationCreate(application)
    }

    override fun onApplicationCreate(application: Application, currentProcessName: String): Boolean {
        // User listeners are added only in this overload, so onLogin and onLogout are delivered
        // only after it runs.
        BusinessContext.userBehaviorListeners.add(this)
        return super.onApplicationCreate(application, currentProcessName)
    }

    override fun onLogout(context: Context, user: UserInfo): Boolean {
        // A failure to clear is only logged, and logout still reports true.
        try {
            WorkRealmUtils.clear()
        } catch (e: Exception) {
            Log.e(TAG, "onLogout:" + e.message, e)
        }
        return true
    }

    override fun onLogin(context: Context, user: UserInfo): Boolean {
        return true
    }

    override fun onAppConfigInited(application: Application) {

    }
}
