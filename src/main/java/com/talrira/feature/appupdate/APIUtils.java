/*
 * Deprecated helper for update-related server calls. checkAppUpdate only forwards to the
 * registered AppUpdateContext. sendActiveUser sends a GET with the common user parameters and a
 * did header. Both read AppUpdateContext.instance, so AppUpdateContext.init must run first.
 */
package com.talrira.feature.appupdate;

import android.text.TextUtils;

import com.talrira.im.api.CheckAppUpdateResponse;
import com.talrira.im.api.base.BaseModelCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import okhttp3.Response;

@Deprecated
public class APIUtils {
    private static APIUtils instance;
    private static final String UID = "uid";
    private static final String DID = "did";

    /**
     * Lazily creates one shared instance on the first call.
     */
    public static APIUtils getInstance() {
        if (instance == null) {
            instance = new APIUtils();
        }
        return instance;
    }

    public void checkAppUpdate(final String version, final BaseModelCallback<CheckAppUpdateResponse> callback) {
        AppUpdateContext.instance.checkAppUpdate(version, callback);
    }

    /**
     * uid is always put; usertoken is added only when it is non-empty.
     */
    private Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put(UID, AppUpdateContext.instance.getUserId());
        String userToken = AppUpdateContext.instance.getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            params.put("usertoken", userToken);
        }
        return params;
    }

    /**
     * Joins the entries as key=value pairs separated by &, URL-encoding each value in UTF-8, then
     * drops the leading &. For example, {uid=7} gives uid=7 and an empty map gives an empty
     * string. On an encoding failure the trace is printed and the pairs built so far are returned.
     */
    private String genParamsStr(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> temp : params.entrySet()) {
                String value = null;
                if (!TextUtils.isEmpty(temp.getValue()))
                    value = URLEncoder.encode(temp.getValue(), "utf-8");
                sb.append("&").append(temp.getKey()).append("=").append(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.length() > 0 ? sb.substring(1) : "";
    }

    public void sendActiveUser() throws IOException {
        HashMap<String, String> params = new HashMap<>();
        params.putAll(getCommonParams());
        // execute() runs the request before returning and throws IOException on failure. The body
        // is closed because its content is not read.
        Response response = ((GetRequest) OkGo.get(AppUpdateContext.instance.getApiUrl("statistics/zoomlion/launch"))
                .headers(DID, AppUpdateContext.instance.getDid())).params(params,true).execute();
        if (response.body() != null) {
            response.body().close();
        }
    }

    /**
     * Holds a user id and a JSON array; the private constructor lets only APIUtils create it.
     */
    public class PostData {
        private String userId;
        private JSONArray data;

        private PostData() {

        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setData(JSONArray data) {
            this.data = data;
        }
    }


}
