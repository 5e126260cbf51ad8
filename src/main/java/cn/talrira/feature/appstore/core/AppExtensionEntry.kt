/*
 * Value holding one app extension entry's id, name, address flag, token alias and address.
 */
package cn.talrira.feature.appstore.core

data class AppExtensionEntry(
    val id: String,
    val name: String,
    val addressParam: Boolean,
    val userTokenAlias: String,
    val appAddress: String
)
