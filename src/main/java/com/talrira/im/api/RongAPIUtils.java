/*
 * A deprecated set of HTTP calls to the IM backend, built on OkGo. Most methods resolve a relative
 * path through getApiUrl, which delegates to RongAPIUtilsProvider.instance. They add the Emp-Info
 * header holding RongContext's user agent as JSON, post a JSON body built from a HashMap, and
 * leave the asynchronous result to the caller's callback. getRongToken differs: it is a GET
 * against RongContext's own URL. Some methods compose others. quitGroup chooses kick, transfer or
 * quit, the updateGroup methods all route into group_edit, and group_join wraps joinGroup to show
 * toasts through ApiUtils.
 */
package com.talrira.im.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talrira.api.ApiUtils;
import com.talrira.common.ICallback;
import com.talrira.feature.ronglib.R;
import com.talrira.im.RongContext;
import com.talrira.im.RongTokenResponse;
import com.talrira.im.api.base.BaseModelCallback2;
import com.talrira.im.api.base.BaseResponse2;
import com.talrira.im.model.MediaIdEntity;
import com.talrira.im.utils.JSONUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.mivinia.call.api.JoinGroupResponse;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

@Deprecated
public class RongAPIUtils {
    /**
     * Used only to read the notice string resource in sendding.
     */
    private final Context context;
    /**
     * Shows the error toasts in group_join and decides whether a successful reply counts as an
     * error.
     */
    public ApiUtils apiUtils;

    public RongAPIUtils(Context context) {
        this.context = context;
        apiUtils = new ApiUtils(context);
    }

    /**
     * The header name sent on every request here. Its value is always the JSON form of
     * RongContext.createUserAgent().
     */
    public static final String HEADER_USER_AGENT = "Emp-Info";


    /**
     * Unlike the other calls, this uses RongContext's URL resolution instead of getApiUrl, and it
     * sends no body.
     */
    public void getRongToken(AbsCallback<RongTokenResponse> callback) {
        ((GetRequest) OkGo.get(RongContext.getInstance().getApiUrl("i/im/user/getToken.do"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent())))
                .execute(callback);
    }

    public static void startPrivateChatByImid(Activity ctx, String imid, String title) {
        Uri mUri = Uri.parse("rong://" + ctx.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", imid).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
        // Adds FLAG_ACTIVITY_NEW_TASK to the ACTION_VIEW intent, which lets it start the
        // conversation screen in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public String getApiUrl(String path) {
        // The URL depends on whatever object RongAPIUtilsProvider.instance holds at call time. The
        // default provider returns null for every path.
        return RongAPIUtilsProvider.instance.getApiUrl(path);
    }

    //根据群ID获取群信息
    public void getGroupById(String groupid, BaseModelCallback2<GroupResponse> callback){
        HashMap map = new HashMap();
        map.put("groupId",groupid);
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/detail"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map)))
                .execute(callback);

    }

    @Deprecated
    public void user_groups(final BaseModelCallback2<UserGroupsResponse> callback) {
        // Forwards group_query's parsed UserGroupsResponse to the caller's callback, for both
        // success and error, after the base class has handled each.
        group_query(new BaseModelCallback2<UserGroupsResponse>(UserGroupsResponse.class) {

            @Override
            public void onSuccess(UserGroupsResponse baseResponse2, Call call, Response response) {
                super.onSuccess(baseResponse2, call, response);
                callback.onSuccess(baseResponse2, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callback.onError(call, response, e);
            }
        });
    }

    @Deprecated
    public void group_query(BaseModelCallback2<? extends BaseResponse2> callback) {
        // The body is the JSON form of an empty map; only the header identifies the user.
        HashMap map = new HashMap();
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/groups.token"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map))
        )
                .execute(callback)
        ;
    }

    public void group_favorite_query2(BaseModelCallback2<? extends BaseResponse2> callback) {
        HashMap map = new HashMap();
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/favorite.token"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map))
        )
                .execute(callback)
        ;
    }

    public void group_favorite(final String groupId, BaseModelCallback2<EmptyResponse2> callback) {
        HashMap map = new HashMap();
        map.put("groupId", groupId);
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/favorite"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map)))
                .execute(callback);
    }

    public void group_unfavorite(final String groupId, BaseModelCallback2<EmptyResponse2> callback) {
        HashMap map = new HashMap();
        map.put("groupId", groupId);
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/unfavorite"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map)))
                .execute(callback);
    }


