package com.talrira.feature.login

import cn.talrira.util.BuildConfigUtil

const val CYCLE_GROUP_LOGIN_ACTIVITY = "LoginActivity"


fun useGxq(): Boolean {
    return BuildConfigUtil.getBoolean("useGXQ", false)
}
