/*
 * Request body pairing a mobile number with a verification code.
 */
package com.talrira.feature.personal.api;

import java.io.Serializable;

public class CheckCodeParam implements Serializable{
    public String mobile;       //手机号码
    public String code;        //验证码
}