    /**
     * @param groupId  群id
     * @param imids    要剔除的人
     * @param transfer 要转让给的人
     * @param callback
     */
    public void quitGroup(String groupId, Collection<String> imids, String transfer, BaseModelCallback2<? extends BaseResponse2> callback) {
        // A null member list is treated as empty, so the size check below cannot throw.
        if (imids == null) {
            imids = new ArrayList<>(0);
        }
        // Precedence is kick, then transfer, then quit. For example, imids ["a"] with transfer "b"
        // only kicks "a", and the transfer is ignored.
        if (imids.size() > 0) {
            //剔出成员
            group_kick(groupId, imids, callback);
        } else if (!TextUtils.isEmpty(transfer)) {
            //转让群主
            group_transfer(groupId, transfer, callback);
        } else {
            //直接退出群
            group_quit(groupId, callback);
        }
    }

    /**
     * 剔除群成员
     *
     * @param groupId
     * @param imids
     * @param callback
     */
    public void group_kick(String groupId, Collection<String> imids, BaseModelCallback2<? extends BaseResponse2> callback) {
        HashMap map = new HashMap();
        map.put("groupId", groupId);
        // The member collection is turned into a string first, so the outer JSON carries it as a
        // single string value rather than a nested array.
        map.put("imids", JSONUtils.toJsonString(imids));
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/kick"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map)))
                .execute(callback);
    }

    /**
     * 转让给继承人
     *
     * @param heirId 要转让给的人
     * @param groupId
     * @param callback
     */

    public void group_transfer(String groupId, String heirId, BaseModelCallback2<? extends BaseResponse2> callback) {
        HashMap map = new HashMap();
        map.put("groupId", groupId);
        map.put("heirId", heirId);
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/transfer"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map)))
                .execute(callback);
    }

    /**
     * @param groupId  退出群组
     * @param callback
     */
    public void group_quit(String groupId, BaseModelCallback2<? extends BaseResponse2> callback) {
        HashMap map = new HashMap();
        map.put("groupId", groupId);
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/quit"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map)))
                .execute(callback);
    }

    //解散群组
    public void dismissGroup(String groupId, BaseModelCallback2<? extends BaseResponse2> callback) {
        HashMap map = new HashMap();
        map.put("groupId", groupId);
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/dismiss"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map)))
                .execute(callback);
    }

    /**
     * 修改群组信息
     * 允许修改groupName，groupMemo，groupEditable中的任意一项，另外两项传null即可
     *
     * @param groupId   群id
     * @param name      群名称
     * @param memo      群簡介
     * @param isManage 群成员是否允许修改
     * @param callback
     */
    public void group_edit(String groupId, String name, String memo, String isManage, BaseModelCallback2<GroupEditResponse> callback) {
        HashMap map = new HashMap();
        map.put("groupId", groupId);
        // Empty or null fields are left out of the body. groupId is always sent, so only the
        // supplied fields are meant to change.
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        if (!TextUtils.isEmpty(memo)) {
            map.put("memo", memo);
        }
        if (!TextUtils.isEmpty(isManage)) {
            // The text is parsed case-insensitively, so "TRUE" sends "true", and any other
            // non-empty text, such as "yes", sends "false".
            map.put("isManage", String.valueOf(Boolean.parseBoolean(isManage)));
        }
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/edit.do"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map)))
                .execute(callback);
    }

    /**
     * 修改群组名称
     *
     * @param groupId
     * @param groupName
     * @param callback
     */
    public void updateGroupName(String groupId, String groupName, final BaseModelCallback2<GroupEditResponse> callback) {
        group_edit(groupId, groupName, null, null, callback);
    }

    /**
     * 修改群组简介
     *
     * @param groupId
     * @param groupMemo
     * @param callback
     */
    public void updateGroupMemo(String groupId, String groupMemo, BaseModelCallback2<GroupEditResponse> callback) {
        group_edit(groupId, null, groupMemo, null, callback);
    }

    /**
     * 修改群成员是否能编辑群信息
     *
     * @param groupId
     * @param editable
     * @param callback
     */
    public void updateGroupEditable(String groupId, Boolean editable, BaseModelCallback2<GroupEditResponse> callback) {

        // editable must be non-null because toString() is called on it directly. Its "true" or
        // "false" then passes through the parsing in group_edit unchanged.
        group_edit(groupId, null, null, editable.toString(), callback);
    }

