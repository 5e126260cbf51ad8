/*
 * Exposes the work-app list screen's data operations: reading the app list through the injected
 * repository, persisting a reordered list locally, and sending the home-screen display selection
 * to the server, then raising a preference flag so the workbench knows it must refresh.
 */
package cn.talrira.feature.work.ui

import androidx.lifecycle.ViewModel

import cn.talrira.feature.work.IWorkApplicationInfoRepository

import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.feature.work.preference.WorkPreference
import com.talrira.feature.work.serverApi.WorkServerApi
import com.talrira.realm.WorkRealmUtils

import org.json.JSONException

class WorkAppManagerViewModel(
    private val workApplicationInfoRepository: IWorkApplicationInfoRepository
) : ViewModel() {

    @Throws(JSONException::class)
    fun getWorkAppList(): ArrayList<WorkApplicationInfo> {
        return workApplicationInfoRepository.getWorkAppList()
    }

    fun saveNewAppListSortNo(arrayList: ArrayList<WorkApplicationInfo>?) {
        WorkRealmUtils.saveNewAppList(arrayList)
    }

    /**
     * The refresh flag is set only after the server call returns without throwing, so a failed
     * request leaves the workbench flag untouched.
     */
    suspend fun setWorkHomeDisplayAsync(displayAppIdList: ArrayList<String>?) {
        WorkServerApi.setWorkHomeDisplayAsync(displayAppIdList)
        // 通知更新 工作台
        WorkPreference.workAppRefrash = true
    }

}
