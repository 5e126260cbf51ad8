/*
 * Callback pair: a string code on success, or an error message on failure.
 */
package com.talrira.business.xinan

interface IXinanConfigListener {
    fun onSuccess(code: String)
    fun onConfigFailed(errMsg: String)
}
