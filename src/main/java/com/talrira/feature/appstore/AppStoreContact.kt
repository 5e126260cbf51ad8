/*
 * Holds shared constants: three list codes and three app-type strings, which equal the values in
 * AppType.
 */
package com.talrira.feature.appstore

class AppStoreContact {
    companion object {
        val APP_LIST = 1001
        val GROUP_LIST = 1002
        val CONTACT_LIST = 1003

        /**
         * 应用类型 = h5在线应用
         */
        val APP_TYPE_H5OL = "H5OL"

        /**
         * 应用类型 = h5离线应用
         */
        val APP_TYPE_H5OFL = "H5OFL"

        /**
         * 应用类型 = 原生应用
         */
        val APP_TYPE_NATIVE = "native"
    }
}
