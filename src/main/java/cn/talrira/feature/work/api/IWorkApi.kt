/*
 * Suspend calls fetch the app list, the title data and a widget's detail by id.
 */
package cn.talrira.feature.work.api

interface IWorkApi {

    suspend fun api_queryAsync(): FlexableAppStoreEntity

    suspend fun titleListAsync(): TitleDataBean

    suspend fun widgetDetailAsync(
            id: String
    ):String

}
