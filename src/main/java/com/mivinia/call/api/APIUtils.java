/*
 * Lazily created singleton that sends custom contact group requests through OkGo. Each method
 * builds the full URL with AppUtils.getApiUrl and adds an Emp-Info header holding the JSON of a
 * UserAgent built from the current token and device id. Write operations POST a JSON body, while
 * list and detail queries use GET with query parameters. Each request runs asynchronously, and its
 * parsed result goes to the caller's BaseModelCallback.
 */
package com.mivinia.call.api;

import android.text.TextUtils;

import cn.talrira.feature.contact.ContactApi;

import com.alibaba.fastjson.JSON;
import com.talrira.im.api.UserAgent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.mivinia.call.api.base.BaseModelCallback;
import com.mivinia.call.api.base.BaseResponse;
import com.mivinia.call.bridge.AppUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口调用封装
 */

@Deprecated
public class APIUtils extends ContactApi {

    public static APIUtils instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static APIUtils getInstance() {
        if (null == instance) {
            instance = new APIUtils();
        }
        return instance;
    }

    /**
     * 删除自定义组
     *
     * @param groupId
     * @param callback
     */
    public void delCustomGroup(String groupId, BaseModelCallback<BaseResponse> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        // The body is the JSON of the map, e.g. {"groupId":"g1"}.
        PostRequest headers = OkGo.post(AppUtils.getApiUrl("i/custgroup/delete"))
                .headers("Emp-Info", headerUserAgent());
        PostRequest content = headers.upJson(JSON.toJSONString(params));
        content.execute(callback);
    }

    /**
     * 获取个人所有自定义组
     *
     * @param callback
     */
    @Override
    public void getCustomGroupList(BaseModelCallback<CustomGroupListResponse> callback) {

        // The map stays empty, so this GET carries only the Emp-Info header and the token-based
        // path.
        Map<String, String> params = new HashMap<>();
        GetRequest headers = OkGo.get(AppUtils.getApiUrl("i/custgroup/query.token"))
                .headers("Emp-Info", headerUserAgent());
        GetRequest content = headers
                .params(params);
        content.execute(callback);
    }

    /**
     * Built fresh for every request, so each call sends the token and device id AppUtils holds at
     * that moment.
     */
    private String headerUserAgent() {
        return JSON.toJSONString(new UserAgent(AppUtils.getUserToken(), AppUtils.getDid()));
    }

    /**
     * 自定义组信息详情
     *
     * @param groupId
     * @param callback
     */
    public void getCustomGroupDetail(String groupId, BaseModelCallback<CustomGroupDetailResponse> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        GetRequest headers = OkGo.get(AppUtils.getApiUrl("i/custgroup/detail"))
                .headers("Emp-Info", headerUserAgent());
        GetRequest content = headers
                .params(params);
        content.execute(callback);
    }

    /**
     * 保存自定义组（用于创建或保存）
     *
     * @param groupId
     * @param name
     * @param uids     用户id列表
     * @param callback
     */
    public void createOrUpdateCustomGroup(String groupId, String name, Collection<String> uids,
                                          BaseModelCallback<? extends BaseResponse> callback) {

        Map<String, String> params = new HashMap<>();
        // With an empty or null groupId the key is left out, giving the body without groupId that
        // the doc comment describes as the create case.
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }
        params.put("name", name);
        // The ids are encoded as a JSON string inside the JSON body, e.g. uids a and b become the
        // string value "[\"a\",\"b\"]" rather than a nested array.
        params.put("ids", JSON.toJSONString(uids));

        PostRequest headers = OkGo
                .post(AppUtils.getApiUrl("i/custgroup/join"))
                .headers("Emp-Info", headerUserAgent());
        PostRequest content = headers.upJson(JSON.toJSONString(params));
        content.execute(callback);
    }

    /**
     * 修改自定义组名称
     *
     * @param groupId
     * @param name
     * @param callback
     */
    public void UpdateCustomGroupName(String groupId, String name,
                                      BaseModelCallback<? extends BaseResponse> callback) {

        Map<String, String> params = new HashMap<>();
        // Same endpoint as customGroupRename, but groupId is skipped here when empty.
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }
        params.put("name", name);

        PostRequest headers = OkGo.post(AppUtils.getApiUrl("i/custgroup/rename"))
                .headers("Emp-Info", headerUserAgent());
        PostRequest content = headers.upJson(JSON.toJSONString(params));
        content.execute(callback);
    }

    /**
     * 删除
     *
     * @param groupId
     * @param callback
     */
    public void customGroupRemove(String groupId, Collection<String> uids, BaseModelCallback<BaseResponse> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        // Same nested-string encoding of ids as in createOrUpdateCustomGroup.
        params.put("ids", JSON.toJSONString(uids));

        PostRequest headers = OkGo.post(AppUtils.getApiUrl("i/custgroup/remove"))
                .headers("Emp-Info", headerUserAgent());
        PostRequest upJson = headers.upJson(JSON.toJSONString(params));
        upJson.execute(callback);
    }

    /**
     * 联系人组修改名字
     *
     * @param groupId
     * @param name
     */
    public void customGroupRename(String groupId, String name, BaseModelCallback<BaseResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Unlike UpdateCustomGroupName, groupId is put without an emptiness check.
        params.put("groupId", groupId);
        params.put("name", name);

        PostRequest headers = OkGo.post(AppUtils.getApiUrl("i/custgroup/rename"))
                .headers("Emp-Info", headerUserAgent());
        PostRequest upJson = headers.upJson(JSON.toJSONString(params));

        upJson.execute(callback);
    }

}
