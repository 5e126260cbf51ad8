/*
 * Wraps the work-module server endpoints. Each call posts a JSON body through ApiRequestUtil,
 * writes the reply into local Realm storage via WorkRealmUtils, then hands the combined local
 * result to an IWorkRequest callback. The suspend variants adapt those callbacks with
 * suspendCoroutine, resuming with the result or with an exception built from the failure message.
 * Two Context extensions send app-list and badge data to the app widget as broadcasts limited to
 * this app's package. On the widget path, getAppList broadcasts the list and, five seconds later,
 * syncReminderForWidget fetches badge counts and broadcasts them; list and reminder requests each
 * send their own stored timestamp from WorkPreference.
 */
package com.talrira.feature.work.serverApi

import android.content.Context
import android.content.Intent

import cn.talrira.util.BuildConfigUtil

import com.talrira.feature.appwidget.AppWidgetReminderInfo
import com.talrira.feature.appwidget.WorkAppList2AppWidget

import java.util.ArrayList
import android.util.Log
import com.talrira.api.ApiRequestUtil
import com.talrira.api.IApiRequest
import com.talrira.api.bean.ApiPage
import com.talrira.feature.work.IWorkRequest
import com.talrira.feature.work.WorkContext
import com.talrira.feature.work.bean.ViewPagerInfo
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.feature.work.bean.WorkNewsInfo
import com.talrira.feature.work.bean.WorkReminderInfo
import com.talrira.feature.work.preference.WorkPreference
import com.talrira.realm.WorkRealmUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Sends the widget list as a parcelable extra on the UPDATE_FROM_WORK action; getAppList passes
 * update as dataObj != null, so the receiver can tell whether the server returned new data.
 */
fun Context.broadcastWorkAppList(appList: ArrayList<WorkAppList2AppWidget>,update:Boolean){
    val intent2 = Intent("com.talrira.appwidget.action.UPDATE_FROM_WORK").apply {
        // Setting the package from the APPLICATION_ID build value limits delivery to receivers in
        // that package.
        `package`=BuildConfigUtil.getString("APPLICATION_ID", "")
        // action_type lets the shared widget receiver tell this full list update from the
        // badge-only update, which uses from_home_update_reminder.
        putExtra("action_type", "from_home_update")
        putExtra("update", update)
        putParcelableArrayListExtra("workdata", appList)

    }
    this.sendBroadcast(intent2)
}

/**
 * Badge-only counterpart of broadcastWorkAppList; with a null receiver the intent is built but
 * nothing is sent.
 */
fun Context?.broadcastReminderInfoList(reminderInfoList: ArrayList<AppWidgetReminderInfo>){
    val intent2 = Intent("com.talrira.appwidget.action.UPDATE_FROM_WORK").apply {
        `package`=BuildConfigUtil.getString("APPLICATION_ID", "")
        putExtra("action_type", "from_home_update_reminder")
        putParcelableArrayListExtra("reminderdata", reminderInfoList)
    }
    this?.sendBroadcast(intent2)
}

/**
 * Holds no state of its own; every member lives in the companion object and is called without an
 * instance.
 */
