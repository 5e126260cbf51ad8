package com.talrira.business.api

import com.talrira.im.api.StringArrayResponse2
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.api.base.BaseResponse2
import com.lzy.okgo.callback.AbsCallback
import java.io.File
import org.json.JSONObject

interface IApi {
    /**
     * post请求
     *
     * @param path             路径
     * @param params           参数
     * @param baseModelCallback2 回调
     */
    @Deprecated("postJson")
    fun <T: BaseResponse2<*>>post(path: String, params: HashMap<String, String>, baseModelCallback2: BaseModelCallback2<T>)

    /**
     * get请求
     *
     * @param path             路径
     * @param callback 回调
     */
    operator fun <T> get(path: String, callback: AbsCallback<T>)

    /**
     * 文件上传请求
     *
     * @param path             路径
     * @param tag              标签
     * @param params           参数
     * @param filePaths        路径
     * @param callback 回调
     */
    fun upload(path: String, tag: Any, params: HashMap<String, String>, filePaths: List<String>, callback: BaseModelCallback2<StringArrayResponse2>)


    /**
     * 自己处理上传callback的上传
     */
    fun <T: BaseResponse2<*>> upload(path: String, params: Map<String, String>, files: List<File>, callback: BaseModelCallback2<T>)


    /**
     * 自己处理的json post 请求
     */
    fun post(path: String, params: JSONObject, callback: AbsCallback<String>)

    /**
     * Unlike the deprecated post, params may be any object rather than a string map.
     */
    fun <T: BaseResponse2<*>> postJson(path: String, params: Any?, baseModelCallback2: BaseModelCallback2<T>)

    fun getApiUrl(path: String): String

    suspend fun jsonPost(path: String, params: JSONObject): JSONObject

}
