/*
 * Bridges callback-based network calls into coroutines. Each method builds a request body and
 * posts it through BusinessContext.api, then suspends until BaseModelCallback2Coroutine2 resumes
 * the continuation with data parsed as the TypeToken's response type. The message center query
 * also reads and writes a stored timestamp through SpUtils. Subscribing posts an EventBus event
 * once the call returns.
 */
package com.talrira.feature.personal.messagecenter.subscribeservice.api

import com.talrira.business.BusinessContext
import com.talrira.feature.personal.api.PrivacyGetParam
import com.talrira.feature.personal.api.PublicServiceContactParam
import com.talrira.feature.personal.messagecenter.MessageCenterEntity
import com.talrira.feature.personal.messagecenter.subscribeservice.ui.util.SpUtils
import com.talrira.im.api.PublicSignInfoData
import com.talrira.im.api.PublicSignInfoResponse
import com.talrira.im.api.base.BaseModelCallback2Coroutine2
import com.talrira.im.api.base.BaseResponse2
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

class SubscribeServiceApi2 : ISubscribeServiceApi {
    /**
     * The time taken before the request is stored only once the request succeeds, so a failed
     * request leaves that window to be queried again.
     */
    override suspend fun getIfMessageCenterHasNew(): ArrayList<MessageCenterEntity> {
        //获取时间
        val longTime = SpUtils.getString("messagecenter_updatetime", "0")
        //保留最新时间
        val newTime = System.currentTimeMillis().toString()
        val privacyGetParam = PrivacyGetParam().apply {
            this.timestamp = longTime
        }
        // Suspends until the callback resumes with the parsed entries, which may be null.
        val bean: List<MessageCenterEntity>? = suspendCoroutine {
            BusinessContext.api!!.postJson(
                "i/push/notice/query.token",
                privacyGetParam,
                BaseModelCallback2Coroutine2(
                    object : TypeToken<MessageCenterContactResponse>() {}.type,
                    it
                )
            )
        }
        SpUtils.putString("messagecenter_updatetime", newTime)
        // A null result becomes an empty list, so callers never receive null.
        return (bean ?: ArrayList<MessageCenterEntity>()) as ArrayList<MessageCenterEntity>
    }

    override suspend fun getPublicServiceContactAsync(): ArrayList<PublicServiceContactParam> {
        val privacyGetParam = PrivacyGetParam().apply {
            // Always sends "0" and never stores a time, unlike the message center query, so every
            // call asks for the full contact list.
            this.timestamp = "0"
        }
        val bean: List<PublicServiceContactParam>? = suspendCoroutine {
            BusinessContext.api!!.postJson(
                "i/publicSign/query.token",
                privacyGetParam,
                BaseModelCallback2Coroutine2(
                    object : TypeToken<PublicServiceContactResponse>() {}.type,
                    it
                )
            )
        }
        return (bean ?: ArrayList<PublicServiceContactParam>()) as ArrayList<PublicServiceContactParam>
    }

    /**
     * Sends the id under the key mCid and resumes with the data parsed from a
     * PublicSignInfoResponse.
     */
    override suspend fun getPublicSignByIdAsync(id: String): PublicSignInfoData = suspendCoroutine {
        val map = HashMap<String, String>()
        map["mCid"] = id
        BusinessContext.api?.post(
            "i/publicSign/getInfo", map, BaseModelCallback2Coroutine2(
                object : TypeToken<PublicSignInfoResponse>() {}.type, it as Continuation<PublicSignInfoData?>
            )
        )
    }

    override suspend fun subscribe(mCid: String) = suspendCoroutine<SubscribeServiceSubscribeData> {
        val map = HashMap<String, String>()
        map["mCid"] = mCid
        // The flag is always "true", so this method can only subscribe.
        map["subscribe"] = true.toString()
        BusinessContext.api!!.postJson(
            "i/publicSign/subscribe",
            map,
            BaseModelCallback2Coroutine2(
                object : TypeToken<BaseResponse2<SubscribeServiceSubscribeData>>() {}.type,
                it as Continuation<SubscribeServiceSubscribeData?>
            )
        )
    }.apply {
        // This runs only after the coroutine has resumed with a value, so a call that throws never
        // posts the event.
        EventBus.getDefault().post(SubscribeServiceSubscribeEvent((mCid)))
    }


}
