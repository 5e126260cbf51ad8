/*
 * Callback pair that carries one request's JSON result or failure message.
 */
package com.talrira.feature.haikangmonitor.api

import org.json.JSONObject

interface IHaikangmonitorRequest {
    fun onSuccess(response: JSONObject)
    fun onFail(errorMessage: String?)
}
