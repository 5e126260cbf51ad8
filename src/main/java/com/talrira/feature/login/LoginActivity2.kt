package com.talrira.feature.login

import cn.talrira.util.BuildConfigUtil

fun isLogoutToLogin(): Boolean {
    return BuildConfigUtil.getBoolean("login_logout_to_login", false)
}
