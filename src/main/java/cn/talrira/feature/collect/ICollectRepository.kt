/*
 * Exposes a suspending collect list load that implementations supply, and a synchronous default
 * that delegates to a shared helper.
 */
package cn.talrira.feature.collect

import cn.talrira.feature.collect.api.ApiUtilsBase
import com.talrira.im.utils.AllCollectParam

interface ICollectRepository {
    suspend fun getCollectListAsync(): ArrayList<AllCollectParam>

    fun getCollectList(): ArrayList<AllCollectParam> {
        return ApiUtilsBase.getCollect()
    }
}
