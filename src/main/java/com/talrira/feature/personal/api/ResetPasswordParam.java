/*
 * Password-reset body: username, mobile, verification code and new password, all filled by
 * ApiUtils.resetPassWord.
 */
package com.talrira.feature.personal.api;

import java.io.Serializable;

public class ResetPasswordParam implements Serializable{
    /**
     * username : 测试
     * code : 111111
     * password : 11111111
     */

    public String username;
    public String mobile;
    public String code;
    public String password;
}
