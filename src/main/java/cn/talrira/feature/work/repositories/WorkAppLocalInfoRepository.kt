/*
 * Keeps the selected work mode id in app preferences and mirrors it in a StateFlow so observers
 * see changes. It also stores home app entries as JSON in WorkDataCache, one list per work and
 * module pair, and converts them to widget items when they are read. The flow takes its first
 * value from the stored preference when the repository is constructed. Only putSelectedId pushes
 * later changes to collectors.
 */
package cn.talrira.feature.work.repositories

import android.text.TextUtils

import cn.talrira.feature.work.IWorkAppLocalInfoRepository
import cn.talrira.feature.work.api.FlexableAppStoreEntity
import cn.talrira.feature.work.api.WidgetDetailBean
import cn.talrira.feature.work.data.WorkDataCache

import com.talrira.common.preference.AppPreferenceHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class WorkAppLocalInfoRepository : IWorkAppLocalInfoRepository
{
    private val _selectedWorkModeIdFlow: MutableStateFlow<String> = MutableStateFlow( getSelectedId())
    override fun selectedWorkModeIdFlow(): Flow<String>
    {
        return _selectedWorkModeIdFlow
    }

    private fun getSelectedId(): String
    {
        return AppPreferenceHelper().getString("selectedWorkModeId", "") ?: ""
    }
    override fun putSelectedId(id: String)
    {
        AppPreferenceHelper().putString("selectedWorkModeId", id)
        // The preference is written before the flow is updated. StateFlow ignores an assignment
        // equal to its current value, so selecting the current id again emits nothing.
        _selectedWorkModeIdFlow.value = id
    }

    /**
     * 读取本地数据中保存的应用
     */
    override fun getLocalApps(workId: String, moduleId: String): ArrayList<WidgetDetailBean.Module.Item> {
        val apps = arrayListOf<FlexableAppStoreEntity.AppsBean.Entries>()
        val list = arrayListOf<WidgetDetailBean.Module.Item>()
        // The key joins both ids with a hyphen: workId "w1" and moduleId "m2" give
        // "key_workdata_homeapp_w1-m2". saveLocalApps builds the same key, so the two stay paired.
        val json = WorkDataCache.getCachedData("key_workdata_homeapp_" + workId + "-" + moduleId)
        // Null or empty cached JSON leaves the result as an empty list.
        if (!TextUtils.isEmpty(json)) {
            apps.addAll(
                Gson().fromJson(json, object : TypeToken<List<FlexableAppStoreEntity.AppsBean.Entries>>() {}.type)
            )
            apps.forEach {
                list.add(WorkDataCache.beanToWidgetDetailBean(it))
            }
        }
        return list
    }

    override fun saveLocalApps(workId: String, moduleId: String, dataList: List<FlexableAppStoreEntity.AppsBean.Entries>) {
        val dataJson = Gson().toJson(dataList)
        WorkDataCache.setCachedData("key_workdata_homeapp_" + workId + "-" + moduleId, dataJson)
    }
}
