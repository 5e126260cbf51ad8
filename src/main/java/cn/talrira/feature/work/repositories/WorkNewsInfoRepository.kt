/*
 * Returns the work news list by passing the call straight to the server API, with no caching or
 * transformation.
 */
package cn.talrira.feature.work.repositories

import cn.talrira.feature.work.IWorkNewsInfoRepository

import com.talrira.feature.work.bean.WorkNewsInfo
import com.talrira.feature.work.serverApi.IWorkServerApi

internal class WorkNewsInfoRepository(private val api: IWorkServerApi) : IWorkNewsInfoRepository {
    override suspend fun getNewsListAsync(): List<WorkNewsInfo> {
        return api.getNewsListAsync()
    }
}
