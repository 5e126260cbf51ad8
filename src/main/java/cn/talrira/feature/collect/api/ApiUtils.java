/*
 * Deprecated helpers for the favorites endpoints. Create, query, delete and update each build a
 * small param object and post it, either through the ApiUtilsBase companion or directly through
 * the business API's postJson. The direct calls use a BaseModelCallback2. On success it first asks
 * a throwaway ApiUtils from the api package whether the response is an API-level error, and routes
 * that case to callback.onError; otherwise it calls callback.onSuccess. Transport failures also
 * end in onError.
 */
package cn.talrira.feature.collect.api;

import android.app.Activity;

import com.talrira.business.BusinessContext;
import com.talrira.common.ICallback;
import com.talrira.feature.personal.api.DeleteCollectParam;
import com.talrira.feature.personal.api.GetCollectResponse;
import com.talrira.im.api.base.BaseModelCallback2;
import com.talrira.im.utils.AllCollectParam;
import com.talrira.plugins.api.DetailscollectParam;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

@Deprecated
public class ApiUtils extends ApiUtilsBase {
    public static void createcollect(Activity context, String id, String path, ICallback callback) {
        DetailscollectParam fullParam = new DetailscollectParam();
        // The id is sent as the favorite's title and the path as its address.
        fullParam.title = id;
        fullParam.address = path;
        ApiUtilsBase.Companion.createcollect(context, "i/favorite/create", fullParam, callback);
    }

    /**
     * 获取收藏夹列表
     */
    public static void getCollectList(android.content.Context context, final ICallback callback) {
        PrivacyGetParam param = new PrivacyGetParam();
        // Timestamp is the string 0, the same value updatecollect puts in its map.
        param.timestamp = "0";
        final com.talrira.api.ApiUtils utils = new com.talrira.api.ApiUtils(context);
        BusinessContext.Companion.getApi().postJson("i/favorite/query.token", param, new BaseModelCallback2<GetCollectResponse>(GetCollectResponse.class) {
            @Override
            public void onSuccess(GetCollectResponse response, okhttp3.Call call, Response response2) {
                super.onSuccess(response, call, response2);
                // When this returns true the caller gets onError and nothing is saved.
                if (utils.showApiSucceedErrorToast(response)) {
                    callback.onError();
                } else {
                    // The caller gets the raw data first; saving happens afterwards, and any
                    // exception from it is only printed, never reported to the callback.
                    callback.onSuccess(response.getData());
                    try {
                        List<AllCollectParam> activeCollect = new ArrayList<>();
                        List<AllCollectParam> collects = new ArrayList<>();
                        List<AllCollectParam> data = response.getData();
                        // Every entry goes into collects whatever its status, so with two entries,
                        // one ENABLED and one not, saveCollect receives both.
                        for (int i = 0; i < data.size(); i++) {
                            AllCollectParam param = data.get(i);
                            if ("ENABLED".equals(param.getStatus())) {
                                activeCollect.add(param);
                            }
                            collects.add(param);
                        }
                        ApiUtilsBase.Companion.saveCollect(collects);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(okhttp3.Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callback.onError();
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter(GetCollectResponse getCollectResponse, Exception e) {
                super.onAfter(getCollectResponse, e);
            }
        });
    }


    public static void deleteCollect(Activity context, String id, final ICallback callback) {
        DeleteCollectParam param = new DeleteCollectParam();
        param.id = id;
        final com.talrira.api.ApiUtils utils = new com.talrira.api.ApiUtils(context);
        // The delete reply is parsed as SetPasswordResponse2, which adds nothing to BaseResponse2,
        // so only the common fields and getData are used.
        BusinessContext.Companion.getApi().postJson("i/favorite/delete", param, new BaseModelCallback2<SetPasswordResponse2>(SetPasswordResponse2.class) {
            @Override
            public void onSuccess(SetPasswordResponse2 setPasswordResponse, okhttp3.Call call, Response response2) {
                super.onSuccess(setPasswordResponse, call, response2);
                if (utils.showApiSucceedErrorToast(setPasswordResponse)) {
                    callback.onError();
                } else {
                    callback.onSuccess(setPasswordResponse.getData());
                }
            }

            @Override
            public void onError(okhttp3.Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callback.onError();
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter(SetPasswordResponse2 setPasswordResponse, Exception e) {
                super.onAfter(setPasswordResponse, e);
            }
        });
    }


    public static void updatecollect(Activity context, ICallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", "0");
        // Same query endpoint as getCollectList, but sent as a plain map, with the reply handled
        // entirely by the companion.
        ApiUtilsBase.Companion.updatecollect(context, "i/favorite/query.token", params, callback);
    }
}
