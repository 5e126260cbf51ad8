package cn.talrira.im.feature.login.lib

/**
 * @description 枚举定义
 */

enum class LoginMode(val   value:String) {
    /**
     * 第三方用户登录
     */
    LOGIN_MODE_THIRDTOKEN("thirdToken"),
    /**
     * 短信验证码登录
     */
    LOGIN_MODE_SMSCODE("mobileCode"),
    /**
     * 账号密码形式登录
     */
    LOGIN_MODE_USERNAME("usernamePwd"),
    /**
     * Zhuyunsdk登录
     */
    LOGIN_MODE_BAMBOOCLOUD_EPASS("zhuyunSDK")
}
