package com.talrira.feature.newlock.pin

import cn.talrira.util.BuildConfigUtil

fun usePin(): Boolean {
    return BuildConfigUtil.getBoolean("lock_use_pin", false)
}
