/*
 * Receives either possibly-null response data or the failure exception.
 */
package cn.talrira.signpad.api

interface ISignPadCallback {
    fun onSuccess(data: SignPadResponseData?)
    fun onError(error: Exception)
}
