/*
 * Both methods post a JSON body holding the mobile number to "am/sec/sendCode" through
 * LoginContext.instance.
 */
package com.talrira.feature.login;

import com.talrira.common.ICallback;
import com.talrira.im.api.base.BaseResponse2;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class APIUtils extends APIUtils2 {

    /**
     * 获取验证码
     */
    public void getSmsCode(final String mobile, final ICallback<BaseResponse2<String>> callback) {
        // Gson quotes and escapes the number, so "123" yields {"mobile":"123"}.
        LoginContext.instance.postString("am/sec/sendCode", "{\"mobile\":" + new Gson().toJson(mobile) + "}", callback);
    }

    /**
     * Same request built from a map and sent through sendCode with an untyped callback.
     */
    public void verification(final String mobile, final ICallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        String json = new Gson().toJson(param);
        LoginContext.instance.sendCode("am/sec/sendCode", json, callback);
    }
}
