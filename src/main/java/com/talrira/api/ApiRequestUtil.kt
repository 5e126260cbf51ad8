/*
 * Wraps OkGo for JSON POSTs, file downloads and multipart uploads, attaching an Emp-Info header to
 * POSTs and uploads and resolving relative API paths through CommonContext's check-api callback.
 * Responses from postWithJsonParams and upload go through the same envelope parsing: code, msg and
 * timestamp are required, page and data are optional, and only code 200 reaches
 * IApiRequest.onSuccess. Downloads report through IApiDownload instead. A Boolean result only says
 * whether a request was started, never whether it succeeded.
 */
package com.talrira.api

import android.text.TextUtils
import com.talrira.api.bean.ApiPage
import com.talrira.common.CommonContext
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.callback.StringCallback
import okhttp3.Call
import okhttp3.Response
import java.io.File

public class ApiRequestUtil {

    companion object {
        /**
         * 拼接完整请求地址
         */
        public fun makeUrl(api: String): String = CommonContext.getComonCheckApiCallback().makeUrl(api)

        /**
         * emp-info请求头
         */
        public fun makeAppAgentInfo(): String = CommonContext.getComonCheckApiCallback().makeAppAgentInfo()

        /**
         * post请求需要将参数封装为JsonObject
         */
        public fun postWithJsonParams(api: String, paramJson: JsonObject?, reqCallback: IApiRequest) {
            // A null paramJson is sent as an empty JSON object body.
            val jsonParams = paramJson ?: JsonObject()
            // The api is always passed through makeUrl here, unlike upload, which leaves absolute
            // URLs untouched.
            OkGo.post(makeUrl(api))
                .headers("Emp-Info", makeAppAgentInfo())
                .upJson(jsonParams.toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(body: String?, call: Call?, response: Response?) {
                        try {
                            // An empty body is reported as onFail with code 0.
                            if (TextUtils.isEmpty(body)) {
                                reqCallback.onFail("empty response body", 0)
                                return
                            }
                            // Malformed JSON, or a body that is an array or a primitive, throws
                            // here or on asJsonObject; the catch below reports it as onFail with
                            // code 0.
                            val tokenResponse: JsonElement = JsonParser().parse(body)
                            val asJsonObject = tokenResponse.asJsonObject
                            if (asJsonObject == null || asJsonObject.isJsonNull) {
                                return
                            }
                            // If code, msg or timestamp is missing or JSON null, the call throws,
                            // so the response ends in onFail with code 0.
                            val code = tokenResponse.asJsonObject.get("code").asInt
                            val msg = tokenResponse.asJsonObject.get("msg").asString
                            val timestamp = tokenResponse.asJsonObject.get("timestamp").asString
                            var page: ApiPage? = null
                            // A malformed page is swallowed and leaves page null rather than
                            // failing the request; page is only delivered on success.
                            if (tokenResponse.asJsonObject.has("page"))
                                try {
                                    page = Gson().fromJson(
                                        tokenResponse.asJsonObject.getAsJsonObject("page"),
                                        ApiPage::class.java
                                    )
                                } catch (e: Exception) {

                                }

                            // A non-200 code forwards the server's own msg and code, e.g.
                            // {"code":401,"msg":"expired",...} gives onFail("expired", 401).
                            if (code != 200) {
                                reqCallback.onFail(msg, code)
                                return
                            }
                            // data is only passed on when it is an object or an array. A string, a
                            // number or a JSON-null data gives dataObj null, though the caller can
                            // still read it through allJsonObj.
                            var dataObj: JsonElement? = null
                            if (tokenResponse.asJsonObject.has("data") && !tokenResponse.asJsonObject.get(
                                    "data"
                                ).isJsonNull) {
                                if (tokenResponse.asJsonObject.get("data").isJsonObject || tokenResponse.asJsonObject.get(
                                        "data"
                                    ).isJsonArray) dataObj =
                                    tokenResponse.asJsonObject.get("data")
                            }
                            // Anything thrown from the caller's onSuccess, such as the declared
                            // JSONException, is caught below, so the same callback then also
                            // receives onFail with code 0.
                            reqCallback.onSuccess(dataObj, page, timestamp, tokenResponse.asJsonObject)
                        } catch (e: Exception) {
                            reqCallback.onFail(e.toString(), 0)
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        // Transport and HTTP errors always use code 0; if e is null, Kotlin's
                        // toString yields the text "null".
                        reqCallback.onFail(e.toString(), 0)
                    }
                })
        }

        public fun download(
            url: String?,
            dirPath: String?,
            filename: String?,
            callback: IApiDownload
        ) :Boolean{
            // The companion object itself serves as the OkGo tag, so every download started
            // through this overload shares one tag.
            return download(this,url,dirPath,filename,callback)
        }

        /**
         * tag is attached to the OkGo request so the request can be identified by it later.
         */
        public fun download(
            tag: Any,
            url: String?,
            dirPath: String?,
            filename: String?,
            callback: IApiDownload
        ) : Boolean{
            // Rejects a missing url or dirPath by returning false, without calling the callback.
            if (url.isNullOrEmpty() || dirPath.isNullOrEmpty()) {
                return false
            }
            var file: File? = null
            try {
                file = File(dirPath)
                if (!file.exists()) {
                    // The result of mkdirs is ignored; the exists check below catches a directory
                    // that could not be created.
                    file.mkdirs()
                }
            } catch (e: Exception) {
                callback.onFail("path error!!")
                return false
            }
            // Unlike the null check above, path failures both call onFail and return false.
            if (!file.exists()) {
                callback.onFail("path error!!")
                return false
            }
            OkGo.get(url).tag(tag)
                .execute(object : FileCallback(file.absolutePath, filename) {
                    // This file parameter shadows the directory and is the saved download.
                    override fun onSuccess(file: File, call: Call, response: Response) {
                        callback.onSuccess(file)
                    }

                    override fun downloadProgress(
                        currentSize: Long,
                        totalSize: Long,
                        progress: Float,
                        networkSpeed: Long
                    ) {
                        callback.downloadProgress(currentSize, totalSize, progress, networkSpeed)
                    }

                    override fun onError(call: Call?, response: Response?, e: java.lang.Exception?) {
                        // The message can be null, for example when e itself is null.
                        callback.onFail(e?.message)
                    }
                })
            return true
        }

        public fun uploadFile(
            url: String?,
            paramJson: JsonObject?,
            filePath: String?,
            reqCallback: IApiRequest
        ) : Boolean{
            // A single path is wrapped in a one-element list; a null or empty path returns false
            // without calling reqCallback.
            return if (!filePath.isNullOrEmpty()) {
                uploadFiles(url, paramJson, ArrayList<String>().apply {
                    add(filePath)
                }, reqCallback)
            } else false
        }

        public fun uploadFiles(
            url: String?,
            paramJson: JsonObject?,
            filesPath: List<String>?,
            reqCallback: IApiRequest
        ): Boolean {
            // Paths whose file does not exist are skipped without notice. For ["a.jpg" (present),
            // "b.jpg" (absent)] only a.jpg is sent, and if none exist, upload returns false.
            if (!filesPath.isNullOrEmpty()) {
                val files = ArrayList<File>()
                filesPath.forEach {
                    val file = File(it)
                    if (file.exists()) {
                        files.add(file)
                    }
                }
                return upload(url, paramJson, files, reqCallback)
            }
            return false
        }

        public fun upload(
            url: String?,
            paramJson: JsonObject?,
            files: List<File>?,
            reqCallback: IApiRequest
        ): Boolean {
            // Returns false without calling reqCallback when there is no url or no file.
            if (url.isNullOrEmpty() || files.isNullOrEmpty()) {
                return false
            }
            val url = if (!url.contains(Regex("http://|https://"))) {
                makeUrl(url)
            } else url

            val jsonParams = paramJson ?: JsonObject()
            val gson = Gson()
            // Params become form fields with string values. Numbers turn into their text, but a
            // nested object or array value throws here, out of upload itself rather than through
            // reqCallback.
            val map = gson.fromJson<HashMap<String, String>>(
                jsonParams,
                object : TypeToken<HashMap<String, String?>>() {}.type
            )
            OkGo.post(url)
                .headers("Emp-Info", makeAppAgentInfo())
                .params(map, true)
                .addFileParams("file", files)
                .execute(object : StringCallback() {
                    override fun onSuccess(body: String?, call: Call?, response: Response?) {
                        try {
                            // The response is handled exactly as in postWithJsonParams: an empty
                            // body, a parse error or a callback exception gives code 0, and a
                            // non-200 code gives the server's msg and code.
                            if (TextUtils.isEmpty(body)) {
                                reqCallback.onFail("empty response body", 0)
                                return
                            }
                            val tokenResponse: JsonElement = JsonParser().parse(body)
                            val asJsonObject = tokenResponse.asJsonObject
                            if (asJsonObject == null || asJsonObject.isJsonNull) {
                                return
                            }
                            val code = tokenResponse.asJsonObject.get("code").asInt
                            val msg = tokenResponse.asJsonObject.get("msg").asString
                            val timestamp = tokenResponse.asJsonObject.get("timestamp").asString
                            var page: ApiPage? = null
                            if (tokenResponse.asJsonObject.has("page"))
                                try {
                                    page = Gson().fromJson(
                                        tokenResponse.asJsonObject.getAsJsonObject("page"),
                                        ApiPage::class.java
                                    )
                                } catch (e: Exception) {

                                }
                            if (code != 200) {
                                reqCallback.onFail(msg, code)
                                return
                            }
                            var dataObj: JsonElement? = null
                            if (tokenResponse.asJsonObject.has("data") && !tokenResponse.asJsonObject.get(
                                    "data"
                                ).isJsonNull) {
                                if (tokenResponse.asJsonObject.get("data").isJsonObject || tokenResponse.asJsonObject.get(
                                        "data"
                                    ).isJsonArray) dataObj =
                                    tokenResponse.asJsonObject.get("data")
                            }
                            reqCallback.onSuccess(dataObj, page, timestamp, tokenResponse.asJsonObject)
                        } catch (e: Exception) {
                            reqCallback.onFail(e.toString(), 0)
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        reqCallback.onFail(e.toString(), 0)
                    }
                })
            // true only means the request was queued; the result arrives through reqCallback.
            return true
        }
    }
}
