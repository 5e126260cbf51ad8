/*
 * Declares one suspend call that returns the list of work news items.
 */
package cn.talrira.feature.work

import com.talrira.feature.work.bean.WorkNewsInfo

interface IWorkNewsInfoRepository {

    suspend fun getNewsListAsync(): List<WorkNewsInfo>
}
