/*
 * A deprecated list of login modes. Each mode carries the typeName string that names it, covering
 * ticket, SMS code, username and password, third-party token and SDK login.
 */
package com.talrira.feature.login

@Deprecated("", ReplaceWith("cn.talrira.im.feature.login.lib.LoginMode"))
enum class LoginTypeEnum(val typeName: String) {
    LOGIN_MODE_TICKET("ticket"), //票证登录
    LOGIN_MODE_SMSCODE("mobileCode"), //短信验证码
    LOGIN_MODE_USERNAME("usernamePwd"), //用户名密码
    LOGIN_MODE_THIRDTOKEN("thirdToken"), //第三方token登录
    LOGIN_MODE_BAMBOOCLOUD_EPASS("zhuyunSDK"), // 竹云ePass登录
}
