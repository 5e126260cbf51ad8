/*
 * Auth-token contract whose defaults do nothing: the suspend getAuthToken returns an empty string,
 * and the other methods are empty unless overridden.
 */
package com.talrira.business.anhuiPolice

import android.app.Activity
import android.content.Context
import android.content.Intent

interface IAnhuiPolice {
    /**
     * Both handlers are empty, so a caller overrides only the outcome it cares about.
     */
    open class Callback{
        open fun onSuccess(code: Int, token: String?){

        }
        open fun onError(errorCode: Int, errorMsg: String?){

        }
    }
    suspend fun getAuthToken(activity: Activity): String? = ""
    fun getAuthToken(activity: Activity, callback: Callback){}

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?){}
    fun init(context: Context){}
}
