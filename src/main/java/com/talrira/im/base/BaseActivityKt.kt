/*
 * True only when the setUIVersion build setting reads ui2; the default is ui1.
 */
package com.talrira.im.base

import cn.talrira.util.BuildConfigUtil

val isUi2: Boolean
    get() = BuildConfigUtil.getString("setUIVersion", "ui1") == "ui2"
