/*
 * Returns the raw response body as a string after checking it for a kick-offline code.
 */
package com.talrira.im.api.base;

import com.lzy.okgo.convert.StringConvert;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class BaseStringCallback extends AbsCallbackWithDeviceCheck<String> {
    public BaseStringCallback() {

    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        String s = StringConvert.create().convertSuccess(response);
        try {
            JSONObject data = new JSONObject(s);
            int code = data.getInt("code");
            // Only a top-level integer "code" equal to 403 calls onOffLine. The body is returned
            // unchanged either way.
            if (code == KICK_OFF_LINE) {
                onOffLine(response);
            }
        } catch (Exception e) {
            // 非 JSON 响应，不做下线检查
        }
        response.close();
        return s;
    }
}
