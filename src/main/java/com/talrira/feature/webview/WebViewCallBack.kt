package com.talrira.feature.webview

import org.json.JSONObject

/**
 *类说明：网页应用回调
 *
 */
interface WebViewCallBack {
    /**
     *@param res 回调参数
     */
    fun success(res: JSONObject)

    /**
     * Receives the error payload as a JSONObject, mirroring success.
     */
    fun error(err: JSONObject)
}
