/*
 * Declares local work-mode storage: the selected id, observed as a Flow, and app lists per work
 * and module id, which are saved as store entries but read back as widget items.
 */
package cn.talrira.feature.work

import cn.talrira.feature.work.api.FlexableAppStoreEntity
import cn.talrira.feature.work.api.WidgetDetailBean

import kotlinx.coroutines.flow.Flow

interface IWorkAppLocalInfoRepository {

    fun putSelectedId(id: String)

    fun selectedWorkModeIdFlow(): Flow<String>

    fun getLocalApps(workId: String, moduleId: String): ArrayList<WidgetDetailBean.Module.Item>

    fun saveLocalApps(
        workId: String,
        moduleId: String,
        dataList: List<FlexableAppStoreEntity.AppsBean.Entries>
    )
}
