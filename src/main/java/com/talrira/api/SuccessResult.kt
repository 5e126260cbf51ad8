package com.talrira.api

/**
 * Envelope of a backend reply: code 200 means success, msg carries the server message and data
 * the payload.
 */
open class SuccessResult<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}
