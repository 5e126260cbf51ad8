/*
 * Callbacks for ApiRequestUtil requests: onSuccess gets data, page, timestamp and the whole
 * envelope, and onFail gets a message and the server code, or 0 for local errors.
 */
package com.talrira.api

import com.talrira.api.bean.ApiPage
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.json.JSONException

public interface IApiRequest {
    @Throws(JSONException::class)
    public fun onSuccess(dataObj: JsonElement?, page: ApiPage?, timestamp: String?, allJsonObj: JsonObject?)
    public fun onFail(msg: String?, code: Int)
}
