/*
 * Sends logout and password login requests. logout posts an empty body to i/user/logout and maps
 * the result onto an ICallback<String>. login runs in a GlobalScope coroutine: it builds a
 * LoginParam, encodes the password according to the configured data_encryption_type and a build
 * flag, merges any extra fields into the JSON, and posts the result to am/sec/auth through
 * LoginContext. loginAsync wraps that callback chain in a suspend function that returns LoginData
 * or throws.
 */
package com.talrira.feature.login

import android.app.Activity
import android.util.Log

import cn.talrira.encrypt.Encrypt
import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.common.ICallback
import com.talrira.feature.login.api.LoginData
import com.talrira.feature.login.api.LoginParam
import com.talrira.im.api.EmptyResponse2
import com.talrira.im.api.base.BaseModelCallback2

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

import java.lang.ref.WeakReference

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.Response

open class APIUtils2 {
    val TAG = "APIUtils2"

    fun logout(callback: ICallback<String>) {
        Log.d(TAG, "logout()")
        val params = HashMap<String, String>()
        // When BusinessContext.api is null the post is skipped and neither callback method runs. A
        // success passes an empty string on, because the response carries no data.
        BusinessContext.api?.post(
            "i/user/logout",
            params, object : BaseModelCallback2<EmptyResponse2>(
                EmptyResponse2::class.java
            ) {
                override fun onSuccess(
                    modelResponse: EmptyResponse2?,
                    call: Call?,
                    response: Response?
                ) {
                    super.onSuccess(modelResponse, call, response)
                    callback.onSuccess("")
                }

                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    super.onError(call, response, e)
                    callback.onError()
                }
            })
    }

    /**
     * The callback-based login is started on the main dispatcher, and the coroutine suspends until
     * one of its callbacks resumes it. Success resumes with the LoginData; an error throws an
     * Exception with the message Unknown error.
     */
    suspend fun loginAsync(
        activity: Activity?,
        username: String,
        password: String,
        loginType: String
    ) =
        withContext(Dispatchers.Main) {
            Log.d(TAG, "loginAsync()")
            suspendCoroutine<LoginData> { cont ->
                try {
                    login(WeakReference(activity),
                        username,
                        password,
                        loginType,
                        object : ICallback<LoginData?>() {
                            override fun onSuccess(data: LoginData?) {
                                super.onSuccess(data)
                                cont.resume(data!!)
                            }

                            override fun onError() {
                                super.onError()
                                cont.resumeWithException(Exception("Unknown error"))
                            }
                        })
                } catch (e: Exception) {
                    // Only exceptions thrown while login is being started reach this catch,
                    // because the request itself runs in login's own coroutine.
                    cont.resumeWithException(e)
                }
            }
        }

    /**
     * This overload gives extra a default so callers can leave it out, and it forwards the
     * arguments in the order the main overload expects.
     */
    fun login(
        activityWeakReference: WeakReference<Activity?>, username: String, password: String,
        loginType: String, callback: ICallback<LoginData?>, extra: HashMap<String, String>? = null
    ) = login(activityWeakReference, username, password, extra, loginType, callback)

    fun login(
        activityWeakReference: WeakReference<Activity?>, username: String, password: String,
        extra: HashMap<String, String>?,
        loginType: String, callback: ICallback<LoginData?>
    ) {
        Log.d(TAG, "login(),loginType:$loginType,extra:$extra,username:$username")
        // Encryption and posting happen inside the coroutine, so this method returns before either
        // one finishes.
        GlobalScope.launch {
            val loginParam = LoginParam().apply {
                this@apply.password = password
                this@apply.username = username
                this@apply.loginType = loginType
            }
            var tempPassword = ""
            val encryptionType: String = BusinessContext.appConfigInfo.data_encryption_type ?: ""
            // RSA is chosen only for the exact value RSA. If the RSA result is empty, pwdType
            // stays unset and the raw password stays in loginParam for the MD5 step below.
            if (encryptionType == "RSA") {
                tempPassword = Encrypt.doRSAPublicKeyEncrypt(password)
                if (tempPassword.isNotEmpty()) {
                    loginParam.pwdType = "RSA"
                    loginParam.password = tempPassword
                }
            }
            // fall back to MD5 when no RSA encryption was applied
            if (encryptionType.isEmpty() || tempPassword.isEmpty()) {
                // Type RSA with a non-empty result skips this block, while type md5, an empty
                // type, or RSA with an empty result reaches it. Inside, MD5 is applied when the
                // login_pwd_md5 build flag is true (its default) or when the type is md5. A type
                // such as AES with the flag false sends the password unchanged and with no
                // pwdType.
                if (BuildConfigUtil.getBoolean(
                        "login_pwd_md5",
                        true
                    ) || encryptionType == "md5"
                ) {
                    loginParam.pwdType = "md5"
                    loginParam.password = Encrypt.doMD5Encrypt(password)
                }
            }
            // The parameter object is turned into a JsonObject so that arbitrary extra keys can be
            // added next.
            var promotionLoginParam = Gson().fromJson(
                GsonBuilder().disableHtmlEscaping().create().toJson(loginParam),
                JsonObject::class.java
            )
            // JsonObject.addProperty replaces a member with the same name, so an extra key such as
            // username overrides the value taken from loginParam.
            extra?.forEach { (key, value) ->
                promotionLoginParam.addProperty(key, value)
            }
            // LoginContext.instance must be set by this point; callback is handed on unchanged
            // together with the weak activity reference.
            LoginContext.instance!!.post(
                activityWeakReference, "am/sec/auth",
                Gson().toJson(promotionLoginParam), callback
            )
        }
    }
}
