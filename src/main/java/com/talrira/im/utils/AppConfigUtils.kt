/*
 * Fetches the app configuration from the startup config endpoint, stores it in Realm as one
 * AppConfigInfo record keyed by environment AppUtils.J_ECODE, and reads that record back.
 * getAppConfig is asynchronous and reports through AppConfigCallBack, while getAppConfigSync
 * blocks its caller while a worker thread runs the same request. Both paths check the parsed
 * response with AppUtils.showApiSucceedErrorToast, treat a true result as failure, and only
 * otherwise call dealAppConfigInfo to write it. getAppConfigInfo then sees whatever the last
 * successful write stored, or defaults.
 */
package com.talrira.im.utils

import android.content.Context
import android.util.Log
import com.talrira.app.bean.AppConfigInfo
import com.talrira.app.bean.IAppConfigProvider
import com.talrira.business.config.dao.updateFromDAO
import com.talrira.im.api.UserAgent
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.callback.AppConfigCallBack
import com.talrira.im.callback.AppInitInfoResponse
import com.talrira.realm.AppRealmUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import java.util.concurrent.CountDownLatch
import okhttp3.Response

/**
 * Adapts the static reader to IAppConfigProvider using the Context given at construction.
 */
class AppConfigUtils(private val context: Context) : IAppConfigProvider {
    override fun getAppConfigInfo(): AppConfigInfo {
        return getAppConfigInfo(context)
    }

    companion object {
        val TAG = "AppConfigUtils"

        @JvmStatic
        fun getAppConfigInfo(context: Context?): AppConfigInfo {
            // copyFromRealm returns a detached copy that stays usable after this Realm closes;
            // with no stored record a fresh AppConfigInfo with default values is returned instead.
            val realm = AppRealmUtils.getInstance().getRealmNoCache(context)!!
            return realm.where(AppConfigInfo::class.java).equalTo("environment", AppUtils.J_ECODE)
                .findFirst()?.let { appConfigInfo ->
                    realm.copyFromRealm(appConfigInfo)
                } ?: AppConfigInfo()
        }

        /**
         * 获取应用相关配置
         * @param context
         * @param callBack 回调
         */
        @JvmStatic
        fun getAppConfig(context: Context, callBack: AppConfigCallBack?) {
            try {
                // The Emp-Info header carries the user token and the did value from
                // AppUtils.getTokenInfo() serialized as JSON; caching is off, so every call
                // reaches the server.
                OkGo.post(AppUtils.getApiUrl("am/startup/getConfig", AppUtils.J_ECODE))
                    .headers(
                        "Emp-Info",
                        JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did))
                    )
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(object : BaseModelCallback2<AppInitInfoResponse?>(
                        AppInitInfoResponse::class.java
                    ) {
                        /**
                         * 成功回调、数据解析返回AppInitInfoResponse 对象
                         * @param t
                         * @param call
                         * @param response
                         */
                        override fun onSuccess(
                            t: AppInitInfoResponse?,
                            call: okhttp3.Call,
                            response: Response
                        ) {
                            super.onSuccess(t, call, response)
                            try {
                                // A true result means the body reports an API error; throwing
                                // routes it to the catch below so the callback gets onError
                                // instead of onSuccess. A null body skips storing but still
                                // reports success.
                                if (AppUtils.showApiSucceedErrorToast(t)) {
                                    throw Exception("response error")
                                } else {
                                    t?.let {
                                        dealAppConfigInfo(it)
                                    }
                                    callBack?.onSuccess("success")
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                Log.i(TAG, "getAppConfig.onError:error is:" + e.message)
                                callBack?.onError("error")
                            }
                        }

                        override fun onError(
                            call: okhttp3.Call?,
                            response: Response?,
                            e: Exception?
                        ) {
                            // A failed request also closes the Realm. An Exception from that close
                            // is only printed and the error is still reported; any other Throwable
                            // reports the error first and is then rethrown.
                            try {
                                AppRealmUtils.getInstance().closeRealmWithException()
                            } catch (e1: java.lang.Exception) {
                                e1.printStackTrace()
                            } catch (throwable: Throwable) {
                                Log.i(TAG, "getAppConfig.onError:error is:" + e?.message)
                                callBack?.onError("error")
                                throw throwable
                            }
                            Log.i(TAG, "getAppConfig.onError:error is:" + e?.message)
                            callBack?.onError("error")
                        }
                    })
            } catch (e: java.lang.Exception) {
                // Covers failures raised while building or sending the request, passing the
                // exception message, or "error" when it has none.
                e.printStackTrace()
                Log.i(TAG, "getAppConfig.onError:error is:" + e.message)
                callBack?.onError(if (e.message != null) e.message!! else "error")
            }
        }

