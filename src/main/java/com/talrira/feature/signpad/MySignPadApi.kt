/*
 * Carries out the sign-pad library's API through three server calls made with OkGo: delete, fetch
 * and upload of the user's signature. Each request sends an "Emp-Info" header with the current
 * token and did as JSON. Each response is parsed by JsonCallback into SignPadResponse. Code 200
 * passes data to the callback; another code, a null parse result or a network error reaches
 * callback.onError. getSignature wraps the suspending fetch in a coroutine on the main dispatcher.
 */
package com.talrira.feature.signpad

import cn.talrira.signpad.api.ISignPadApi
import cn.talrira.signpad.api.ISignPadCallback
import cn.talrira.signpad.api.SignPadResponseData

import com.talrira.im.api.UserAgent
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.lzy.okgo.OkGo

import java.io.File

import okhttp3.Call
import okhttp3.Response

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class MySignPadApi : ISignPadApi {
    override fun removeSignature(callback: ISignPadCallback){
        // The endpoint path goes through AppUtils.getApiUrl with J_ECODE, the same as the other
        // two requests.
        OkGo.post<SignPadResponse>(AppUtils.getApiUrl("i/user/deleteSignature", AppUtils.J_ECODE))
            .headers("Emp-Info", getEmpInfoHeader())
            .execute(object :
                JsonCallback<SignPadResponse>(SignPadResponse::class.java) {
                override fun onSuccess(
                    t: SignPadResponse?,
                    call: Call?,
                    response: Response?
                ) {
                    // t is null when JsonCallback produced nothing, such as with a missing body.
                    t?.run {
                        if (code == 200){
                            callback.onSuccess(data)
                        }else{
                            callback.onError(Exception("response is error:$code,error:$msg"))
                        }
                    } ?: kotlin.run {
                        callback.onError(Exception("response is null"))
                    }
                }

                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    // Keeps OkGo's base error handling and replaces a null exception so the
                    // callback always receives one.
                    super.onError(call, response, e)
                    callback.onError(e ?: Exception("unkown"))
                }
            })
    }

    override fun getSignature(callback: ISignPadCallback) {
        // Runs in GlobalScope on the main dispatcher, so callback.onSuccess and onError run on the
        // main thread. A non-200 code arrives here as an exception from getSignatureAsync.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val signature = getSignatureAsync()
                callback.onSuccess(signature)
            } catch (e: Exception) {
                callback.onError(e)
            }
        }
    }

    /**
     * Suspends until OkGo's callback resumes the continuation. Even with code 200 the result may
     * be null, if data is null.
     */
    suspend fun getSignatureAsync(): SignPadResponseData? =
        suspendCancellableCoroutine { continuation ->
            try {
                OkGo.get<SignPadResponse>(AppUtils.getApiUrl("i/user/getSignature", AppUtils.J_ECODE))
                    .headers("Emp-Info", getEmpInfoHeader())
                    .execute(object :
                        JsonCallback<SignPadResponse>(SignPadResponse::class.java) {
                        override fun onSuccess(
                            t: SignPadResponse?,
                            call: Call?,
                            response: Response?
                        ) {
                            t?.run {
                                if (code == 200){
                                    // The empty lambda is the cancellation handler: if the
                                    // coroutine was already cancelled, the data is dropped.
                                    continuation.resume(data){}
                                }else{
                                    continuation.resumeWithException(Exception("response is error:$code,error:$msg"))
                                }
                            } ?: kotlin.run {
                                continuation.resumeWithException(Exception("response is null"))
                            }
                        }

                        override fun onError(call: Call?, response: Response?, e: Exception?) {
                            super.onError(call, response, e)
                            continuation.resumeWithException(e ?: Exception("unkown"))
                        }
                    })
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }

    override fun postSignature(path: String?, callback: ISignPadCallback){
        // Tagged with this object so OkGo can cancel it by tag; the other two requests carry no
        // tag.
        OkGo.post<SignPadResponse>(AppUtils.getApiUrl("i/user/uploadSignature", AppUtils.J_ECODE)).tag(this)
            .headers("Emp-Info", getEmpInfoHeader())
            .params("file", File(path)).execute(object :
                JsonCallback<SignPadResponse>(SignPadResponse::class.java) {
                override fun onSuccess(
                    t: SignPadResponse?,
                    call: Call?,
                    response: Response?
                ) {
                    t?.run {
                        if (code == 200){
                            callback.onSuccess(data)
                        }else{
                            callback.onError(Exception("response is error:${code},error:${msg}"))
                        }
                    } ?: kotlin.run {
                        callback.onError(Exception("response is null"))
                    }
                }

                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    super.onError(call, response, e)
                    callback.onError(e ?: Exception("unkown"))
                }
            })
    }

    companion object {
        /**
         * Built anew for each request, so it carries whichever token and did AppUtils holds at
         * that moment.
         */
        private fun getEmpInfoHeader(): String{
            return JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did))
        }
    }
}
