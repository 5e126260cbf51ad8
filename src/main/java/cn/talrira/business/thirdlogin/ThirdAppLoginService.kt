package cn.talrira.business.thirdlogin

import android.content.Context

import cn.thirdlogin.sdk.ThirdLoginApp

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The third-party login of thirdLoginType "thirdApp": the token the third-party sign-in app hands
 * over for the account signed in there.
 */
class ThirdAppLoginService : IThirdLoginService {
    companion object {
        const val TYPE = "thirdApp"
    }

    override suspend fun login(context: Context): String = suspendCoroutine { continuation ->
        ThirdLoginApp.get().requestToken(object : ThirdLoginApp.Callback {
            override fun onToken(token: String) = continuation.resume(token)
            override fun onFailure(message: String?) = continuation.resumeWithException(Exception(message))
        })
    }

    override suspend fun logout(context: Context) = ThirdLoginApp.get().signOut()
}
