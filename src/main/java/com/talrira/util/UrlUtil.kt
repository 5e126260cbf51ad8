package com.talrira.util

/**
 * Checks on addresses handed over by the server.
 */
object UrlUtil {
    /**
     * True for an http or https address.
     */
    @JvmStatic
    fun isWebUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) {
            return false
        }
        val lower = url.trim().lowercase()
        return lower.startsWith("http://") || lower.startsWith("https://")
    }
}
