package com.talrira.feature.appstore

/**
 * Holds the same three type strings as AppStoreContact; both must keep matching values.
 */
class AppType {
    companion object {

        /**
         * 应用类型 = h5在线应用
         */
        val H5ONLINE = "H5OL"

        /**
         * 应用类型 = h5离线应用
         */
        val H5OFFLINE = "H5OFL"

        /**
         * 应用类型 = 原生应用
         */
        val NATIVEAPP = "native"
    }
}
