/*
 * Contract for fetching custom contact groups, either through a callback or as a suspending call
 * that returns the list.
 */
package cn.talrira.feature.contact

import com.mivinia.call.api.CustomGroupListResponse
import com.mivinia.call.api.base.BaseModelCallback
import com.mivinia.call.model.CustomGroupInfo

interface IContactApi {

    fun getCustomGroupList(callback: BaseModelCallback<CustomGroupListResponse>)

    suspend fun getCustomGroupListAsync(): ArrayList<CustomGroupInfo>
}
