/*
 * Callback for a download: the resulting file on success, a possibly null path on failure.
 */
package com.talrira.feature.appstore

import java.io.File

interface IAppDownload {
    fun onSuccess(file: File)

    fun onFail(path: String?)
}
