/*
 * Singleton that manages the Rong IM session. login fetches a token over HTTP, stores it with its
 * timestamp in user preferences, then connects. connect always reads the token back from those
 * preferences, so storing must happen first. logout only clears the stored values. checkLogin
 * triggers login when the app user is logged in but no token is stored. The static transferMessage
 * methods forward deep copies of a message's content to chosen private and group targets.
 */
package com.talrira.im.ui.rong.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talrira.common.ICallback;
import com.talrira.feature.rong.UserAppPreferenceKey;
import com.talrira.feature.ronglib.R;
import com.talrira.im.RongContext;
import com.talrira.im.RongContext2;
import com.talrira.im.RongTokenResponse;
import com.talrira.im.api.RongAPIUtils;
import com.talrira.im.common.ParcelableHelper;
import com.talrira.im.utils.JSONUtils;
import com.talrira.im.utils.LogUtils;
import com.talrira.im.utils.ToastUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.Collection;

import okhttp3.Call;
import okhttp3.Response;

public enum RongManager {

    INSTANCE;

    private static final String TAG = "RongManager";

    /**
     * One listener instance is shared by every connect call and is re-registered each time.
     */
    private MyConnectionStatusListener mMyConnectionStatusListener = new MyConnectionStatusListener();

    /**
     * 登录融云,
     * @param context context
     * @param callback 回调
     */
    public void login(final Context context, final ICallback<String> callback) {
        RongAPIUtils api = new RongAPIUtils(context);
        api.getRongToken(new AbsCallback<RongTokenResponse>() {

            @Override
            public RongTokenResponse convertSuccess(Response r) throws Exception {
                String s = StringConvert.create().convertSuccess(r);
                RongTokenResponse response = JSONUtils.fromJsonString(s, RongTokenResponse.class);
                r.close();
                return response;
            }

            @Override
            public void onSuccess(RongTokenResponse response, Call call, Response resp) {
                String token = response.getData();
                long timestamp = response.getTimestamp();
                String msg = response.getMsg();
                // A null token reports onError, then the server message replaces the caller's
                // error toast. Nothing is stored and no connect is attempted.
                if (token == null) {
                    callback.onError();
                    ToastUtils.show(msg);
                    return;
                }
                LogUtils.v(TAG, "onSuccess:hasToken=" + (token != null) + ",timestamp=" + timestamp);
                // The token and timestamp must be stored before connect(), because connect reads
                // the token from these preferences rather than taking it as an argument.
                RongContext.Companion.createUserAppPreferenceHelper().putString(UserAppPreferenceKey.RONG_TOKEN, token);
                RongContext.Companion.createUserAppPreferenceHelper().putLong(UserAppPreferenceKey.RONG_TOKEN_TIMESTAMP, timestamp);
                RongManager.this.connect();
                // This reports success as soon as connect() returns, with the token string. It
                // does not wait for the connection result, which goes to ConnectCallbackImpl.
                callback.onSuccess(token);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network or conversion failures reach here. Nothing is stored and connect is not
                // called.
                super.onError(call, response, e);
                Log.w(TAG, "onError");
                callback.onError();
            }
        });
    }

    /**
     * 退出融云登录
     */
    public void logout() {
        // Clears only the stored token and timestamp; this method makes no RongIM call.
        removeRongToken();
    }

    /**
     * 检查是否登录融云，如果没有登录，尝试自动登录
     * @param context 上下文
     */
    public void checkLogin(final Context context) {
        // 检查登录
        if (RongContext2.isLogin()) {
            // A missing token reads as "", so missing and empty both lead to login. When a token
            // already exists, this method neither connects nor refreshes it.
            String rongToken = RongContext.Companion.createUserAppPreferenceHelper().getString(UserAppPreferenceKey.RONG_TOKEN, "");
            if (TextUtils.isEmpty(rongToken)) {
                // The callback only defers to ICallback's own defaults, so the outcome of this
                // automatic login is not acted on here.
                login(context, new ICallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }
                });
            }
        }
    }

    /**
     * 转发 message 至指定会话
     * @param activity
     * @param originMessage 原消息
     * @param conversationType 会话类型
     * @param targetId 会话目标 ID
     * @param targetName 会话名称
     */
    @Deprecated
    public static void transferMessage(
            final Activity activity,
            Message originMessage,
            Conversation.ConversationType conversationType,
            final String targetId,
            final String targetName) {

        MessageContent content = originMessage.getContent();
        // The content is deep-copied so the new message does not share its content object with the
        // original. The new message targets targetId with the given conversation type.
        Message message = Message.obtain(targetId, conversationType, (MessageContent) ParcelableHelper.INSTANCE.immediateDeepCopy(content));

        // Sends with null push content and push data. Only failure is surfaced, as one toast per
        // failed send; attach and success are ignored.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                com.talrira.im.ui.rong.utils.ToastUtils.show(activity,
                        activity.getString(R.string.rc_transfer_message_failure));
            }
        });
    }

    /**
     * 转发 message 至指定会话
     * @param activity 上下文
     * @param originMessage 原消息
     * @param users  选中的单聊对话列表
     * @param groups 选中的群聊对话列表
     * @see RongManager#transferMessage(Activity, Message, Conversation.ConversationType, String, String)
     */
    @Deprecated
    public static void transferMessage(
            final Activity activity,
            final Message originMessage,
            Collection<UserInfo> users,
            Collection<UserInfo> groups
    ) {
        // A null activity or message sends nothing. Each user is sent a private copy and each
        // group a group copy, with the target id taken from getUserId in both cases.
        if (activity != null && originMessage != null) {
            if (users != null) {
                for (UserInfo info : users) {
                    transferMessage(activity, originMessage, Conversation.ConversationType.PRIVATE, info.getUserId(), info.getName());
                }
            }

            if (groups != null) {
                for (UserInfo group : groups) {
                    transferMessage(activity, originMessage, Conversation.ConversationType.GROUP, group.getUserId(), group.getName());
                }
            }
        }
    }

    private void removeRongToken() {
        RongContext.Companion.createUserAppPreferenceHelper().remove(UserAppPreferenceKey.RONG_TOKEN);
        RongContext.Companion.createUserAppPreferenceHelper().remove(UserAppPreferenceKey.RONG_TOKEN_TIMESTAMP);
    }

    public void connect() {
        connect(null);
    }

    /**
     * Returns "" when no token is stored.
     */
    public String getRongToken() {
        return RongContext.Companion.createUserAppPreferenceHelper().getString(UserAppPreferenceKey.RONG_TOKEN, "");
    }

    public void connect(final RongIMClient.ConnectCallback callback) {
        String token = getRongToken();
        LogUtils.v(TAG, "hasToken=" + !TextUtils.isEmpty(token));
        // An empty token is still passed to RongIM.connect. A null callback falls back to a new
        // ConnectCallbackImpl.
        RongIM.connect(token, callback != null ? callback : new ConnectCallbackImpl());
        RongIM.setConnectionStatusListener(mMyConnectionStatusListener);
    }
}
