/*
 * Turns native plugin results into page callbacks. Each outcome looks up a function by name in the
 * options object (error, success or a custom event name) and, if the page supplied it, calls it
 * with a map. org.json payloads are converted through their string form into fastjson values
 * before being passed on.
 */
package cn.talrira.emp.service.jsapi.api;

import com.alibaba.fastjson.JSON;
import com.talrira.jsapi.ICallbackContext;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsApiCallbackContext implements ICallbackContext {
    private JSApiObject options;

    public JsApiCallbackContext(JSApiObject options) {
        this.options = options;
    }

    @Override
    public void error(String message) {
        error(message, null);
    }

    @Override
    public void error(String message, String code) {
        //js侧回调失败
        JSApiFunction errorFun = options.getFunction("error");
        // Without an error function the call is dropped; code is null when it comes from the
        // one-argument error.
        if (errorFun != null) {

            Map<String, Object> returnValue = new HashMap<String, Object>();
            returnValue.put("msg", message);
            returnValue.put("code", code);
            errorFun.call(returnValue);
        }
    }

    @Override
    public void success(JSONObject object) {
        //js侧回调成功
        JSApiFunction successFunc = options.getFunction("success");
        if (successFunc != null) {
            // The object goes through toString so that the page receives a fastjson map instead of
            // an org.json object.
            successFunc.call(JSON.parseObject(object.toString()));
        }
    }

    @Override
    public void success(JSONArray array) {
        //js侧回调成功
        JSApiFunction successFunc = options.getFunction("success");
        if (successFunc != null) {
            // A page function is called with a map, so the parsed array goes under "data".
            Map<String, Object> returnValue = new HashMap<String, Object>();
            returnValue.put("data", JSON.parseArray(array.toString()));
            successFunc.call(returnValue);
        }
    }

    @Override
    public void event(String event, JSONObject object) {
        //js侧事件回调
        JSApiFunction successFunc = options.getFunction(event);
        if (successFunc != null) {
            successFunc.call(JSON.parseObject(object.toString()));
        }
    }

    @Override
    public String getInstanceId() {
        // Each call yields a fresh random UUID, so two calls on the same context return different
        // ids.
        return UUID.randomUUID().toString();
    }
}
