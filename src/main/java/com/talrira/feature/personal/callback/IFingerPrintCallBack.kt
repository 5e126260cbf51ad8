/*
 * Callback with three argument-free outcomes: success, error and a disabled state.
 */
package com.talrira.feature.personal.callback

interface IFingerPrintCallBack {
    fun onSucess()

    fun onError()

    fun onDisable()
}
