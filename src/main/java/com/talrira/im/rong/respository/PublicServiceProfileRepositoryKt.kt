/*
 * Wraps callback-based Rong and HTTP APIs in suspend functions and maps public-service types to
 * conversation types. The JvmName lets Java callers reach these functions as static methods of
 * PublicServiceProfileRepositoryKt.
 */
@file:JvmName("PublicServiceProfileRepositoryKt")

package com.talrira.im.rong.respository

import com.talrira.im.api.PublicSignInfoData
import com.talrira.im.api.PublicSignInfoResponse
import com.talrira.im.api.RongApiUtils2
import com.talrira.im.api.base.BaseModelCallback2

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Conversation.ConversationType
import io.rong.imlib.model.Conversation.PublicServiceType
import io.rong.imlib.model.PublicServiceProfile

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import okhttp3.Call
import okhttp3.Response

/**
 * Suspends until the HTTP callback fires. It resumes with the response's data field, or with null
 * when the response body is null.
 */
suspend fun RongApiUtils2.getPublicSignByIdAsync(id: String) = suspendCoroutine<PublicSignInfoData?> {
    getPublicSignById(id,object :BaseModelCallback2<PublicSignInfoResponse>(PublicSignInfoResponse::class.java){
        override fun onSuccess(modelResponse: PublicSignInfoResponse?, call: Call?, response: Response?) {
            super.onSuccess(modelResponse, call, response)
            it.resume(modelResponse?.data)
        }

        // onError resumes the continuation with the failure, so a failed request does not leave the caller suspended.
        override fun onError(call: Call?, response: Response?, e: Exception?) {
            super.onError(call, response, e)
            // When the callback passes no exception, a bare Exception stands in for it, so the
            // caller still gets an error.
            it.resumeWithException(e ?: Exception())
        }
    })
}


suspend fun RongIM.getPublicServiceProfileAsync(type:PublicServiceType, id: String) =suspendCoroutine<PublicServiceProfile?> {

    // The try block also catches a synchronous throw from getPublicServiceProfile. In that case
    // the continuation resumes with the thrown exception.
    try {
        getPublicServiceProfile(type, id, object: RongIMClient.ResultCallback<PublicServiceProfile>() {
            override fun onSuccess(profile: PublicServiceProfile?) {
                it.resume(profile)
            }

            override fun onError(exception: RongIMClient.ErrorCode?) {
                // The Rong error code becomes a plain Exception carrying its message; a null code
                // gives an Exception with a null message.
                it.resumeWithException(Exception(exception?.message))
            }

        })
    }catch (e:Exception){
        it.resumeWithException(e)
    }
}

fun Conversation.PublicServiceType.toConversationType() : ConversationType{
    // Only APP_PUBLIC_SERVICE and PUBLIC_SERVICE have matching conversation types; any other
    // public-service type maps to ConversationType.NONE.
    return when {
        this == PublicServiceType.APP_PUBLIC_SERVICE ->ConversationType.APP_PUBLIC_SERVICE
        this == PublicServiceType.PUBLIC_SERVICE -> ConversationType.PUBLIC_SERVICE
        else ->  ConversationType.NONE
    }
}
