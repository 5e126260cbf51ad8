package com.talrira.business.app

/**
 * Value describing one app; only installed and operationType are non-null.
 */
data class AppInfo (
    val type: String?,
    val id: String?,
    val name: String?,
    val accessUrl: String?,
    val installed: Boolean,
    val operationType: String
)
