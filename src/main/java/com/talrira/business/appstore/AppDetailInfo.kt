/*
 * Mutable app detail record with a required name and a nullable icon, returned by
 * IAppStoreProvider.getAppDetail.
 */
package com.talrira.business.appstore

data class AppDetailInfo(
    var name: String,
    var icon: String?
)
