/*
 * Callback for a JSON request: a nullable result on success, an optional path string on failure.
 */
package com.talrira.feature.appstore

import org.json.JSONException
import org.json.JSONObject

interface IAppstoreRequest{
    @Throws(JSONException::class)
    fun onSuccess(res: JSONObject?);
    fun onFail(path: String?)
 }
