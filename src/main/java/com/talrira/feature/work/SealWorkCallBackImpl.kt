/*
 * Answers the work bench's requests through the providers that BusinessContext holds. Search
 * results become WorkSearchResultInfo rows, each tagged with a section number and a localized
 * heading. The rows are then wrapped in a JSONObject under the list key the interface names, and a
 * thrown exception reaches onFail with its message. The on/off switches come from build flags,
 * except useIM, which follows whether an IM provider exists.
 */
package com.talrira.feature.work

import android.app.Application
import android.content.Context
import cn.talrira.util.BuildConfigUtil
import com.talrira.app.bean.AppConfigInfo
import com.talrira.business.BusinessContext
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.feature.work.bean.WorkSearchResultInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Work bench callbacks backed by the business providers: apps open through the app store, people
 * come from the contact provider and groups from the IM provider's work search.
 */
class SealWorkCallBackImpl(private val application: Application) : IWorkCallBack {

    /**
     * Does nothing when no app store provider is present.
     */
    override fun openWorkApp(context: Context, info: WorkApplicationInfo) {
        BusinessContext.getAppstore()?.openApp(context, info.id, info.accessUrl, info.address, info.name)
    }

    override fun openWorkApp(context: Context, info: WorkSearchResultInfo) {
        // Search rows carry no access URL, so null takes its place.
        BusinessContext.getAppstore()?.openApp(context, info.id, null, info.address, info.name)
    }

    override fun openContactPerson(context: Context, id: String) {
        BusinessContext.getContact().startUserDetailById(context, id)
    }

    /**
     * Runs on the caller's thread and calls back before returning.
     */
    override fun getContactList(context: Context, keyword: String?, callback: IWorkRequest) {
        try {
            val list = BusinessContext.getContact().searchUsers(keyword).map {
                WorkSearchResultInfo().apply {
                    id = it.id
                    name = it.name
                    icon = it.avatar
                    gender = it.gender
                    // A missing duty becomes an empty string; department and gender pass through
                    // as they are.
                    dutyName = it.dutyName ?: ""
                    departmentName = it.departmentName
                    // Section 2 marks a contact row; group rows below use 1.
                    section = 2
                    sectionName = context.getString(R.string.work_search_section_contact)
                }
            }
            callback.onSuccess(JSONObject().put("contactList", list.toMutableList()))
        } catch (e: Exception) {
            callback.onFail(e.message)
        }
    }

    override fun getGroupList(context: Context, keyword: String?, callback: IWorkRequest) {
        val im = BusinessContext.im
        // Fails at once with "no im" when no IM provider exists, the same case in which useIM
        // returns false.
        if (im == null) {
            callback.onFail("no im")
            return
        }
        // Returns before the search ends; the callback runs later on the main thread, and errors
        // inside the coroutine are reported through onFail.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val list = im.work_search(keyword).map {
                    WorkSearchResultInfo().apply {
                        id = it.id
                        name = it.name
                        icon = it.icon
                        section = 1
                        sectionName = context.getString(R.string.work_search_section_group)
                    }
                }
                callback.onSuccess(JSONObject().put("groupList", list.toMutableList()))
            } catch (e: Exception) {
                callback.onFail(e.message)
            }
        }
    }

    override fun getConfig(context: Context): AppConfigInfo = BusinessContext.getAppConfigInfo()

    override fun useIM(): Boolean = BusinessContext.im != null

    override fun useTheme(): Boolean = BuildConfigUtil.getBoolean("useTheme")

    override fun getThemeColor(): Int = BusinessContext.getThemeColor(application)

    override fun useAppWidget(): Boolean = BuildConfigUtil.getBoolean("useAppWidget")

    override fun useAppWidgetDynamic(): Boolean = BuildConfigUtil.getBoolean("useAppWidgetDynamic", false)
}