        fun dealAppConfigInfo(appInitInfoResponse: AppInitInfoResponse) {
            // If data is null, the !! below fails inside the transaction and the stored record
            // stays unchanged.
            val data = appInitInfoResponse.data
            // The update runs in one transaction. If the update throws, the transaction is
            // cancelled and the error passed on.
            AppRealmUtils.getInstance().getRealmNoCache(null)!!.run {
                beginTransaction()
                try {
                    // Reuses the record for the current environment or creates one with J_ECODE as
                    // its primary key value, so there is at most one record per environment.
                    val appConfigInfo = where(AppConfigInfo::class.java).equalTo(
                        "environment",
                        AppUtils.J_ECODE
                    ).findFirst() ?: run { createObject(AppConfigInfo::class.java, AppUtils.J_ECODE) }
                    appConfigInfo.updateFromDAO(data!!)
                    commitTransaction()
                } catch (e: Throwable) {
                    cancelTransaction()
                    throw e
                }
            }
        }

        @JvmStatic
        fun getAppConfigSync(context: Context): Boolean {
            // 获取最新config
            val appInitInfoResponse = AppConfigUtils.getAppInitInfoResponseSync()
            // Blocks until the worker request finishes. Returns true only when a response arrived,
            // passed the error check and was stored; a missing response closes the Realm, and any
            // thrown error is logged, both yielding false.
            try {
                if (appInitInfoResponse != null) {
                    if (AppUtils.showApiSucceedErrorToast(appInitInfoResponse)) {
                        throw Exception("response error")
                    } else {
                        dealAppConfigInfo(appInitInfoResponse)
                        return true
                    }
                } else {
                    AppRealmUtils.getInstance().closeRealmWithException()
                }
            } catch (e: Exception) {
                Log.e("initAppConfig", e.message ?: "error", e)
            }
            return false
        }


        private fun getAppInitInfoResponseSync(): AppInitInfoResponse? {
            try {
                var modelResponse: AppInitInfoResponse? = null
                // The latch lets the caller wait for the worker; countDown in the finally below
                // runs on success and on exception alike, so a failed request does not leave await
                // waiting.
                val latch = CountDownLatch(1)

                //开启一个线程执行网络请求，当前线程等待其结束
                val thread = Thread(Runnable {
                    try {
                        // 使用 okgo.execute 同步请求数据
                        OkGo.post(AppUtils.getApiUrl("am/startup/getConfig",AppUtils.J_ECODE))
                            .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                            .cacheMode(CacheMode.NO_CACHE)
                            .execute()
                            .run {
                                // This callback is never run as a callback; it only supplies
                                // convertSuccess, which parses the body into AppInitInfoResponse.
                                val callback: BaseModelCallback2<AppInitInfoResponse> =
                                    object :
                                        BaseModelCallback2<AppInitInfoResponse>(AppInitInfoResponse::class.java) {
                                        override fun onError(
                                            call: okhttp3.Call?,
                                            response: Response?,
                                            e: Exception?
                                        ) {
                                            //不处理错误，外部已经做了错误处理
                                        }
                                    }
                                // A non-2xx status becomes an exception carrying the code and
                                // message; it is only logged, leaving modelResponse null.
                                if (!isSuccessful) {
                                    throw java.lang.Exception("response error,code=${code()},message=${message()}")
                                } else {
                                    modelResponse = callback.convertSuccess(this)
                                }
                            }
                    } catch (e: Exception) {
                        Log.e("initAppConfig", e.message ?: "error", e)
                    } finally {
                        latch.countDown()
                    }
                })
                thread.start()
                try {
                    // Once await returns, the latch also makes the worker's write to modelResponse
                    // visible here; after an interruption the value is returned as it stands,
                    // possibly null.
                    latch.await()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                return modelResponse
            } catch (e: java.lang.Exception) {
                // A failure to create or start the thread yields null.
                return null
            }
        }
    }
}
