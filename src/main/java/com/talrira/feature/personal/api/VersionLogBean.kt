/*
 * Serializable bean that copies its four constructor arguments into mutable nullable properties,
 * while version and publishDate must be non-null at construction.
 */
package com.talrira.feature.personal.api

import java.io.Serializable

class VersionLogBean(
    version: String,
    memo: String?,
    publishDate: String,
    timestamp: String?
) : Serializable {
    var version: String? = version

    var publishDate: String? = publishDate

    var memo: String? = memo

    var timestamp: String? = timestamp
}
