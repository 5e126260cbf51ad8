/*
 * Callback reporting either success or error, both without arguments.
 */
package com.talrira.feature.personal.callback

interface ISecondCheckCallback {
    fun onSuccess()

    fun onError()
}
