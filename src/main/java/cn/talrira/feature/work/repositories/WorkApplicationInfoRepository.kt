package cn.talrira.feature.work.repositories

import cn.talrira.feature.work.IWorkApplicationInfoRepository
import com.talrira.feature.work.bean.ViewPagerInfo
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.feature.work.serverApi.WorkServerApi
import com.talrira.realm.WorkRealmUtils

/**
 * The work apps and banners as stored locally; a refresh fetches them from the server first.
 */
class WorkApplicationInfoRepository : IWorkApplicationInfoRepository {

    override fun getList(): Pair<List<WorkApplicationInfo>, List<ViewPagerInfo>> {
        val res = WorkRealmUtils.dealResult()
        @Suppress("UNCHECKED_CAST")
        return Pair(res["workAppList"] as List<WorkApplicationInfo>, res["bannerList"] as List<ViewPagerInfo>)
    }

    override suspend fun refreshAsync() {
        WorkServerApi.getAppListAsync()
    }
}