    //groupId、name 为空时不提交
    public void joinGroup(String groupId, String name, Collection<String> imids, AbsCallback<JoinGroupResponse> callback) {
        // Unlike the other request methods, this one uses a typed String map, so every value,
        // including imids, is a string.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(groupId)) {
            map.put("groupId", groupId);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        // imids is always sent, even when groupId or name is left out, and it is encoded as a
        // string in the same way as in group_kick.
        map.put("imids", JSONUtils.toJsonString(imids));
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/join"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map)))
                .execute(callback);
    }

    /**
     * 拉入群添加群成员
     *
     * @param groupId
     * @param name
     * @param imids
     * @param callback
     */
    public void group_join(String groupId, String name, Collection<String> imids, final ICallback<JoinGroupResponse> callback) {
        joinGroup(groupId, name, imids, new BaseModelCallback2<JoinGroupResponse>(JoinGroupResponse.class) {
            @Override
            public void onSuccess(JoinGroupResponse joinGroupResponse, Call call, Response response) {
                super.onSuccess(joinGroupResponse, call, response);
                // When ApiUtils.showApiSucceedErrorToast returns true for the parsed reply, the
                // caller gets onError() instead of onSuccess, even though the HTTP call itself
                // succeeded.
                if (apiUtils.showApiSucceedErrorToast(joinGroupResponse)) {
                    callback.onError();
                    return;
                }
                callback.onSuccess(joinGroupResponse);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Transport or parse failures show a generic error toast, and the caller's
                // onError() receives no details of the exception.
                apiUtils.showApiErrorToast();
                callback.onError();

            }
        });
    }

    //设置群消息免打扰
    public void group_mute_notify_set(String groupid, Boolean enable, AbsCallback<BaseResponse2> callback) {
        HashMap map = new HashMap();
        map.put("groupId", groupid);
        // String.valueOf gives "true" or "false", or "null" when enable itself is null, so a null
        // flag is sent as the text "null".
        map.put("isMuteNotify", String.valueOf(enable));
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/setNotify"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map)))
                .execute(callback);
    }

    //获取群消息免打扰列表
    public void group_mute_notify_query(AbsCallback<BaseResponse2> callback) {
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/muteNotify.token"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent())))
                .execute(callback);
    }

    //设置群置顶
    public void group_top_set(String groupid, Boolean enable, AbsCallback<BaseResponse2> callback) {
        HashMap map = new HashMap();
        map.put("groupId", groupid);
        // Encodes the flag the same way as group_mute_notify_set: a null enable is sent as "null".
        map.put("isTop", String.valueOf(enable));
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/setTop"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map)))
                .execute(callback);
    }


    //获取群置顶列表
    public void group_top_query(AbsCallback<BaseResponse2> callback) {
        ((PostRequest) OkGo.post(getApiUrl("i/im/group/top.token"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent())))
                .execute(callback);
    }

    /**
     * Posts a ding push for a single target. The content is the localized notice text followed by
     * the current epoch milliseconds, so two calls never send the same text. The link and picture
     * URLs are fixed.
     */
    public void sendding(String groupId, AbsCallback<BaseResponse2> callback) {
        HashMap params = new HashMap();
        // The single groupId is wrapped in a one-element array under imIds.
        params.put("imIds",new String[] {groupId});
        params.put("content",context.getString(R.string.rc_plugins_notice) + System.currentTimeMillis());
        params.put("url","https://www.baidu.com");
        params.put("picUrl","http://assets.example/img/avatars/admin.png");
        ((PostRequest) OkGo.post(getApiUrl("i/im/push/ding"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(params)))
                .execute(callback);
    }


    public void ding_confirm(String ding, AbsCallback<BaseResponse2> callback) {
        HashMap params = new HashMap();
        // The confirmation sends only the ding id, under the key "id".
        params.put("id",ding);
        ((PostRequest) OkGo.post(getApiUrl("i/ding/confirm"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(params)))
                .execute(callback);
    }
    
    //VoIP
    //获取VoIP id
    public void online_meeting_getmediaid(BaseModelCallback2<MediaIdEntity> callback) {
        ((PostRequest) OkGo.post(getApiUrl("i/im/voip/getMediaId"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent())))
                .execute(callback);
    }

    //通过HTTP发送VoIP邀请信息
    public void online_meeting_sendsignal(BaseModelCallback2<BaseResponse2> callback, Map<String,Object> content) {
        ((PostRequest) OkGo.post(getApiUrl("i/im/voip/sendInvite"))
                .headers(HEADER_USER_AGENT, JSONUtils.toJsonString(RongContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(content)))
                .execute(callback);
    }
}
