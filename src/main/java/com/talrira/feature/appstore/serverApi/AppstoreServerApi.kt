/*
 * Wraps the appstore server endpoints. Each function builds a Gson JsonObject body and posts it
 * through ApiRequestUtil.postWithJsonParams, then turns the IApiRequest callback into an
 * IAppstoreRequest callback that carries an org.json JSONObject. The list endpoints parse the data
 * array into AppstoreApplicationInfo objects under "appstore_list", the detail endpoint passes the
 * raw element under "appDetail", and the entry endpoints answer with an empty object. getAppList
 * also records the response timestamp and refreshes the local Realm list before answering.
 * getAppDetailsAsync lets coroutine code await getAppDetails.
 */
package com.talrira.feature.appstore.serverApi

import android.content.Context
import android.util.Log
import com.talrira.api.ApiRequestUtil
import com.talrira.api.IApiRequest
import com.talrira.api.bean.ApiPage
import com.talrira.feature.appstore.IAppstoreRequest
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.preference.AppstorePreference
import com.talrira.realm.AppstoreRealmUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

/**
 * Holds no instance state; every function lives in the companion and is called as
 * AppstoreServerApi.name(...).
 */
class AppstoreServerApi {

    companion object{

        private const val TAG = "AppstoreServerApi"

        /**
         * Posts an empty body. On success, a null dataObj yields an empty JSONObject with no
         * "appstore_list" key, while a non-array or empty array yields the key with an empty list.
         */
        fun getAppUpdateList(callback: IAppstoreRequest) {
            try {
                val obj = JsonObject()
                ApiRequestUtil.postWithJsonParams(
                    "i/appstore/check.do",
                    obj,
                    object : IApiRequest {
                        override fun onSuccess(
                            dataObj: JsonElement?,
                            page: ApiPage?,
                            timestamp: String?,
                            allJsonObj: JsonObject?
                        ) {
                            // The result starts empty and is always delivered, even when the
                            // server sent no data.
                            val json = JSONObject()
                            dataObj?.let {
                                val apps = arrayListOf<AppstoreApplicationInfo>()
                                if (it.isJsonArray && it.asJsonArray.size() > 0) {
                                    // Inside this loop, json is the array element and shadows the
                                    // outer JSONObject; the put below refers to the outer one
                                    // again.
                                    for (json in it.asJsonArray) {
                                        // Each element is mapped with a fresh Gson instance; an
                                        // element that does not match AppstoreApplicationInfo
                                        // makes fromJson throw.
                                        apps.add(Gson().fromJson(json, AppstoreApplicationInfo::class.java))
                                    }
                                }

                                // The ArrayList itself is passed as the value of "appstore_list",
                                // so callers read it back from the JSONObject as that list.
                                json.put(
                                    "appstore_list",
                                    apps
                                )
                            }

                            callback.onSuccess(json)
                        }

                        // Only the message is forwarded; the numeric error code is dropped.
                        override fun onFail(msg: String?, code: Int) {
                            callback.onFail(msg)
                        }
                    })
            } catch (e: Exception) {
                // If the exception has no message, toString on the null gives the text "null",
                // which is what onFail receives.
                Log.e(TAG, e.message.toString(), e)
                callback.onFail(e.message.toString())
            }
        }

        /**
         * Same response handling as getAppUpdateList, but the body may carry a search keyword.
         */
        fun getInstalledList(keyword: String?, callback: IAppstoreRequest) {
            try {
                val obj = JsonObject()
                // A null or empty keyword leaves the body as {}, so no keyword filter is sent.
                if( !keyword.isNullOrEmpty()){
                    obj.addProperty("keyword", keyword)
                }

                ApiRequestUtil.postWithJsonParams(
                    "i/appstore/getInstalleds",
                    obj,
                    object : IApiRequest {
                        override fun onSuccess(
                            dataObj: JsonElement?,
                            page: ApiPage?,
                            timestamp: String?,
                            allJsonObj: JsonObject?
                        ) {
                            val json = JSONObject()
                            dataObj?.let {
                                val apps = arrayListOf<AppstoreApplicationInfo>()
                                if (it.isJsonArray && it.asJsonArray.size() > 0) {
                                    for (json in it.asJsonArray) {
                                        apps.add(Gson().fromJson(json, AppstoreApplicationInfo::class.java))
                                    }
                                }

                                json.put(
                                    "appstore_list",
                                    apps
                                )
                            }

                            callback.onSuccess(json)
                        }

                        override fun onFail(msg: String?, code: Int) {
                            callback.onFail(msg)
                        }
                    })
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString(), e)
                callback.onFail(e.message.toString())
            }
        }

