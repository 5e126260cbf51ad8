/*
 * Holds the string keys for the login preferences file and for the stored username and token.
 */
package com.talrira.feature.login

internal object LoginConfig {
    internal val FG_LOGIN = "fg_login" //存储在sp文件中的名称
    internal val LOGIN_USERNAME = "login_username" // 登录使用的账户名称
    internal val LOGIN_TOKEN = "login_token" // 登录使用的Ticket
}
