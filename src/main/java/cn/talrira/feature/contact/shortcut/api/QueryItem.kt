package cn.talrira.feature.contact.shortcut.api

import java.io.Serializable

/**
 * One pinned department shortcut from "i/shortcut/query.token": the department id and its
 * status, "ENABLED" or "DISABLED".
 */
data class QueryItem(
    var departmentId: String? = null,
    var status: String? = null
) : Serializable
