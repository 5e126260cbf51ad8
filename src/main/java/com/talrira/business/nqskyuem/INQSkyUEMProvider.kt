/*
 * Contract for verifying a user ID asynchronously, reporting through success or error callbacks.
 */
package com.talrira.business.nqskyuem

import android.content.Context

interface INQSkyUEMProvider {
    fun verifyUserId(context: Context, userId: String, callback: Callback)

    interface Callback {
        fun sucess()
        fun error(code: Int, msg: String?)
    }
}
