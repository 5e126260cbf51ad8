/*
 * Fetches the sensitive word list from the server and stores it through SensitiveWordDaoUtils. It
 * then records the server timestamp and reloads the SHIELD and REPLACE lists from the DAO into the
 * in-memory lists on SensitiveWord. The request POSTs params as a raw JSON body, with an Emp-Info
 * header holding the serialized UserAgent built from the current token and did. The caller's
 * ICallback hears the outcome through onSuccess or onError.
 */
package com.talrira.feature.sensitiveword

import android.content.Context

import com.talrira.common.ICallback
import com.talrira.feature.sensitiveword.dao.SensitiveWordDaoUtils
import com.talrira.feature.sensitiveword.dao.bean.SensitiveWordBean
import com.talrira.im.api.UserAgent
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.google.gson.Gson
import com.lzy.okgo.OkGo

import okhttp3.Call
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException

class SealSensitiveWordContext : ISensitiveWordContext {
    /**
     * path is resolved with AppUtils.getApiUrl using J_ECODE, and params must already be a JSON
     * string.
     */
    override fun getSensitiveWord(context: Context, path: String, params: String, callback: ICallback<*>) {
        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(context, AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .upJson(params).execute(object : BaseModelCallback2<GetSensitiveWordResponse>(GetSensitiveWordResponse::class.java) {
                    /**
                     * 请求成功回调
                     *
                     * @param data    解析好的对象，直接抛出去
                     * @param call
                     * @param response
                     */
                    override fun onSuccess(data: GetSensitiveWordResponse?, call: Call, response: Response) {
                        super.onSuccess(data, call, response)
                        // 响应错误，提示用户错误信息
                        if (AppUtils.showApiSucceedErrorToast(data)) {
                            // When the response carries an API error, onError is called without a
                            // message and nothing is stored or reloaded.
                            callback.onError()
                            return
                        }
                        try {
                            // data 解析
                            var json: JSONArray? = null
                            val gson = Gson()
                            // A null response object throws here and ends in the outer catch,
                            // which reports onError.
                            if (data!!.data != null) {
                                // data.data is serialized back to JSON and parsed as a JSONArray;
                                // if it is not an array, json stays null and no words are saved,
                                // but the rest still runs.
                                val dataJson = gson.toJson(data.data)
                                json = try {
                                    JSONArray(dataJson)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    null
                                }
                            }

                            // An absent or empty array skips saving, so the stored words stay as
                            // they were, while the timestamp below is still saved.
                            if (json != null && json.length() != 0) {
                                // 解析敏感词data数据
                                val words = json.run {
                                    (0 until length()).map {
                                        iterator ->
                                        try {
                                            // Each element is parsed into a SensitiveWordBean; an
                                            // element that ends in a JSONException maps to null
                                            // and filterNotNull drops it, so three elements with
                                            // one failure save two beans.
                                            gson.fromJson<SensitiveWordBean>(this[iterator].toString(), SensitiveWordBean::class.java)
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                            null
                                        }
                                    }
                                }.filterNotNull()
                                SensitiveWordDaoUtils.instance.saveSensitiveWords(words)
                            }
                            // The timestamp is saved even when no words came back.
                            com.talrira.feature.sensitiveword.dao.AppUtils.saveSensitiveTime(data.timestamp)

                            // Both lists are read back from the DAO rather than taken from words,
                            // so memory reflects everything stored, not only this response; a null
                            // from the DAO becomes an empty list.
                            val shield = SensitiveWordDaoUtils.instance.getSHIELDSensitiveWord()
                                    ?: mutableListOf<SensitiveWordBean>()

                            val replace = SensitiveWordDaoUtils.instance.getREPLACESensitiveWord()
                                    ?: mutableListOf<SensitiveWordBean>()

                            (SensitiveWord.sensitive_SHIELD_list as MutableList<SensitiveWordInfo>).also {
                                // The list is cleared and refilled in place, so any holder of this
                                // same list object sees the new contents.
                                it.clear()
                                it.addAll(shield.map { it.toSensitiveWordInfo() })
                            }

                            (SensitiveWord.sensitive_REPLACE_list as MutableList<SensitiveWordInfo>).also {
                                it.clear()
                                it.addAll(replace.map { it.toSensitiveWordInfo() })
                            }

                            callback.onSuccess()
                        } catch (e: Exception) {
                            // Any exception from parsing, saving or the success callback itself is
                            // reported as onError with its message.
                            callback.onError(e.message)
                        }
                    }

                    /**
                     * 请求失败回调
                     *
                     * @param call
                     * @param response
                     * @param e
                     */
                    override fun onError(call: Call, response: Response?, e: Exception) {
                        // The base handling runs first, then the caller gets the exception
                        // message.
                        super.onError(call, response, e)
                        callback.onError(e.message)
                    }
                })

    }

}
