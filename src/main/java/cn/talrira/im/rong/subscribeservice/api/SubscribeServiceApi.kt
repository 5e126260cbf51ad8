/*
 * Wraps callback-style HTTP posts to the public-sign and push endpoints as suspend functions in a
 * companion object, so callers need no instance. Each function builds a param object or string
 * map, suspends with suspendCoroutine, and hands the continuation to BaseModelCallback2Coroutine2
 * together with the reply type, so the coroutine continues only when that callback resumes it.
 * List calls turn a null result into an empty list, while single-item calls pass null through.
 * Subscribe and unsubscribe hit one endpoint, differ only in the "subscribe" flag, and post an
 * EventBus event once the request returns.
 */
package cn.talrira.im.rong.subscribeservice.api

import cn.talrira.feature.contact.api.PrivacyGetParam
import cn.talrira.feature.contact.api.PublicServiceContactResponse
import cn.talrira.feature.publicservice.api.PublicServiceQuerySubscribeData
import cn.talrira.feature.publicservice.api.PublicServiceQuerySubscribeResponse

import com.talrira.business.BusinessContext
import com.talrira.im.api.PublicSignInfoData
import com.talrira.im.api.PublicSignInfoResponse
import com.talrira.im.api.base.BaseModelCallback2Coroutine2
import com.talrira.im.api.base.BaseResponse2
import com.mivinia.call.activity.PublicServiceContactParam

import com.google.gson.reflect.TypeToken

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import org.greenrobot.eventbus.EventBus

/**
 * Holds no state of its own; every call reads BusinessContext.api afresh.
 */
class SubscribeServiceApi {
    companion object {

        /**
         * 获取推送的公众号信息列表
         */
        suspend fun getPublicServiceContactAsync(): ArrayList<PublicServiceContactParam> {
            val param = PrivacyGetParam().apply {
                this.timestamp = "0"
            }

            // The result type is inferred from the return type; a null resume falls through to the
            // elvis and becomes an empty list.
            return suspendCoroutine {
                // An anonymous TypeToken subclass keeps the generic type at runtime, which a plain
                // class literal would lose to erasure.
                val typeToken = object : TypeToken<PublicServiceContactResponse>() {}.type
                // The `!!` throws NullPointerException when the api is unset, rather than resuming
                // with null as getPublicSignByIdAsync does.
                BusinessContext.api!!.postJson(
                    "i/publicSign/query.token",
                    param,
                    BaseModelCallback2Coroutine2(typeToken, it)
                )
            } ?: arrayListOf()
        }

        /**
         * 加载所有公众号
         */
        suspend fun getPublicServiceList(): ArrayList<PublicServiceQuerySubscribeData> {
            val map = hashMapOf<String, String>()
            map["timestamp"] = "0"

            // Same endpoint and timestamp as getPublicServiceContactAsync, but sent as a map and
            // parsed as a list inside BaseResponse2.
            return suspendCoroutine {
                val typeToken =
                    object : TypeToken<BaseResponse2<ArrayList<PublicServiceQuerySubscribeData>>>() {}.type
                BusinessContext.api!!.postJson(
                    "i/publicSign/query.token",
                    map,
                    BaseModelCallback2Coroutine2(typeToken, it)
                )
            } ?: arrayListOf()
        }

        /**
         * 根据id获取公众号
         */
        suspend fun getPublicSignByIdAsync(id: String): PublicSignInfoData? {
            val map = hashMapOf<String, String>()
            map["mCid"] = id

            return suspendCoroutine {
                // A missing api resumes with null instead of leaving the coroutine suspended.
                val api = BusinessContext.api ?: return@suspendCoroutine it.resume(null)
                api.post(
                    "i/publicSign/getInfo",
                    map,
                    BaseModelCallback2Coroutine2(
                        object : TypeToken<PublicSignInfoResponse>() {}.type,
                        it
                    )
                )
            }
        }

        /**
         * 获取公众号最近三条消息列表
         */
        suspend fun getSubscribeServiceMessageList(mCid: String): ArrayList<SubscribeServiceMessage> {
            val map = hashMapOf<String, String>()
            map["mCid"] = mCid
            // Asks the server for three rows, matching the doc comment.
            map["rows"] = "3"

            return suspendCoroutine {
                val typeToken =
                    object : TypeToken<BaseResponse2<ArrayList<SubscribeServiceMessage>>>() {}.type
                BusinessContext.api!!.postJson(
                    "i/push/topHistory",
                    map,
                    BaseModelCallback2Coroutine2(typeToken, it)
                )
            } ?: arrayListOf()
        }

        /**
         * 订阅公众号
         */
        suspend fun subscribe(mCid: String): SubscribeServiceSubscribeData? {
            val map = hashMapOf<String, String>()
            map["mCid"] = mCid
            map["subscribe"] = "true"
            // The explicit type argument is needed because the result is stored in a val before
            // returning, so there is no return type to infer from.
            val data =  suspendCoroutine<SubscribeServiceSubscribeData?> {
                val typeToken =
                    object : TypeToken<BaseResponse2<SubscribeServiceSubscribeData>>() {}.type
                BusinessContext.api!!.postJson(
                    "i/publicSign/subscribe",
                    map,
                    BaseModelCallback2Coroutine2(typeToken, it)
                )
            }
            // Posted after the suspended call returns, even when data is null, so listeners hear
            // of the subscribe regardless of the reply body.
            EventBus.getDefault().post(SubscribeServiceSubscribeEvent(mCid))
            return data
        }

        /**
         * 取消订阅公众号
         */
        suspend fun unsubscribe(mCid: String): SubscribeServiceSubscribeData? {
            val map = hashMapOf<String, String>()
            map["mCid"] = mCid
            // Same endpoint as subscribe; only this flag selects unsubscribing.
            map["subscribe"] = "false"

            val data = suspendCoroutine<SubscribeServiceSubscribeData?> {
                val typeToken =
                    object : TypeToken<BaseResponse2<SubscribeServiceSubscribeData>>() {}.type
                BusinessContext.api!!.postJson(
                    "i/publicSign/subscribe",
                    map,
                    BaseModelCallback2Coroutine2(typeToken, it)
                )
            }
            // Like subscribe, the event goes out whether or not data is null.
            EventBus.getDefault().post(SubscribeServiceUnsubscribeEvent(mCid))
            return data
        }

        /**
         * 搜索公众号
         */
        suspend fun publicServiceQuerySubscribe(keyword: String): ArrayList<PublicServiceQuerySubscribeData>? {
            val map = hashMapOf<String, String>()
            // A blank keyword is sent as "0": "" becomes "0", while "news" is sent unchanged.
            map["keyword"] = keyword.takeIf { it != "" } ?: "0"

            return suspendCoroutine {
                // The reply type is passed as a class instead of a TypeToken; a missing api
                // resumes with null.
                val api = BusinessContext.api ?: return@suspendCoroutine it.resume(null)
                api.post(
                    "i/publicSign/querySubscribe",
                    map,
                    BaseModelCallback2Coroutine2(PublicServiceQuerySubscribeResponse::class.java, it)
                )
            }
        }
    }
}
