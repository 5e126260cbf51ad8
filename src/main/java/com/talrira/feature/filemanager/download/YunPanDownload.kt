package com.talrira.feature.filemanager.download

import java.util.concurrent.ConcurrentHashMap

/**
 * Cloud-disk downloads running now, keyed by file id, so one file is not downloaded twice at once.
 */
object YunPanDownload {
    val taskMap = ConcurrentHashMap<String, Thread>()
}
