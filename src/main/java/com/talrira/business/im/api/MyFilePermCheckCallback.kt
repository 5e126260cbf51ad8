/*
 * Callback that receives a file path result, which may be null.
 */
package com.talrira.business.im.api

interface MyFilePermCheckCallback {
    fun onResult(path: String?)
}
