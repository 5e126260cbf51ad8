/*
 * Maps an API chat extension entry field by field into an AppExtensionEntry.
 */
package cn.talrira.feature.appstore.core

import cn.talrira.feature.appstore.api.App

fun App.ChatExtendEntry.toEntity() = AppExtensionEntry(
    this.extendId,
    this.name,
    this.addressParam,
    this.userTokenAlias,
    this.appAddress,
)
