/*
 * Sends collect requests as JSON POSTs through BusinessContext and keeps the collect list as JSON
 * under the "collect_list" preference key. A successful update response writes its data through
 * saveCollect, and getCollect reads it back. Both network methods send a response flagged by
 * showApiSucceedErrorToast, as well as any transport error, to the callback's onError.
 */
package cn.talrira.feature.collect.api

import android.app.Activity
import android.text.TextUtils
import com.talrira.business.BusinessContext
import com.talrira.common.ICallback
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.feature.personal.api.GetCollectResponse
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.utils.AllCollectParam
import com.talrira.plugins.api.DetailscollectParam
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Response

open class ApiUtilsBase {
    companion object {
        /**
         * Context, path and param are force-unwrapped, so a null one throws before any request is
         * made. The callback is unwrapped only when a response arrives.
         */
        fun createcollect(
            context: Activity?,
            path: String?,
            param: DetailscollectParam?,
            callback: ICallback<*>?
        ) {
            // The ApiUtils built from the activity is used here only to judge whether a parsed
            // response reports a failure.
            val utils = com.talrira.api.ApiUtils(context!!)
            BusinessContext.getApi()!!.postJson(path!!, param!!, object :
                BaseModelCallback2<SetPasswordResponse2>(SetPasswordResponse2::class.java) {
                override fun onSuccess(
                    setPasswordResponse2: SetPasswordResponse2,
                    call: Call,
                    response: Response
                ) {
                    super.onSuccess(setPasswordResponse2, call, response)
                    // If a response parsed but showApiSucceedErrorToast returns true, it goes to
                    // onError instead of onSuccess.
                    if (utils.showApiSucceedErrorToast(setPasswordResponse2)) {
                        callback!!.onError()
                        return
                    }

                    callback!!.onSuccess()
                }

                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    super.onError(call, response, e)
                    callback!!.onError()
                }
            })
        }

        /**
         * A null list is ignored and the stored value stays as it was. An empty list is written as
         * "[]".
         */
        fun saveCollect(allCollectParamList: List<AllCollectParam>?) {
            allCollectParamList?.let {
                val gson = Gson()
                val helper = AppPreferenceHelper()
                helper.putString(
                    "collect_list",
                    gson.toJson(allCollectParamList)
                )
            }

        }

        /**
         * Returns an empty list when the key is missing or empty. Otherwise it parses the stored
         * JSON, so "[]" yields an empty list.
         */
        fun getCollect(): ArrayList<AllCollectParam> {
            var allCollectParamList: ArrayList<AllCollectParam>? = arrayListOf()
            val type = object :
                TypeToken<List<AllCollectParam>>() {}.type
            val gson = Gson()
            val helper = AppPreferenceHelper()
            val str =
                helper.getString("collect_list", null)
            if (!TextUtils.isEmpty(str)) {
                allCollectParamList = gson.fromJson(str, type)
            }
            // The elvis covers Gson returning null, for example when the stored text is the JSON
            // literal null.
            return allCollectParamList ?: arrayListOf()
        }

        fun updatecollect(
            context: Activity?,
            path: String?,
            param: Map<String, String>,
            callback: ICallback<List<AllCollectParam>?>?
        ) {
            val utils = com.talrira.api.ApiUtils(context!!)
            BusinessContext.getApi()!!.postJson(path!!, param, object : BaseModelCallback2<GetCollectResponse>(
            GetCollectResponse::class.java) {
            override fun onSuccess(
                getCollectResponse: GetCollectResponse,
                call: Call,
                response: Response
            ) {
                super.onSuccess(getCollectResponse, call, response)
                // An error-flagged response skips the cache write, so an earlier list survives.
                if (utils.showApiSucceedErrorToast(getCollectResponse)) {
                    callback!!.onError()
                    return
                }
                // A null data field skips the save and keeps the old cached list, but onSuccess
                // still fires.
                getCollectResponse.data?.let {
                    saveCollect(
                        it
                    )
                }

                callback!!.onSuccess()
            }

            override fun onError(call: Call?, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                callback!!.onError()
            }
        })
        }
    }

}
