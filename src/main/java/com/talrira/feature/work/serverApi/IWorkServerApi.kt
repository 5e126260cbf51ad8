/*
 * Suspend-function contract for the work feature's server calls: a work query that returns raw
 * JSON, a badge lookup per entry ID, and the news list.
 */
package com.talrira.feature.work.serverApi

import android.content.Context

import com.talrira.feature.work.bean.WorkNewsInfo

import org.json.JSONException
import org.json.JSONObject

interface IWorkServerApi {


    suspend fun workQueryAsync(context: Context): JSONObject

    /**
     * The result can be null, and callers must handle the declared JSONException.
     */
    @Throws(JSONException::class)
    suspend fun getBadgeByEntryIdAsync(entryId: String): Pair<String, Int>?


    /**
     * 获得新闻列表
     */
    suspend fun getNewsListAsync(): List<WorkNewsInfo>
}
