/*
 * Sends a JSON POST through the business API and screens each successful response for a forced
 * logout before passing it on. A body with code 403 shows its msg as a toast and posts a logout
 * event on the default EventBus; any other code reaches the caller's onSuccess with the raw body,
 * and transport errors reach onError unchanged.
 */
package com.talrira.util;

import android.util.Log;

import com.talrira.business.BusinessContext;
import com.talrira.business.api.IApi;
import com.talrira.im.event.EventManager;
import com.talrira.im.utils.ToastUtils;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OkGoUtils {
    public static void post(String url, JSONObject jsonObject, AbsCallback<String> callback){
        final IApi api = BusinessContext.Companion.getApi();

        // With no API registered the request is not sent and callback is never called.
        if (api != null) {
            api.post(url, jsonObject, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The body is parsed twice; a missing "code" or "msg" field, or a body that is
                    // not JSON, is reported to callback.onError.
                    int code;
                    String msg;
                    try {
                        code = new JsonParser().parse(s).getAsJsonObject().get("code").getAsInt();
                        msg = new JsonParser().parse(s).getAsJsonObject().get("msg").getAsString();
                    } catch (RuntimeException e) {
                        callback.onError(call, response, e);
                        return;
                    }
                    // 403 强制登出
                    if (code == 403){
                        Log.d("aaaaa","403");
                        ToastUtils.show(msg);
                        EventBus.getDefault().post(new EventManager.OnRNLogout());
                    } else {
                        callback.onSuccess(s,call,response);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    callback.onError(call,response,e);
                }
            });
        }
    }
}
