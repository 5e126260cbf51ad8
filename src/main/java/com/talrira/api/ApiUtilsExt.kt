package com.talrira.api

/**
 * Shows the request-failure toast through the helper; does nothing when there is no helper.
 */
fun ApiUtils2?.showApiErrorToast() {
    this?.showApiErrorToast(true)
}
