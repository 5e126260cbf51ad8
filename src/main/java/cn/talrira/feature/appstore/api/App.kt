package cn.talrira.feature.appstore.api

import java.io.Serializable

/**
 * App details as returned by i/appstore/getAppDetail; only the chat extension entries are read.
 */
data class App(
    val id: String?,
    val name: String?,
    val chatExtendEntries: List<ChatExtendEntry>?,
) : Serializable {
    /**
     * An entry the app adds to the chat extension panel.
     */
    data class ChatExtendEntry(
        val extendId: String,
        val name: String,
        val addressParam: Boolean,
        val userTokenAlias: String,
        val appAddress: String,
    ) : Serializable
}
