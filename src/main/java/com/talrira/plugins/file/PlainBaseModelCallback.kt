package com.talrira.plugins.file

import com.lzy.okgo.callback.AbsCallback
import okhttp3.Call
import okhttp3.Response

/**
 * Hands the response body on as it came, without parsing it or checking a business error code.
 */
open class PlainBaseModelCallback<T> : AbsCallback<T>() {

    @Suppress("UNCHECKED_CAST")
    override fun convertSuccess(response: Response): T {
        val body = response.body()?.string()
        response.close()
        return body as T
    }

    override fun onSuccess(t: T, call: Call, response: Response) {
    }
}