        /**
         * An empty appId sends {} without an "id" property rather than failing locally.
         */
        fun getAppDetails(appId: String, callback: IAppstoreRequest) {
            try {
                val obj = JsonObject()
                if( appId.isNotEmpty()){
                    obj.addProperty("id", appId)
                }
                ApiRequestUtil.postWithJsonParams(
                    "i/appstore/getAppDetail",
                    obj,
                    object : IApiRequest {
                        override fun onSuccess(
                            dataObj: JsonElement?,
                            page: ApiPage?,
                            timestamp: String?,
                            allJsonObj: JsonObject?
                        ) {
                            val json = JSONObject()
                            dataObj?.let {
                                // The Gson JsonElement is stored unconverted; getAppDetailsAsync
                                // relies on this and casts it back to JsonObject.
                                json.put("appDetail", it)
                            }

                            callback.onSuccess(json)
                        }

                        override fun onFail(msg: String?, code: Int) {
                            callback.onFail(msg)
                        }
                    })
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString(), e)
                callback.onFail(e.message.toString())
            }
        }

        /**
         * Suspends until getAppDetails reports back, then resumes with the parsed
         * AppstoreApplicationInfo or throws the failure. The request is started from a GlobalScope
         * coroutine on the main dispatcher, so it is not cancelled together with the caller.
         */
        suspend fun getAppDetailsAsync(context: Context, id: String): AppstoreApplicationInfo {
            return suspendCoroutine<AppstoreApplicationInfo> { continuation ->
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        getAppDetails(id, object : IAppstoreRequest {
                            override fun onSuccess(res: JSONObject?) {
                                // Requires "appDetail" to hold a Gson JsonObject. A null res makes
                                // the cast throw, and a missing key makes JSONObject.get throw.
                                val obj = res?.get("appDetail") as JsonObject
                                val appInfo =
                                    Gson().fromJson(obj, AppstoreApplicationInfo::class.java)
                                continuation.resume(appInfo)
                            }

                            override fun onFail(path: String?) {
                                // The failure text arrives in the parameter named path; when it is
                                // null, a fixed fallback message is used.
                                continuation.resumeWithException(Exception(path ?: "未知错误"))
                            }
                        })
                    } catch (e: Exception) {
                        // Covers exceptions that escape getAppDetails while the call is being
                        // made, so the suspended caller is still resumed.
                        continuation.resumeWithException(e)
                    }
                }
            }
        }

        /**
         * The server's data is ignored, and success is reported as an empty JSONObject. An empty
         * appId omits "id".
         */
        fun addAppEntry(appId: String, callback: IAppstoreRequest) {
            try {
                val obj = JsonObject()
                if( appId.isNotEmpty()){
                    obj.addProperty("id", appId)
                }
                ApiRequestUtil.postWithJsonParams(
                    "i/appstore/addAppEntry",
                    obj,
                    object : IApiRequest {
                        override fun onSuccess(
                            dataObj: JsonElement?,
                            page: ApiPage?,
                            timestamp: String?,
                            allJsonObj: JsonObject?
                        ) {
                            val json = JSONObject()
                            callback.onSuccess(json)
                        }

                        override fun onFail(msg: String?, code: Int) {
                            callback.onFail(msg)
                        }
                    })
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString(), e)
                callback.onFail(e.message.toString())
            }
        }

        /**
         * Mirrors addAppEntry but posts to the rmAppEntry endpoint.
         */
        fun delAppEntry(appId: String, callback: IAppstoreRequest) {
            try {
                val obj = JsonObject()
                if( appId.isNotEmpty()){
                    obj.addProperty("id", appId)
                }
                ApiRequestUtil.postWithJsonParams(
                    "i/appstore/rmAppEntry",
                    obj,
                    object : IApiRequest {
                        override fun onSuccess(
                            dataObj: JsonElement?,
                            page: ApiPage?,
                            timestamp: String?,
                            allJsonObj: JsonObject?
                        ) {
                            val json = JSONObject()
                            callback.onSuccess(json)
                        }

                        override fun onFail(msg: String?, code: Int) {
                            callback.onFail(msg)
                        }
                    })
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString(), e)
                callback.onFail(e.message.toString())
            }
        }

        fun getAppList(callback: IAppstoreRequest) {
            try {
                val obj = JsonObject()
                // The timestamp is always "0", so the request is the same every time, whatever
                // timestamp was saved earlier.
                obj.addProperty("timestamp", "0")
                ApiRequestUtil.postWithJsonParams(
                    "i/appstore/getAppList",
                    obj,
                    object : IApiRequest {
                        override fun onSuccess(
                            dataObj: JsonElement?,
                            page: ApiPage?,
                            timestamp: String?,
                            allJsonObj: JsonObject?
                        ) {
                            val json = JSONObject()
                            // Saved before the data is inspected, so it is stored even when
                            // dataObj is null or empty.
                            AppstorePreference.saveAppstoreAppListUpdateTimestamp(timestamp)
                            dataObj?.let {
                                var apps = arrayListOf<AppstoreApplicationInfo>()
                                if (it.isJsonArray && it.asJsonArray.size() > 0) {
                                    for (json in it.asJsonArray) {
                                        apps.add(
                                            Gson().fromJson(
                                                json,
                                                AppstoreApplicationInfo::class.java
                                            )
                                        )
                                    }

                                    // Store the fetched list locally, then answer with the stored full list
                                    AppstoreRealmUtils.getInstance().updateAllAppList(apps)
                                    // Only reached for a non-empty array, so an empty response
                                    // neither touches the local store nor reads from it. For
                                    // example, with 3 fetched apps, updateAllAppList gets those 3
                                    // and the answer becomes whatever getAllAppList then returns.
                                    apps = AppstoreRealmUtils.getInstance().getAllAppList()
                                }

                                // Holds either the Realm list, or an empty list when the array was
                                // empty or not an array.
                                json.put(
                                    "appstore_list",
                                    apps
                                )
                            }

                            callback.onSuccess(json)
                        }

                        // As in the other functions, the error code is discarded; the saved
                        // timestamp and the local list stay as they were.
                        override fun onFail(msg: String?, code: Int) {
                            callback.onFail(msg)
                        }
                    })
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString(), e)
                callback.onFail(e.message.toString())
            }
        }




    }
}
