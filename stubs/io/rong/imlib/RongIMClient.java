// Stand-in for io.rong.imlib.RongIMClient of RongCloud IMLib 4.x: the IM client. No server and no
// socket here: an in-process message store. connect() accepts only tokens the app backend's
// stand-in issued (registerToken), sending stores the message for the sender and a received copy
// for the private target or for every other member of the group (members as the backend stand-in
// knows them, setGroupMembers) or discussion (handed to the receive listener when the receiver is
// the user connected in this process), a received media message holding the remote address until
// downloaded from it; read-receipt requests and responses reach the members' and the sender's
// copies; a connect of the connected user with another sign-in's token is that user's other device
// and kicks this one offline; conversations, history and unread counts are computed from the
// stored messages. A send while not connected fails and stores nothing.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.ReadReceiptInfo;
import io.rong.imlib.model.SendMessageOption;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.RecallNotificationMessage;

public class RongIMClient {

    // ---------------------------------------------------------------- error codes and statuses

    public enum ErrorCode {
        PARAMETER_ERROR(-3, "the parameter is error."),
        IPC_DISCONNECT(-2, "IPC is not connected"),
        UNKNOWN(-1, "unknown"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist"),
        NOT_IN_DISCUSSION(21406, "not in discussion"),
        NOT_IN_GROUP(22406, "not in group"),
        FORBIDDEN_IN_GROUP(22408, "forbidden in group"),
        NOT_IN_CHATROOM(23406, "not in chatroom"),
        RC_RECALLMESSAGE_PARAMETER_INVALID(25101, "recall message parameter invalid"),
        RC_NET_CHANNEL_INVALID(30001, "Socket does not exist"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_MSG_RESP_TIMEOUT(30003, "message response timeout"),
        RC_CONN_TOKEN_INCORRECT(31004, "token incorrect"),
        RC_CONN_USER_BLOCKED(31009, "user blocked"),
        RC_DISCONN_KICK(31010, "kicked by other client"),
        RC_INVALID_PARAMETER(33003, "invalid parameter"),
        RC_QUERY_ACK_NO_DATA(33007, "no data"),
        RC_CONNECTION_EXIST(34001, "connection exists"),
        NETWORK_UNAVAILABLE(34006, "network unavailable"),
        RC_MEDIA_EXCEPTION(34011, "media exception"),
        RC_FILE_UPLOAD_FAILED(34013, "file upload failed"),
        RC_MSG_CANCELED(34016, "message canceled");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() { return code; }

        public String getMessage() { return msg; }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode c : values()) if (c.code == code) return c;
            return UNKNOWN;
        }
    }

    public enum ConnectionErrorCode {
        IPC_DISCONNECT(-2), UNKNOWN(-1),
        RC_CONN_TOKEN_INCORRECT(31004), RC_CONN_USER_BLOCKED(31009), RC_DISCONN_KICK(31010),
        RC_CONN_TOKEN_EXPIRE(31020), RC_CONNECTION_EXIST(34001), RC_CONNECT_TIMEOUT(34006);

        private final int code;

        ConnectionErrorCode(int code) { this.code = code; }

        public int getValue() { return code; }

        public static ConnectionErrorCode valueOf(int code) {
            for (ConnectionErrorCode c : values()) if (c.code == code) return c;
            return UNKNOWN;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0), DATABASE_OPEN_ERROR(33002);

        private final int code;

        DatabaseOpenStatus(int code) { this.code = code; }

        public int getValue() { return code; }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            UNCONNECTED(2, "Unconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(4, "Token incorrect."),
            CONN_USER_BLOCKED(6, "User blocked by admin"),
            SIGN_OUT(12, "user sign out"),
            SUSPEND(13, "Suspend"),
            TIMEOUT(14, "Timeout");

            private final int code;
            private final String msg;

            ConnectionStatus(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }

            public int getValue() { return code; }

            public String getMessage() { return msg; }

            public static ConnectionStatus setValue(int code) {
                for (ConnectionStatus s : values()) if (s.code == code) return s;
                return NETWORK_UNAVAILABLE;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    // ---------------------------------------------------------------- callbacks and listeners

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);

        public void onCallback(T t) { onSuccess(t); }

        public void onFail(ErrorCode e) { onError(e); }

        public void onFail(int errorCode) { onError(ErrorCode.valueOf(errorCode)); }
    }

