package com.talrira.util

/**
 * A file of "my files" (downloaded from chats, web or the cloud disk) as handed between the web
 * container and the file manager. localPath may also hold a remote url.
 */
class MyFileBean(
    var id: String? = null,
    var name: String? = null,
    var size: Long? = null,
    var time: Long? = null,
    var localPath: String? = null,
    var type: String? = null,
    var fileUrl: String? = null,
    var bytes: Long = 0L
)
