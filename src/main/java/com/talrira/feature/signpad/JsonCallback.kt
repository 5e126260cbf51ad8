/*
 * Reads an OkGo response body as JSON with Gson and turns it into T, using the Type or Class given
 * at construction. Subclasses only supply onSuccess and onError.
 */
package com.talrira.feature.signpad

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.lzy.okgo.callback.AbsCallback

import java.lang.reflect.Type

import okhttp3.Response

abstract class JsonCallback<T>(private val type: Type? = null, private val clazz: Class<T>? = null)
    : AbsCallback<T>() {
    override fun convertSuccess(response: Response?): T? {
        // Stays null when there is no body or neither type nor clazz was given.
        var result: T? = null
        val responseBody = response?.body()
        responseBody?.let { body ->
            val gson = Gson()
            val jsonReader = JsonReader(body.charStream())
            type?.let {
                result = gson.fromJson<T>(jsonReader, it)
            }
            clazz?.let {
                result = gson.fromJson<T>(jsonReader, it)
            }
        }
        return result
    }
}
