/*
 * Reports true only when the build config's "setUIVersion" string is "ui2"; it defaults to "ui1".
 */
@file:JvmName("AddressListFragment2Kt")
package com.mivinia.call.fragment

import cn.talrira.util.BuildConfigUtil

fun isUi2(): Boolean {
    return BuildConfigUtil.getString("setUIVersion", "ui1") == "ui2"
}
