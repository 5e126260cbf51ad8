package com.talrira.testenv

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.talrira.business.api.IApi
import com.talrira.im.api.StringArrayResponse2
import com.talrira.im.api.UserAgent
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.api.base.BaseResponse2
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import org.json.JSONObject
import java.io.File

/** The JSON requests of the Application's BusinessContext.api (MyApplication2.onCreateing), which tests cannot boot. */
object AppApi : IApi {
    override fun <T : BaseResponse2<*>> postJson(path: String, params: Any?, baseModelCallback2: BaseModelCallback2<T>) {
        val body = if (params is String) params else JSON.toJSONString(params)
        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
            .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
            .upJson(body)
            .execute(baseModelCallback2)
    }

    override fun getApiUrl(path: String): String = AppUtils.getApiUrl(path, AppUtils.J_ECODE)

    override fun <T : BaseResponse2<*>> post(path: String, params: HashMap<String, String>, baseModelCallback2: BaseModelCallback2<T>) = postJson(path, params, baseModelCallback2)
    override fun <T> get(path: String, callback: AbsCallback<T>) = throw UnsupportedOperationException(path)
    override fun upload(path: String, tag: Any, params: HashMap<String, String>, filePaths: List<String>, callback: BaseModelCallback2<StringArrayResponse2>) = throw UnsupportedOperationException(path)
    override fun <T : BaseResponse2<*>> upload(path: String, params: Map<String, String>, files: List<File>, callback: BaseModelCallback2<T>) = throw UnsupportedOperationException(path)
    override fun post(path: String, params: JSONObject, callback: AbsCallback<String>) = throw UnsupportedOperationException(path)
    override suspend fun jsonPost(path: String, params: JSONObject): JSONObject = throw UnsupportedOperationException(path)
}
