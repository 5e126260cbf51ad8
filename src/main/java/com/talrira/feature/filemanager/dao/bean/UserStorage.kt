package com.talrira.feature.filemanager.dao.bean

/**
 * The user's cloud-disk quota as display texts (e.g. "12MB" of "2GB") and the server timestamp of
 * the last listing, sent back to ask only for changes.
 */
class UserStorage(
    var used: String? = null,
    var total: String? = null,
    var timestamp: Long = 0
)