    public static abstract class Callback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);

        public void onCallback() { onSuccess(); }

        public void onFail(ErrorCode errorCode) { onError(errorCode); }
    }

    public static abstract class OperationCallback extends Callback {
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode e);
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public static abstract class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    /** Handed to the sender of an image who uploads it; success(uri) completes the send. */
    public static class UploadImageStatusListener {
        private final Message message;
        private final SendImageMessageWithUploadListenerCallback callback;
        private boolean done;

        public UploadImageStatusListener(Message message, SendImageMessageWithUploadListenerCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        public void update(int progress) {
            if (!done && callback != null) callback.onProgress(message, progress);
        }

        public void error() {
            if (done) return;
            done = true;
            getInstance().finishSend(message, ErrorCode.RC_FILE_UPLOAD_FAILED);
            if (callback != null) callback.onError(message, ErrorCode.RC_FILE_UPLOAD_FAILED);
        }

        public void success(Uri remoteUri) {
            if (done) return;
            done = true;
            if (message.getContent() instanceof MediaMessageContent) {
                ((MediaMessageContent) message.getContent()).setMediaUrl(remoteUri);
            }
            getInstance().finishSend(message, null);
            if (callback != null) callback.onSuccess(message);
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static abstract class OnReceiveMessageWrapperListener implements OnReceiveMessageListener {
        @Override
        public boolean onReceived(Message message, int left) {
            return onReceived(message, left, false, false);
        }

        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public enum TypingStatus { TYPING }

    // ---------------------------------------------------------------- static state

    private static final RongIMClient INSTANCE = new RongIMClient();
    /** token -> user id, filled by the app backend's stand-in when it issues an IM token. */
    private static final Map<String, String> validTokens = new HashMap<>();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static OnReceiveMessageListener receiveMessageListener;
    private static final List<OnReceiveMessageWrapperListener> wrapperListeners = new CopyOnWriteArrayList<>();
    private static ConnectionStatusListener connectionStatusListener;
    /** Group id -> member IM ids, as the backend stand-in's group service holds them. */
    private static Function<String, Collection<String>> groupMembers;

    /** The hook for the backend stand-in: a token it issues for userId becomes valid for connect(). */
    public static synchronized void registerToken(String token, String userId) {
        if (token != null && userId != null) validTokens.put(token, userId);
    }

    /** The backend stand-in withdraws a token (e.g. on logout or re-issue). */
    public static synchronized void unregisterToken(String token) {
        validTokens.remove(token);
    }

    /** The hook for the backend stand-in: where group messages find their members. */
    public static synchronized void setGroupMembers(Function<String, Collection<String>> lookup) {
        groupMembers = lookup;
    }

    public static RongIMClient getInstance() { return INSTANCE; }

    public static void init(Context context) { INSTANCE.context = context.getApplicationContext(); }

    public static void init(Context context, String appKey) {
        init(context);
        INSTANCE.appKey = appKey;
    }

    public static void init(Context context, String appKey, boolean enablePush) { init(context, appKey); }

    public static void setServerInfo(String naviServer, String fileServer) {
        INSTANCE.naviServer = naviServer;
        INSTANCE.fileServer = fileServer;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException("No MessageTag on " + type.getName());
        synchronized (messageTypes) {
            messageTypes.put(tag.value(), type);
        }
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> t : types) registerMessageType(t);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static boolean addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        return listener != null && wrapperListeners.add(listener);
    }

    public static boolean removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        return wrapperListeners.remove(listener);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
        return INSTANCE;
    }

    public static RongIMClient connect(String token, int timeLimit, ConnectCallback callback) {
        return connect(token, callback);
    }

    // ---------------------------------------------------------------- the store

    private static final class ConvState {
        boolean top;
        Conversation.ConversationNotificationStatus notification = Conversation.ConversationNotificationStatus.NOTIFY;
        String draft;
        int hiddenUpTo;
    }

    private static final class Stored {
        final String owner;
        final Message message;

        Stored(String owner, Message message) {
            this.owner = owner;
            this.message = message;
        }
    }

    private Context context;
    private String appKey;
    private String naviServer;
    private String fileServer;
    private int logLevel;
    private String currentUserId;
    private String currentToken;
    /** The user last connected here: the sender of what is typed while the connection is gone. */
    private String lastUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private final List<Stored> messages = new ArrayList<>();
    private final Map<String, ConvState> convStates = new HashMap<>();
    private final Map<String, PublicServiceProfile> publicServiceProfiles = new HashMap<>();
    private final Map<String, Discussion> discussions = new HashMap<>();
    private int nextMessageId = 1;

    protected RongIMClient() {}

    private void setStatus(ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        ConnectionStatusListener l = connectionStatusListener;
        if (l != null) l.onChanged(s);
    }

    private void doConnect(String token, ConnectCallback callback) {
        String userId;
        synchronized (RongIMClient.class) {
            userId = token == null ? null : validTokens.get(token);
        }
        if (userId == null) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED && userId.equals(currentUserId)) {
            if (token.equals(currentToken)) {
                if (callback != null) callback.onError(ConnectionErrorCode.RC_CONNECTION_EXIST);
                return;
            }
            // Another sign-in of this user (its own token) connects from another device: the
            // server ends this connection, and the other device is connected.
            setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
            if (callback != null) callback.onSuccess(userId);
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        currentUserId = userId;
        lastUserId = userId;
        currentToken = token;
        if (callback != null) callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) callback.onSuccess(userId);
    }

    private boolean connected() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED && currentUserId != null;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() { return status; }

    public String getCurrentUserId() { return currentUserId; }

    /** Server time minus local time; the "server" is this process, so the clocks agree. */
    public long getDeltaTime() { return 0; }

    public void setRLogLevel(int level) { this.logLevel = level; }

    public void disconnect() {
        if (currentUserId == null) return;
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    public void logout() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    private static String key(String owner, Conversation.ConversationType type, String targetId) {
        return owner + "|" + (type == null ? 0 : type.getValue()) + "|" + targetId;
    }

    private synchronized ConvState state(Conversation.ConversationType type, String targetId) {
        String k = key(currentUserId, type, targetId);
        ConvState s = convStates.get(k);
        if (s == null) {
            s = new ConvState();
            convStates.put(k, s);
        }
        return s;
    }

    private static boolean counted(Message m) {
        if (m.getContent() == null) return false;
        MessageTag tag = m.getContent().getClass().getAnnotation(MessageTag.class);
        return tag != null && (tag.flag() & MessageTag.ISCOUNTED) != 0;
    }

    private synchronized List<Message> conversationMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Stored s : messages) {
            Message m = s.message;
            if (s.owner.equals(currentUserId) && m.getConversationType() == type
                    && m.getTargetId() != null && m.getTargetId().equals(targetId)) {
                list.add(m);
            }
        }
        return list;
    }

    private synchronized Message findMessage(int messageId) {
        for (Stored s : messages) {
            if (s.owner.equals(currentUserId) && s.message.getMessageId() == messageId) return s.message;
        }
        return null;
    }

    private synchronized Message store(String owner, Message m) {
        m.setMessageId(nextMessageId++);
        messages.add(new Stored(owner, m));
        return m;
    }

    private static Message copyOf(Message m) {
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            m.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Message.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    private Message attach(Message message) {
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        message.setReceivedTime(message.getSentTime());
        if (message.getContent() != null) message.setContent(message.getContent());
        return store(currentUserId, message);
    }

    /** A send that cannot go out: the user's own message with an id of its own, FAILED; not stored. */
    private synchronized void failSend(Message message, ErrorCode error) {
        message.setSenderUserId(lastUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setReceivedTime(message.getSentTime());
        message.setMessageId(nextMessageId++);
        finishSend(message, error);
    }

    /** Completes a stored outgoing message: SENT and delivered, or FAILED with the given error. */
    synchronized void finishSend(Message message, ErrorCode error) {
        if (error != null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            return;
        }
        message.setSentStatus(Message.SentStatus.SENT);
        message.setUId(UUID.randomUUID().toString());
        deliver(message);
    }

    /** Who receives a sent message: the private target, or the group's or discussion's other members. */
    private Collection<String> receivers(Message sent) {
        String target = sent.getTargetId();
        if (target == null) return Collections.emptyList();
        List<String> out = new ArrayList<>();
        switch (sent.getConversationType()) {
            case PRIVATE:
                return Collections.singletonList(target);
            case GROUP:
                Function<String, Collection<String>> lookup = groupMembers;
                if (lookup != null) out.addAll(lookup.apply(target));
                break;
            case DISCUSSION:
                Discussion d = discussions.get(target);
                if (d != null) out.addAll(d.getMemberIdList());
                break;
            default:
                break;
        }
        out.remove(sent.getSenderUserId());
        return out;
    }

    private void deliver(Message sent) {
        for (String receiver : receivers(sent)) {
            Message in = copyOf(sent);
            // The sender's files stay on the sender's device: a received copy holds the remote address (a picture's local thumbnail
            // too) until downloaded.
            if (in.getContent() instanceof MediaMessageContent) ((MediaMessageContent) in.getContent()).setLocalPath(null);
            if (in.getContent() instanceof ImageMessage) {
                ImageMessage image = (ImageMessage) in.getContent();
                String thumb = image.getThumUri() == null ? "" : String.valueOf(image.getThumUri().getScheme());
                if (!thumb.startsWith("http")) image.setThumUri(image.getRemoteUri());
            }
            if (sent.getConversationType() == Conversation.ConversationType.PRIVATE) in.setTargetId(sent.getSenderUserId());
            in.setMessageDirection(Message.MessageDirection.RECEIVE);
            in.setSentStatus(Message.SentStatus.RECEIVED);
            in.setReceivedStatus(new Message.ReceivedStatus(0));
            in.setReceivedTime(System.currentTimeMillis());
            store(receiver, in);
            if (receiver.equals(currentUserId) && connected()) {
                OnReceiveMessageListener l = receiveMessageListener;
                if (l != null) l.onReceived(in, 0);
                for (OnReceiveMessageWrapperListener w : wrapperListeners) w.onReceived(in, 0, false, false);
            }
        }
    }

    // ---------------------------------------------------------------- sending

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getContent() == null) {
            if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
            return;
        }
        if (!connected()) {
            failSend(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            if (callback != null) callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        attach(message);
        if (callback != null) callback.onAttached(message);
        finishSend(message, null);
        if (callback != null) callback.onSuccess(message);
    }

    public void sendMessage(Message message, String pushContent, String pushData, SendMessageOption option,
                            IRongCallback.ISendMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallback callback) {
        // No upload service here: the local file stands as the media url.
        if (message != null && message.getContent() instanceof MediaMessageContent) {
            MediaMessageContent media = (MediaMessageContent) message.getContent();
            if (media.getMediaUrl() == null) media.setMediaUrl(media.getLocalPath());
        }
        sendMessage(message, pushContent, pushData, callback);
    }

    public void sendMediaMessage(final Message message, String pushContent, String pushData,
                                 final IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        if (message == null || !(message.getContent() instanceof MediaMessageContent)) {
            if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
            return;
        }
        if (!connected()) {
            failSend(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            if (callback != null) callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        attach(message);
        IRongCallback.MediaMessageUploader uploader = new IRongCallback.MediaMessageUploader() {
            private boolean done;

            @Override
            public void update(int progress) {
                if (!done && callback != null) callback.onProgress(message, progress);
            }

            @Override
            public void success(Uri uploadedUri) {
                if (done) return;
                done = true;
                ((MediaMessageContent) message.getContent()).setMediaUrl(uploadedUri);
                finishSend(message, null);
                if (callback != null) callback.onSuccess(message);
            }

            @Override
            public void error() {
                if (done) return;
                done = true;
                finishSend(message, ErrorCode.RC_FILE_UPLOAD_FAILED);
                if (callback != null) callback.onError(message, ErrorCode.RC_FILE_UPLOAD_FAILED);
            }

            @Override
            public void cancel() {
                if (done) return;
                done = true;
                message.setSentStatus(Message.SentStatus.CANCELED);
                if (callback != null) callback.onCanceled(message);
            }
        };
        if (callback != null) callback.onAttached(message, uploader);
    }

    public void sendImageMessage(Message message, String pushContent, String pushData,
                                 SendImageMessageWithUploadListenerCallback callback) {
        if (message == null || !(message.getContent() instanceof ImageMessage)) {
            if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
            return;
        }
        if (!connected()) {
            failSend(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            if (callback != null) callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        attach(message);
        if (callback != null) callback.onAttached(message, new UploadImageStatusListener(message, callback));
    }

    public void sendImageMessage(Message message, String pushContent, String pushData, SendImageMessageCallback callback) {
        if (message == null || !(message.getContent() instanceof ImageMessage)) {
            if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
            return;
        }
        ImageMessage image = (ImageMessage) message.getContent();
        if (image.getRemoteUri() == null) image.setRemoteUri(image.getLocalUri());
        if (!connected()) {
            failSend(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            if (callback != null) callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        attach(message);
        if (callback != null) callback.onAttached(message);
        if (callback != null) callback.onProgress(message, 100);
        finishSend(message, null);
        if (callback != null) callback.onSuccess(message);
    }

    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
        // Typing status is transient and not stored.
    }

    public void sendReadReceiptRequest(Message message, OperationCallback callback) {
        Message stored = message == null ? null : findMessage(message.getMessageId());
        if (stored == null) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        ReadReceiptInfo info = stored.getReadReceiptInfo();
        if (info == null) {
            info = new ReadReceiptInfo();
            stored.setReadReceiptInfo(info);
        }
        info.setIsReadReceiptMessage(true);
        message.setReadReceiptInfo(info);
        // The request reaches the receivers' copies of the message.
        synchronized (this) {
            for (Stored s : messages) {
                Message m = s.message;
                if (m == stored || stored.getUId() == null || !stored.getUId().equals(m.getUId())) continue;
                if (m.getReadReceiptInfo() == null) m.setReadReceiptInfo(new ReadReceiptInfo());
                m.getReadReceiptInfo().setIsReadReceiptMessage(true);
            }
        }
        if (callback != null) callback.onSuccess();
    }

    /** The current user has read these messages that asked for a receipt: the senders' copies learn it. */
    public void sendReadReceiptResponse(Conversation.ConversationType type, String targetId, List<Message> messageList,
                                        OperationCallback callback) {
        synchronized (this) {
            for (Message read : messageList) {
                for (Stored s : messages) {
                    Message m = s.message;
                    if (read.getUId() == null || !read.getUId().equals(m.getUId())) continue;
                    if (m.getReadReceiptInfo() == null) m.setReadReceiptInfo(new ReadReceiptInfo());
                    ReadReceiptInfo info = m.getReadReceiptInfo();
                    if (s.owner.equals(currentUserId)) {
                        info.setHasRespond(true);
                    } else if (s.owner.equals(m.getSenderUserId())) {
                        if (info.getRespondUserIdList() == null) info.setRespondUserIdList(new HashMap<String, Long>());
                        info.getRespondUserIdList().put(currentUserId, System.currentTimeMillis());
                    }
                }
                if (read.getReadReceiptInfo() != null) read.getReadReceiptInfo().setHasRespond(true);
            }
        }
        if (callback != null) callback.onSuccess();
    }

    public Message insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                         MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message m = Message.obtain(targetId, type, content);
        m.setSenderUserId(currentUserId);
        m.setMessageDirection(Message.MessageDirection.SEND);
        m.setSentStatus(sentStatus);
        m.setSentTime(sentTime > 0 ? sentTime : System.currentTimeMillis());
        m.setReceivedTime(m.getSentTime());
        store(currentUserId, m);
        if (callback != null) callback.onSuccess(m);
        return m;
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, ResultCallback<Message> callback) {
        insertOutgoingMessage(type, targetId, sentStatus, content, System.currentTimeMillis(), callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        Message m = Message.obtain(targetId, type, content);
        m.setSenderUserId(senderUserId);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setSentStatus(Message.SentStatus.RECEIVED);
        m.setReceivedStatus(receivedStatus == null ? new Message.ReceivedStatus(0) : receivedStatus);
        m.setSentTime(sentTime > 0 ? sentTime : System.currentTimeMillis());
        m.setReceivedTime(System.currentTimeMillis());
        store(currentUserId, m);
        if (callback != null) callback.onSuccess(m);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      ResultCallback<Message> callback) {
        insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, System.currentTimeMillis(), callback);
    }

    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        Message stored = message == null ? null : findMessage(message.getMessageId());
        if (stored == null || currentUserId == null || !currentUserId.equals(stored.getSenderUserId())) {
            if (callback != null) callback.onError(ErrorCode.RC_RECALLMESSAGE_PARAMETER_INVALID);
            return;
        }
        RecallNotificationMessage recall = new RecallNotificationMessage(currentUserId, System.currentTimeMillis(),
                stored.getObjectName());
        synchronized (this) {
            String uid = stored.getUId();
            for (Stored s : messages) {
                Message m = s.message;
                if (m == stored || (uid != null && uid.equals(m.getUId()))) {
                    m.setContent(recall);
                }
            }
        }
        message.setContent(recall);
        if (callback != null) callback.onSuccess(recall);
    }

    public void downloadMediaMessage(final Message message, final IRongCallback.IDownloadMediaMessageCallback callback) {
        final MediaMessageContent media = message == null || !(message.getContent() instanceof MediaMessageContent)
                ? null : (MediaMessageContent) message.getContent();
        if (media == null) {
            if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
            return;
        }
        Uri local = media.getLocalPath();
        if (local != null && local.getPath() != null && new File(local.getPath()).exists()) {
            downloaded(message, callback);
            return;
        }
        final Uri remote = media.getMediaUrl();
        if (remote == null) {
            if (callback != null) callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        // The remote address (the file server's, or a file of this device) is fetched on a worker thread into the
        // media folder; the callback hears of it on the main thread.
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        final File file = new File(new File(context.getFilesDir(), "rong_media"), message.getMessageId() + "_"
                + (media.getName() != null ? media.getName() : remote.getLastPathSegment()));
        new Thread(() -> {
            try (java.io.InputStream in = new java.net.URL(remote.toString()).openStream()) {
                file.getParentFile().mkdirs();
                java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                main.post(() -> { if (callback != null) callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE); });
                return;
            }
            main.post(() -> {
                media.setLocalPath(Uri.fromFile(file));
                downloaded(message, callback);
            });
        }).start();
    }

    /** The message's media is on this device now: so for its stored copy too. */
    private void downloaded(Message message, IRongCallback.IDownloadMediaMessageCallback callback) {
        Message stored = findMessage(message.getMessageId());
        if (stored != null && stored.getContent() instanceof MediaMessageContent) {
            ((MediaMessageContent) stored.getContent()).setLocalPath(((MediaMessageContent) message.getContent()).getLocalPath());
            stored.getReceivedStatus().setDownload();
        }
        if (callback != null) {
            callback.onProgress(message, 100);
            callback.onSuccess(message);
        }
    }

    public void cancelDownloadMediaMessage(Message message, OperationCallback callback) {
        if (callback != null) callback.onSuccess();
    }

    // ---------------------------------------------------------------- conversations

    private Conversation buildConversation(Conversation.ConversationType type, String targetId, List<Message> list) {
        Conversation c = Conversation.obtain(type, targetId, null);
        ConvState s = state(type, targetId);
        c.setTop(s.top);
        c.setNotificationStatus(s.notification);
        c.setDraft(s.draft);
        Message latest = null;
        int unread = 0;
        int mentioned = 0;
        for (Message m : list) {
            if (latest == null || m.getSentTime() >= latest.getSentTime()) latest = m;
            if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead() && counted(m)) {
                unread++;
                if (m.getContent() != null && m.getContent().getMentionedInfo() != null) mentioned++;
            }
        }
        c.setUnreadMessageCount(unread);
        c.setMentionedCount(mentioned);
        if (latest != null) {
            c.setLatestMessage(latest.getContent());
            c.setLatestMessageId(latest.getMessageId());
            c.setObjectName(latest.getObjectName());
            c.setSenderUserId(latest.getSenderUserId());
            c.setSentStatus(latest.getSentStatus());
            c.setReceivedStatus(latest.getReceivedStatus());
            c.setSentTime(latest.getSentTime());
            c.setReceivedTime(latest.getReceivedTime());
        }
        return c;
    }

    private synchronized List<Conversation> conversations(Conversation.ConversationType... types) {
        Map<String, List<Message>> grouped = new LinkedHashMap<>();
        List<Conversation.ConversationType> allowed = types == null || types.length == 0 ? null : Arrays.asList(types);
        for (Stored s : messages) {
            Message m = s.message;
            if (!s.owner.equals(currentUserId)) continue;
            if (allowed != null && !allowed.contains(m.getConversationType())) continue;
            String k = key(currentUserId, m.getConversationType(), m.getTargetId());
            ConvState st = convStates.get(k);
            if (st != null && m.getMessageId() <= st.hiddenUpTo) continue;
            List<Message> list = grouped.get(k);
            if (list == null) {
                list = new ArrayList<>();
                grouped.put(k, list);
            }
            list.add(m);
        }
        List<Conversation> result = new ArrayList<>();
        for (List<Message> list : grouped.values()) {
            Message first = list.get(0);
            result.add(buildConversation(first.getConversationType(), first.getTargetId(), list));
        }
        Collections.sort(result, (a, b) -> {
            if (a.isTop() != b.isTop()) return a.isTop() ? -1 : 1;
            return Long.compare(b.getSentTime(), a.getSentTime());
        });
        return result;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        getConversationList(callback, new Conversation.ConversationType[0]);
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        if (currentUserId == null) {
            if (callback != null) callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        if (callback != null) callback.onSuccess(conversations(types));
    }

    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        return currentUserId == null ? null : conversations(types);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        if (currentUserId == null) {
            if (callback != null) callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        Conversation found = null;
        for (Conversation c : conversations(type)) {
            if (c.getTargetId() != null && c.getTargetId().equals(targetId)) found = c;
        }
        if (found == null && convStates.containsKey(key(currentUserId, type, targetId))) {
            found = buildConversation(type, targetId, Collections.<Message>emptyList());
        }
        if (callback != null) callback.onSuccess(found);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        ConvState s = state(type, targetId);
        synchronized (this) {
            s.hiddenUpTo = nextMessageId - 1;
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        state(type, targetId).top = isTop;
        if (callback != null) callback.onSuccess(true);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     boolean needCreate, ResultCallback<Boolean> callback) {
        setConversationToTop(type, targetId, isTop, callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (callback != null) callback.onSuccess(state(type, targetId).notification);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        state(type, targetId).notification = status;
        if (callback != null) callback.onSuccess(status);
    }

    // ---------------------------------------------------------------- history and unread state

    private static List<Message> newestFirst(List<Message> list) {
        List<Message> copy = new ArrayList<>(list);
        Collections.sort(copy, (a, b) -> {
            int c = Long.compare(b.getSentTime(), a.getSentTime());
            return c != 0 ? c : Integer.compare(b.getMessageId(), a.getMessageId());
        });
        return copy;
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        for (Message m : newestFirst(conversationMessages(type, targetId))) {
            if (oldestMessageId > 0 && m.getMessageId() >= oldestMessageId) continue;
            if (result.size() >= count) break;
            result.add(m);
        }
        if (callback != null) callback.onSuccess(result);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message m = findMessage(messageId);
        if (callback != null) callback.onSuccess(m);
    }

    public synchronized void getMessageByUid(String uid, ResultCallback<Message> callback) {
        Message found = null;
        for (Stored s : messages) {
            if (s.owner.equals(currentUserId) && uid != null && uid.equals(s.message.getUId())) found = s.message;
        }
        if (callback != null) callback.onSuccess(found);
    }

    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        for (Message m : newestFirst(conversationMessages(type, targetId))) {
            if (beginTime > 0 && m.getSentTime() >= beginTime) continue;
            List<String> words = m.getContent() == null ? null : m.getContent().getSearchableWord();
            if (words == null || keyword == null) continue;
            for (String w : words) {
                if (w != null && w.contains(keyword)) {
                    result.add(m);
                    break;
                }
            }
            if (count > 0 && result.size() >= count) break;
        }
        if (callback != null) callback.onSuccess(result);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        if (messageIds == null || messageIds.length == 0) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            List<Stored> remove = new ArrayList<>();
            for (Stored s : messages) {
                if (!s.owner.equals(currentUserId)) continue;
                for (int id : messageIds) if (s.message.getMessageId() == id) remove.add(s);
            }
            messages.removeAll(remove);
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        clearMessages(type, targetId, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            List<Stored> remove = new ArrayList<>();
            for (Stored s : messages) {
                Message m = s.message;
                if (s.owner.equals(currentUserId) && m.getConversationType() == type
                        && m.getTargetId() != null && m.getTargetId().equals(targetId)) {
                    remove.add(s);
                }
            }
            messages.removeAll(remove);
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Message m : conversationMessages(type, targetId)) m.getReceivedStatus().setRead();
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void syncConversationReadStatus(Conversation.ConversationType type, String targetId, long timestamp,
                                           OperationCallback callback) {
        synchronized (this) {
            for (Message m : conversationMessages(type, targetId)) {
                if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && m.getSentTime() <= timestamp) {
                    m.getReceivedStatus().setRead();
                }
            }
        }
        if (callback != null) callback.onSuccess();
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        int n = buildConversation(type, targetId, conversationMessages(type, targetId)).getUnreadMessageCount();
        if (callback != null) callback.onSuccess(n);
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int n = 0;
        for (Conversation c : conversations(types)) {
            if (c.getNotificationStatus() != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                n += c.getUnreadMessageCount();
            }
        }
        if (callback != null) callback.onSuccess(n);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        getUnreadCount(callback, new Conversation.ConversationType[0]);
    }

    // ---------------------------------------------------------------- public services, discussions

    private static String profileKey(Conversation.ConversationType type, String id) {
        return (type == null ? 0 : type.getValue()) + "|" + id;
    }

    /** Kept up to date by the kit when the app refreshes a public-service profile. */
    public synchronized void savePublicServiceProfile(PublicServiceProfile profile) {
        if (profile != null) publicServiceProfiles.put(profileKey(profile.getConversationType(), profile.getTargetId()), profile);
    }

    public void getPublicServiceProfile(Conversation.PublicServiceType type, String id,
                                        ResultCallback<PublicServiceProfile> callback) {
        Conversation.ConversationType ct = type == null ? null : Conversation.ConversationType.setValue(type.getValue());
        PublicServiceProfile p;
        synchronized (this) {
            p = publicServiceProfiles.get(profileKey(ct, id));
        }
        if (callback != null) callback.onSuccess(p);
    }

    public void getDiscussion(String discussionId, ResultCallback<Discussion> callback) {
        Discussion d;
        synchronized (this) {
            d = discussions.get(discussionId);
        }
        if (callback == null) return;
        if (d == null) callback.onError(ErrorCode.NOT_IN_DISCUSSION);
        else callback.onSuccess(d);
    }

    public void createDiscussion(String name, List<String> userIdList, ResultCallback<String> callback) {
        String id = UUID.randomUUID().toString();
        List<String> members = new ArrayList<>();
        if (currentUserId != null) members.add(currentUserId);
        if (userIdList != null) for (String u : userIdList) if (!members.contains(u)) members.add(u);
        synchronized (this) {
            discussions.put(id, new Discussion(id, name, currentUserId, true, members));
        }
        if (callback != null) callback.onSuccess(id);
    }
}
