/*
 * Exposes the work feature's UI actions: opening an entry by id, opening an app by name, showing
 * the search screen and refreshing work data. Entries come from the injected repository and open
 * through BusinessContext.appstore. Name lookups go through WorkRealmUtils, and refreshes are
 * handed to WorkServerApi. Failures surface as thrown exceptions or through the ICallback,
 * depending on the method.
 */
package cn.talrira.feature.work.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.talrira.business.work.IWorkUiService
import cn.talrira.feature.work.IWorkApplicationInfoRepository

import com.talrira.business.BusinessContext
import com.talrira.business.work.IWorkProvidor
import com.talrira.common.ICallback
import com.talrira.feature.work.IWorkRequest
import com.talrira.feature.work.R
import com.talrira.feature.work.WorkContext
import com.talrira.feature.work.activity.WorkAppSearchActivity
import com.talrira.feature.work.bean.WorkSearchResultInfo
import com.talrira.feature.work.serverApi.WorkServerApi
import com.talrira.realm.WorkRealmUtils

import org.json.JSONException
import org.json.JSONObject

class WorkUiService(private val repository: IWorkApplicationInfoRepository) : IWorkProvidor, IWorkUiService {

    override suspend fun openEntryAsync(context: Context, entryId: String, extra: Bundle?) {
        // An unknown entryId throws instead of returning quietly.
        val info = repository.getByIdAsync(entryId) ?: throw Exception("应用入口不存在")
        // If this chain yields null, as it does when appstore is absent, the elvis below throws.
        BusinessContext.appstore?.openApp(context, info.appId, info.accessUrl, info.address, info.name,
            startMartQuest = true,
            token_alias =  info.userTokenAlias,
            bundle = extra
        )
            ?: throw Exception("应用服务不存在")
    }

    @Throws(JSONException::class)
    override fun openApp(
        context: Context, appName: String, callback: ICallback<Any>
    ) {
        val resultMap = WorkRealmUtils.dealSearchResult(appName)
        // The map is expected to hold a searchAppList list; an absent entry makes this cast throw.
        val resultAppList: List<WorkSearchResultInfo> = resultMap["searchAppList"] as MutableList<WorkSearchResultInfo>
        if (resultAppList.size > 0) {
            try {
                // Only the first match is opened, and an exception from opening it is reported
                // through onError.
                WorkContext.instance.openWorkApp(context, resultAppList[0])
                callback.onSuccess()
            } catch (e: Exception) {
                callback.onError()
            }
        } else {
            // The not-found message is passed only when the app widget is in use.
            if (WorkContext.instance.useAppWidget()) {
                callback.onError(context.getString(R.string.work_item_nonexits))
            } else {
                callback.onError()
            }
        }
    }

    override fun openSearchActivity(activity: Activity?) {
        activity?.startActivity(Intent(activity, WorkAppSearchActivity::class.java))
    }

    override fun updateWorkData(context: Context?, reminderOnly: Boolean?) {
        context?.let {
            // The request's callbacks are empty, so the call is fire-and-forget. A null context
            // sends nothing, and a null reminderOnly counts as false.
            WorkServerApi.getAppList(object : IWorkRequest {
                override fun onSuccess(response: JSONObject?) {}
                override fun onFail(err: String?) {}
            }, context, reminderOnly ?: false)
        }
    }
}
