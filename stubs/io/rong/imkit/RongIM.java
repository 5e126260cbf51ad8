// Stand-in for io.rong.imkit.RongIM of RongCloud IMKit 4.x: the kit's entry point. It wires the
// app's providers/listeners into the kit and passes IM operations on to RongIMClient (the
// in-process stand-in), adding the kit's own steps: send listeners, user-info cache, opening the
// conversation screens through the kit's rong:// intents.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.SendMessageOption;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;

public class RongIM {

    // ---------------------------------------------------------------- app-facing interfaces

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public enum SentMessageErrorCode {
        UNKNOWN(-1), REJECTED_BY_BLACKLIST(405), NOT_IN_DISCUSSION(21406), NOT_IN_GROUP(22406),
        NOT_IN_CHATROOM(23406), NOT_FOLLOWED(29106);

        private final int code;

        SentMessageErrorCode(int code) { this.code = code; }

        public int getValue() { return code; }

        public static SentMessageErrorCode setValue(int code) {
            for (SentMessageErrorCode c : values()) if (c.code == code) return c;
            return UNKNOWN;
        }
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    // ---------------------------------------------------------------- static wiring

    private static final RongIM INSTANCE = new RongIM();

    private static UserInfoProvider userInfoProvider;
    private static boolean userInfoCacheEnabled;
    private static GroupInfoProvider groupInfoProvider;
    private static boolean groupInfoCacheEnabled;
    private static GroupUserInfoProvider groupUserInfoProvider;
    private static boolean groupUserInfoCacheEnabled;

    public static UserInfoProvider getUserInfoProvider() { return userInfoProvider; }
    public static GroupInfoProvider getGroupInfoProvider() { return groupInfoProvider; }
    public static GroupUserInfoProvider getGroupUserInfoProvider() { return groupUserInfoProvider; }
    public static boolean isUserInfoCacheEnabled() { return userInfoCacheEnabled; }
    public static boolean isGroupInfoCacheEnabled() { return groupInfoCacheEnabled; }
    public static boolean isGroupUserInfoCacheEnabled() { return groupUserInfoCacheEnabled; }

    public static RongIM getInstance() { return INSTANCE; }

    public static void init(Context context) {
        RongContext.init(context);
        RongIMClient.init(context);
    }

    /** Like the kit, a null key is read from the manifest's RONG_CLOUD_APP_KEY meta-data (empty when none). */
    public static void init(Context context, String appKey) {
        if (appKey == null) {
            try {
                android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        android.content.pm.PackageManager.GET_META_DATA).metaData;
                appKey = meta == null ? null : meta.getString("RONG_CLOUD_APP_KEY");
            } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
            }
            if (appKey == null) appKey = "";
        }
        RongContext.init(context);
        RongIMClient.init(context, appKey);
        RongExtensionManager.init(appKey);
    }

    public static void setServerInfo(String naviServer, String fileServer) {
        RongIMClient.setServerInfo(naviServer, fileServer);
    }

    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                RongExtensionManager.getInstance().connect(token);
                if (callback != null) callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
                if (callback != null) callback.onDatabaseOpened(code);
            }
        });
        return INSTANCE;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        RongContext.getInstance().registerConversationTemplate(provider);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        userInfoCacheEnabled = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        groupInfoCacheEnabled = isCacheGroupInfo;
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        groupUserInfoProvider = provider;
        groupUserInfoCacheEnabled = isCacheGroupUserInfo;
    }

    public static void setLocationProvider(LocationProvider provider) {
        RongContext.getInstance().setLocationProvider(provider);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        RongContext.getInstance().setConversationBehaviorListener(listener);
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        RongContext.getInstance().setConversationListBehaviorListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        RongContext.getInstance().setOnSendMessageListener(listener);
    }

    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
        RongContext.getInstance().setReadReceiptConversationTypeList(types);
    }

    // ---------------------------------------------------------------- connection and user info

    private static RongIMClient client() { return RongIMClient.getInstance(); }

    public String getCurrentUserId() { return client().getCurrentUserId(); }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return client().getCurrentConnectionStatus();
    }

    public long getDeltaTime() { return client().getDeltaTime(); }

    public void logout() {
        RongExtensionManager.getInstance().disconnect();
        client().logout();
    }

    public void disconnect() {
        RongExtensionManager.getInstance().disconnect();
        client().disconnect();
    }

    /** Caches [userInfo] and tells the kit's screens (the conversation list redraws its row). */
    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        if (userInfo != null) RongContext.getInstance().getEventBus().post(userInfo);
    }

    public void refreshGroupInfoCache(Group group) { RongUserInfoManager.getInstance().setGroupInfo(group); }

    public void refreshGroupUserInfoCache(GroupUserInfo info) { RongUserInfoManager.getInstance().setGroupUserInfo(info); }

    public void refreshPublicServiceProfile(PublicServiceProfile profile) {
        RongUserInfoManager.getInstance().setPublicServiceProfile(profile);
    }

    public void setGroupName(String groupId, String name, RongIMClient.OperationCallback callback) {
        Group old = RongUserInfoManager.getInstance().getGroupInfo(groupId);
        RongUserInfoManager.getInstance().setGroupInfo(new Group(groupId, name, old == null ? null : old.getPortraitUri()));
        if (callback != null) callback.onSuccess();
    }

    public void getPublicServiceProfile(Conversation.PublicServiceType type, String id,
                                        RongIMClient.ResultCallback<PublicServiceProfile> callback) {
        client().getPublicServiceProfile(type, id, callback);
    }

    // ---------------------------------------------------------------- sending

    private IRongCallback.ISendMessageCallback wrap(final IRongCallback.ISendMessageCallback callback) {
        final OnSendMessageListener listener = RongContext.getInstance() == null ? null : RongContext.getInstance().getOnSendMessageListener();
        return new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                postToKit(message);
                if (callback != null) callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                postToKit(message);
                if (listener != null) listener.onSent(message, null);
                if (callback != null) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                postToKit(message);
                if (listener != null) listener.onSent(message, SentMessageErrorCode.setValue(errorCode == null ? -1 : errorCode.getValue()));
                if (callback != null) callback.onError(message, errorCode);
            }
        };
    }

    /** The kit's screens (conversation, conversation list) follow each state of a sent message. */
    private static void postToKit(Message message) {
        if (message != null && RongContext.getInstance() != null) RongContext.getInstance().getEventBus().post(message);
    }

    /** The app's send listener may replace the message or cancel sending (null). */
    private Message beforeSend(Message message) {
        OnSendMessageListener listener = RongContext.getInstance() == null ? null : RongContext.getInstance().getOnSendMessageListener();
        return listener == null ? message : listener.onSend(message);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Message m = beforeSend(message);
        if (m == null) return;
        client().sendMessage(m, pushContent, pushData, wrap(callback));
    }

    public void sendMessage(Message message, String pushContent, String pushData, SendMessageOption option,
                            IRongCallback.ISendMessageCallback callback) {
        Message m = beforeSend(message);
        if (m == null) return;
        client().sendMessage(m, pushContent, pushData, option, wrap(callback));
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void sendLocationMessage(Message message, String pushContent, String pushData,
                                    IRongCallback.ISendMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    /** A media send's end, as wrap tells it: the kit's screens and the app's send listener learn it. */
    private void sent(Message message, RongIMClient.ErrorCode errorCode) {
        postToKit(message);
        OnSendMessageListener listener = RongContext.getInstance() == null ? null : RongContext.getInstance().getOnSendMessageListener();
        if (listener != null) listener.onSent(message, errorCode == null ? null : SentMessageErrorCode.setValue(errorCode.getValue()));
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 final IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        Message m = beforeSend(message);
        if (m == null) return;
        client().sendMediaMessage(m, pushContent, pushData, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
            @Override
            public void onAttached(Message message, IRongCallback.MediaMessageUploader uploader) {
                postToKit(message);
                if (callback != null) callback.onAttached(message, uploader);
            }

            @Override
            public void onProgress(Message message, int progress) {
                if (callback != null) callback.onProgress(message, progress);
            }

            @Override
            public void onSuccess(Message message) {
                sent(message, null);
                if (callback != null) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                sent(message, errorCode);
                if (callback != null) callback.onError(message, errorCode);
            }

            @Override
            public void onCanceled(Message message) {
                postToKit(message);
                if (callback != null) callback.onCanceled(message);
            }
        });
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 final IRongCallback.ISendMediaMessageCallback callback) {
        Message m = beforeSend(message);
        if (m == null) return;
        final IRongCallback.ISendMessageCallback kit = wrap(callback);
        client().sendMediaMessage(m, pushContent, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) { kit.onAttached(message); }

            @Override
            public void onSuccess(Message message) { kit.onSuccess(message); }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) { kit.onError(message, errorCode); }

            @Override
            public void onProgress(Message message, int progress) { if (callback != null) callback.onProgress(message, progress); }

            @Override
            public void onCanceled(Message message) { if (callback != null) callback.onCanceled(message); }
        });
    }

    public void sendImageMessage(Message message, String pushContent, String pushData,
                                 final RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        Message m = beforeSend(message);
        if (m == null) return;
        client().sendImageMessage(m, pushContent, pushData, new RongIMClient.SendImageMessageWithUploadListenerCallback() {
            @Override
            public void onAttached(Message message, RongIMClient.UploadImageStatusListener listener) {
                postToKit(message);
                if (callback != null) callback.onAttached(message, listener);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode code) {
                sent(message, code);
                if (callback != null) callback.onError(message, code);
            }

            @Override
            public void onSuccess(Message message) {
                sent(message, null);
                if (callback != null) callback.onSuccess(message);
            }

            @Override
            public void onProgress(Message message, int progress) {
                if (callback != null) callback.onProgress(message, progress);
            }
        });
    }

    public void sendImageMessage(Message message, String pushContent, String pushData,
                                 RongIMClient.SendImageMessageCallback callback) {
        Message m = beforeSend(message);
        if (m == null) return;
        // This overload passes the callback straight to the client, so the kit's screens get no
        // message events and the send listener's onSent is never called; the kit's RongIM wraps
        // this callback to report the send like its other overloads.
        client().sendImageMessage(m, pushContent, pushData, callback);
    }

    public void recallMessage(final Message message, String pushContent) {
        client().recallMessage(message, pushContent, new RongIMClient.ResultCallback<RecallNotificationMessage>() {
            @Override
            public void onSuccess(RecallNotificationMessage recall) {
                RongContext.getInstance().getEventBus().post(
                        new io.rong.imkit.model.Event.MessageRecallEvent(message.getMessageId(), recall, true));
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                RongContext.getInstance().getEventBus().post(
                        new io.rong.imkit.model.Event.MessageRecallEvent(message.getMessageId(), null, false));
            }
        });
    }

    /** The kit's screens (file preview) follow a download through its FileMessageEvents. */
    public void downloadMediaMessage(Message message, final IRongCallback.IDownloadMediaMessageCallback callback) {
        client().downloadMediaMessage(message, new IRongCallback.IDownloadMediaMessageCallback() {
            @Override
            public void onSuccess(Message m) {
                postFileEvent(m, 100, Event.FileMessageEvent.SUCCESS);
                if (callback != null) callback.onSuccess(m);
            }

            @Override
            public void onProgress(Message m, int progress) {
                postFileEvent(m, progress, Event.FileMessageEvent.PROGRESS);
                if (callback != null) callback.onProgress(m, progress);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode code) {
                postFileEvent(m, 0, Event.FileMessageEvent.ERROR);
                if (callback != null) callback.onError(m, code);
            }

            @Override
            public void onCanceled(Message m) {
                postFileEvent(m, 0, Event.FileMessageEvent.CANCELED);
                if (callback != null) callback.onCanceled(m);
            }
        });
    }

    private static void postFileEvent(Message message, int progress, int callBackType) {
        if (RongContext.getInstance() != null) RongContext.getInstance().getEventBus().post(new Event.FileMessageEvent(message, progress, callBackType));
    }

    public void cancelDownloadMediaMessage(Message message, RongIMClient.OperationCallback callback) {
        client().cancelDownloadMediaMessage(message, callback);
    }

    // ---------------------------------------------------------------- conversations and history

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        client().getConversationList(callback, types);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        client().getConversation(type, targetId, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        // Here the client's result goes straight to the callback; the kit's RongIM also posts a
        // ConversationRemoveEvent after a successful removal.
        client().removeConversation(type, targetId, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, final boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        client().setConversationToTop(type, targetId, isTop, callback);
        RongContext ctx = RongContext.getInstance();
        // Posted here right after the request, whatever its result; the kit's RongIM posts it only
        // from the success callback.
        if (ctx != null) ctx.getEventBus().post(new io.rong.imkit.model.Event.ConversationTopEvent(type, targetId, isTop));
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        client().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        client().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        client().getLatestMessages(type, targetId, count, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   RongIMClient.ResultCallback<List<Message>> callback) {
        client().getHistoryMessages(type, targetId, oldestMessageId, count, callback);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        // The kit's RongIM also posts a MessageDeleteEvent with these ids after a successful
        // delete; nothing is posted here.
        client().deleteMessages(messageIds, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        // The kit's RongIM also posts a MessagesClearEvent after a successful clear; nothing is
        // posted here.
        client().clearMessages(type, targetId, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        // The kit's RongIM also posts a ConversationUnreadEvent on success; nothing is posted
        // here.
        client().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        client().insertOutgoingMessage(type, targetId, sentStatus, content, callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      RongIMClient.ResultCallback<Message> callback) {
        client().insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        client().insertOutgoingMessage(type, targetId, sentStatus, content, sentTime, callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      RongIMClient.ResultCallback<Message> callback) {
        client().insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, sentTime, callback);
    }

    // ---------------------------------------------------------------- screens

    private static void startView(Context context, Uri uri, Intent extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (extras != null) intent.putExtras(extras);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        startConversation(context, type, targetId, title, 0L);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title,
                                  long fixedMsgSentTime) {
        if (context == null || type == null || targetId == null) throw new IllegalArgumentException();
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent extras = new Intent();
        if (fixedMsgSentTime > 0) extras.putExtra("indexMessageTime", fixedMsgSentTime);
        startView(context, uri, extras);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void startConversationList(Context context) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist").build();
        startView(context, uri, null);
    }
}
