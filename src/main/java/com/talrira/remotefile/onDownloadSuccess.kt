/*
 * Carries a downloaded file from FileDownloadActivity to the plugin's subscriber.
 */
package com.talrira.remotefile

import java.io.File

data class onDownloadSuccess(
    val file: File
)