class WorkServerApi {
    companion object {
        private const val TAG = "WorkServerApi"

        /**
         * 获取应用角标
         */
        fun getAppBadgeNum(
            entryId: String,
            callback: IWorkRequest
        ) {
            // The request body is just the entryId; the reply's data is read for entryId and num.
            val jsonObject = JsonObject()
            jsonObject.addProperty("entryId", entryId)

            ApiRequestUtil.postWithJsonParams(
                "i/work/getBadgeByEntryId",
                jsonObject,
                object : IApiRequest {
                    override fun onSuccess(
                        dataObj: JsonElement?,
                        page: ApiPage?,
                        timestamp: String?,
                        allJsonObj: JsonObject?
                    ) {
                        // Starts empty, so the callback gets a non-null, empty JSONObject when the
                        // server returns no data.
                        var res = JSONObject()
                        if (dataObj != null) {
                            // Uses the entryId from the reply rather than the argument; a reply
                            // lacking entryId or num makes these accessors throw.
                            val entryId = dataObj.asJsonObject.get("entryId").asString
                            val num = dataObj.asJsonObject.get("num").asInt
                            // The count is persisted before the callback, so later dealResult
                            // calls already see the new badge number.
                            WorkRealmUtils.updateReminderNum(entryId, num)
                            // The Gson reply is re-parsed into org.json so the callback receives
                            // the same type as the other methods.
                            res = JSONObject(dataObj.toString())
                        }

                        //组合数据
                        callback.onSuccess(res)
                    }

                    override fun onFail(
                        msg: String?,
                        code: Int
                    ) {
                        // The numeric code is dropped; callers see only the message.
                        callback.onFail(msg)
                    }
                }
            )
        }

        /**
         * 获取应用角标(协程)
         */
        suspend fun getAppBadgeNumAsync(
            entryId: String
        ): JSONObject? = suspendCoroutine { continuation ->
            try {
                //先获取提醒，在更新数据
                getAppBadgeNum(
                    entryId,
                    object : IWorkRequest {
                        // Resumes with the raw reply, which is an empty JSONObject when the server
                        // sent no data.
                        override fun onSuccess(res: JSONObject?) {
                            continuation.resume(res)
                        }

                        override fun onFail(msg: String?) {
                            // A null message is replaced by a fixed fallback text, so the
                            // exception always carries one.
                            continuation.resumeWithException(Exception(msg ?: "未知错误"))
                        }
                    }
                )
            } catch (e: Exception) {
                // Turns an exception thrown while starting the request into a failed resumption.
                continuation.resumeWithException(e)
            }
        }

        /**
         * 获取应用列表(应用小部件专用)
         */
        fun getAppList(
            callback: IWorkRequest,
            context: Context?,
            reminderOnly: Boolean
        ) {
            // With reminderOnly the list request is skipped and the callback is not invoked; only
            // the widget badge sync runs.
            if (reminderOnly) {
                syncReminderForWidget(context)
            } else {
                getAppList(callback, context)
            }
        }

        /**
         * 获取应用列表(协程)
         */
        suspend fun getAppListAsync(context: Context? = null): JSONObject = suspendCoroutine {
            continuation ->
            try {
                getAppList(
                    object : IWorkRequest {
                        override fun onSuccess(res: JSONObject?) {
                            // A null result becomes an empty JSONObject so the non-null return
                            // type holds.
                            continuation.resume(res ?: JSONObject())
                        }

                        override fun onFail(msg: String?) {
                            continuation.resumeWithException(Exception(msg ?: "未知错误"))
                        }
                    },
                    context
                )
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }

        /**
         * 获取应用列表
         */
        fun getAppList(
            callback: IWorkRequest,
            context: Context? = null
        ) {
            // Timestamp saved from the last successful list reply further down in this method.
            val timestamp =
                WorkPreference.workAppListUpdateTimestamp
            // Unchecked cast: a missing workAppList key or a value of another type throws here,
            // before any request is made.
            val localAppList =
                WorkRealmUtils.getWorkManagerNativeResult()["workAppList"] as ArrayList<WorkApplicationInfo>
            // Example: with an empty local list, "0" is sent even if a timestamp is stored, asking
            // for everything; otherwise the stored value is sent.
            val requestTimestamp = if (localAppList.isEmpty() || localAppList.size == 0) {
                // 如果realm中没数据，则直接去服务器获取最新数据
                "0"
            } else {
                timestamp
            }

            val jsonObject =
                JsonObject()
            jsonObject.addProperty("timestamp", requestTimestamp)

            ApiRequestUtil.postWithJsonParams(
                "i/work/query.token",
                jsonObject,
                object : IApiRequest {
                    override fun onSuccess(
                        dataObj: JsonElement?,
                        page: ApiPage?,
                        timestamp: String?,
                        allJsonObj: JsonObject?
                    ) {
                        val displayArray: JsonArray
                        val bannerArray: JsonArray
                        val groupsArray: JsonArray
                        if (dataObj != null) {
                            // Logs the whole reply at the highest log priority.
                            Log.println(
                                Log.ASSERT,
                                "workAppList", dataObj.toString()
                            )
                            // All three arrays are required; a reply missing display, banner or
                            // groups throws before anything is stored.
                            displayArray =
                                dataObj.asJsonObject.get("display").asJsonArray
                            bannerArray = dataObj.asJsonObject.get("banner").asJsonArray
                            groupsArray = dataObj.asJsonObject.get("groups").asJsonArray

                            //更新数据
                            WorkRealmUtils.dealAppList(
                                groupsArray,
                                displayArray
                            )
                            // Banners are stored after the app groups and the timestamp is saved
                            // last, so a throw earlier leaves the old timestamp for the next
                            // request.
                            WorkRealmUtils.dealBannList(bannerArray)

                            WorkPreference.saveWorkAppListUpdateTimestamp(
                                dataObj.asJsonObject.get("timestamp").asString
                            )
                        }

                        //组合数据
                        val resultRealmObj = WorkRealmUtils.dealResult()


                        //---应用小部件专用数据回调---
                        if (WorkContext.getInstance().useAppWidgetDynamic()) {
                            // Widget path: builds a flat list with at most one banner entry first,
                            // then every displayed app.
                            val bannerList =
                                resultRealmObj["bannerList"] as List<ViewPagerInfo>?
                            var workAppList =
                                resultRealmObj["workAppList"] as List<WorkApplicationInfo>?
                            if (workAppList == null) {
                                workAppList = emptyList()
                            }

                            val appWidgetDataList: MutableList<WorkAppList2AppWidget> = ArrayList()
                            // Only the first banner's uri goes to the widget, through the
                            // two-argument constructor.
                            if (bannerList != null && bannerList.isNotEmpty()) appWidgetDataList.add(
                                WorkAppList2AppWidget(
                                    true,
                                    bannerList[0].uri
                                )
                            )
                            // Apps with isDisplay false are left out; name is passed in both the
                            // first and last constructor positions.
                            appWidgetDataList.addAll(workAppList.filter { it.isDisplay }
                                .map { workAppList ->
                                    WorkAppList2AppWidget(
                                        workAppList.name,
                                        workAppList.icon,
                                        workAppList.sectionName,
                                        workAppList.type,
                                        workAppList.id,
                                        workAppList.currentVersion,
                                        workAppList.address,
                                        workAppList.name
                                    ).apply {
                                        // Badge count, address-parameter flag and token alias are
                                        // not constructor arguments, so they are copied after
                                        // construction.
                                        reminder = workAppList.reminder
                                        useAddressParam = workAppList.isAddressParam
                                        userTokenAlias = workAppList.userTokenAlias
                                    }
                                }.toList())

                            // Without a context no list broadcast is sent, but the delayed badge
                            // sync below still runs.
                            if (context != null) {
                                context.broadcastWorkAppList(
                                    ArrayList(appWidgetDataList),
                                    dataObj != null
                                )
                            }

                            //获取角标
                            GlobalScope.launch(Dispatchers.Main) {
                                // The list broadcast has already gone out; badge counts follow
                                // five seconds later, with delay suspending rather than blocking
                                // the main thread.
                                delay(5000)
                                syncReminderForWidget(context)
                            }
                        }

                        // The callback gets the combined Realm result even when dataObj was null
                        // and nothing was updated.
                        callback.onSuccess(resultRealmObj)
                    }

                    override fun onFail(
                        msg: String?,
                        code: Int
                    ) {
                        // On failure nothing is written to Realm or WorkPreference.
                        callback.onFail(msg)
                    }
                }
            )
        }

        /**
         * 获取下面工作列表（带角标）(协程)
         */
        suspend fun getAppListWithReminderAsync(): JSONObject = suspendCoroutine { continuation ->
            try {
                getAppListWithReminder(
                    object : IWorkRequest {
                        override fun onSuccess(res: JSONObject?) {
                            // A null result becomes an empty JSONObject to satisfy the non-null
                            // return type.
                            continuation.resume(res ?: JSONObject())
                        }

                        override fun onFail(msg: String?) {
                            continuation.resumeWithException(Exception(msg ?: "未知错误"))
                        }
                    }
                )
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }

        /**
         * 获取下面工作列表（带角标）
         */
        suspend fun getAppListWithReminder2Async() {
            // If the reminder request fails, falls back to the full list request with no context;
            // an exception from that fallback propagates to the caller.
            val response = try {
                getAppListWithReminderAsync()
            } catch (e: Exception) {
                getAppListAsync()
            }

            //获取角标
            val badgeList =
                (try {
                    (response["workAppList"] ?: throw NullPointerException(
                        "null cannot be cast to non-null type kotlin.collections.List<com.talrira.feature.work.bean.WorkApplicationInfo>"
                    )) as
                            List<WorkApplicationInfo>
                } catch (e: Exception) {
                    // A missing or non-list workAppList is logged and treated as empty, so no
                    // badge requests are made.
                    Log.e(TAG, "workAppList Error:" + e.message, e)
                    listOf()
                })
                    .filter { it.isBadge }
            //获取详细信息
            for (appBadge in badgeList) {
                // Badges are fetched one at a time in list order; each result is stored in Realm,
                // not returned here, and a failure for one entry is logged without stopping the
                // rest.
                try {
                    getAppBadgeNumAsync(appBadge.id)
                } catch (e: Exception) {
                    Log.e(TAG, "getAppBadgeNumAsync Error:id=${appBadge.id},${e.message}", e)
                }
            }
        }

        /**
         * 获取下面工作列表（带角标）
         */
        fun getAppListWithReminder(callback: IWorkRequest) {
            // The request setup sits in try so a synchronous throw reaches the callback through
            // onFail.
            try {
                // Reminder sync keeps its own stored timestamp, separate from the app-list
                // timestamp.
                val timestamp =
                    WorkPreference.workHomeAppReminderTimeStamp

                val jsonObject = JsonObject()
                jsonObject.addProperty("timestamp", timestamp)

                ApiRequestUtil.postWithJsonParams(
                    "i/work/reminder.token",
                    jsonObject,
                    object : IApiRequest {
                        override fun onSuccess(
                            dataObj: JsonElement?,
                            page: ApiPage?,
                            timestamp: String?,
                            allJsonObj: JsonObject?
                        ) {
                            // The timestamp comes from the response envelope argument, not from
                            // dataObj, and is saved before the entries are parsed.
                            WorkPreference.saveWorkHomeAppReminderTimeStamp(timestamp)

                            // Null or empty data skips the updates; each element is mapped to
                            // WorkReminderInfo and its count written by entryId.
                            dataObj?.asJsonArray?.takeIf { !it.none() }?.let { jsonArray ->
                                jsonArray.forEach { element ->
                                    val workReminderInfo: WorkReminderInfo =
                                        Gson().fromJson(
                                            element, WorkReminderInfo::class.java
                                        )
                                    WorkRealmUtils.updateReminderNum(
                                        workReminderInfo.entryId,
                                        workReminderInfo.num
                                    )
                                }
                            }

                            //组合数据
                            val resultRealmObj = WorkRealmUtils.dealResult()
                            // Like getAppList, returns the full combined Realm result, not just
                            // the changed reminders.
                            callback.onSuccess(resultRealmObj)
                        }

                        override fun onFail(
                            msg: String?,
                            code: Int
                        ) {
                            // A null message is replaced with the fallback text here, whereas the
                            // other non-suspend methods pass it through unchanged.
                            callback.onFail(msg ?: "未知错误")
                        }
                    }
                )
            } catch (e: Exception) {
                callback.onFail(e.message ?: "未知错误")
            }
        }

        /**
         * 设置工作台数据显示
         */
        fun setWorkHomeDisplay(
            displayArray: ArrayList<String>,
            callback: IWorkRequest
        ) {
            val params = JsonObject()

            // Gson serialises the string list into a JsonArray sent under ids; an empty list sends
            // an empty array.
            val jsonArray = Gson().toJsonTree(displayArray).asJsonArray
            params.add("ids", jsonArray)

            ApiRequestUtil.postWithJsonParams(
                "i/work/setDisplay",
                params,
                object : IApiRequest {
                    override fun onSuccess(
                        dataObj: JsonElement?,
                        page: ApiPage?,
                        timestamp: String?,
                        allJsonObj: JsonObject?
                    ) {
                        // Display flags are saved locally only after the server accepts the
                        // change, so a failed request leaves Realm untouched.
                        WorkRealmUtils.saveAppDisplayStatus(displayArray)

                        // Success carries no data; the callback receives null.
                        callback.onSuccess(null)
                    }

                    override fun onFail(
                        msg: String?,
                        code: Int
                    ) {
                        callback.onFail(msg)
                    }
                }
            )
        }

        /**
         * 设置工作台数据显示(协程); a null list sends no ids.
         */
        suspend fun setWorkHomeDisplayAsync(displayArray: ArrayList<String>?) = suspendCoroutine<Unit> { continuation ->
            setWorkHomeDisplay(displayArray ?: ArrayList(), object : IWorkRequest {
                // Resumes with Unit, since the callback's result is always null here.
                override fun onSuccess(res: JSONObject?) {
                    continuation.resume(Unit)
                }

                override fun onFail(msg: String?) {
                    continuation.resumeWithException(Exception(msg ?: "未知错误"))
                }
            })
        }

        /**
         * 获取新闻公告数据
         */
        fun getNewsList(callback: IWorkRequest) {
            // Posts an empty body; the reply's data is read as an array of news rows.
            ApiRequestUtil.postWithJsonParams(
                "i/news/queryTopNews",
                JsonObject(),
                object : IApiRequest {
                    override fun onSuccess(
                        dataObj: JsonElement?,
                        page: ApiPage?,
                        timestamp: String?,
                        allJsonObj: JsonObject?
                    ) {
                        val list: MutableList<WorkNewsInfo> = ArrayList()
                        // Null data is iterated as an empty array, so the callback still gets a
                        // data entry holding an empty list.
                        for (element in dataObj?.asJsonArray ?: run { JsonArray() }) {
                            // All five fields are read as strings and are required; a row missing
                            // one throws out of onSuccess.
                            val row = element.asJsonObject

                            val workNewsInfo = WorkNewsInfo()
                            workNewsInfo.id = row.get("id").asString
                            workNewsInfo.title = row.get("title").asString
                            workNewsInfo.issueTime = row.get("issueTime").asString
                            workNewsInfo.issuer = row.get("issuer").asString
                            workNewsInfo.address = row.get("address").asString

                            list.add(workNewsInfo)
                        }

                        // Wraps the parsed rows under the data key of a new JSONObject.
                        callback.onSuccess(JSONObject().put("data", list))
                    }

                    override fun onFail(
                        msg: String?,
                        code: Int
                    ) {
                        callback.onFail(msg)
                    }
                }
            )
        }

        //应用小部件----------------------------------
        fun syncReminderForWidget(context: Context?) {
            // Runs in GlobalScope on the main dispatcher, so it is not cancelled with its caller;
            // the network steps suspend rather than block the thread.
            GlobalScope.launch(Dispatchers.Main) {
                // Any failure, including a failed fallback list request, is only logged, and no
                // broadcast is sent.
                try {
                    //获取应用角标
                    getAppListWithReminder2Async()

                    //组合数据
                    val resultRealmObj = WorkRealmUtils.dealResult()
                    // Re-reads Realm after the badge requests so the counts written by
                    // getAppBadgeNumAsync are included.
                    var workAppList =
                        resultRealmObj["workAppList"] as List<WorkApplicationInfo>?
                    if (workAppList == null) {
                        workAppList = emptyList()
                    }

                    //将角标数据同步到本地
                    val reminderInfoList = workAppList.filter { it.isDisplay && it.isBadge }
                        .map { AppWidgetReminderInfo(it.reminder, it.id, 0L) }.toList()
                    // Only apps that are both displayed and badged are sent, each with 0L as the
                    // third argument; an empty list or a null context sends nothing.
                    if (reminderInfoList.isNotEmpty() && context != null) context.broadcastReminderInfoList(
                        ArrayList(reminderInfoList)
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "getAppListWithReminder Error:" + e.message, e)
                }
            }
        }
    }
}
