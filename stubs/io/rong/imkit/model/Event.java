// Stand-in for io.rong.imkit.model.Event of RongCloud IMKit 4.x: the kit's event-bus event types.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

/**
 * Only three event types are defined here, unlike the kit's Event, which holds many more for the
 * event bus.
 */
public class Event {

    public static class MessageRecallEvent {
        private final int messageId;
        private final RecallNotificationMessage recallNotificationMessage;
        private final boolean recallSuccess;

        public MessageRecallEvent(int messageId, RecallNotificationMessage recallNotificationMessage, boolean recallSuccess) {
            this.messageId = messageId;
            this.recallNotificationMessage = recallNotificationMessage;
            this.recallSuccess = recallSuccess;
        }

        public int getMessageId() { return messageId; }
        public RecallNotificationMessage getRecallNotificationMessage() { return recallNotificationMessage; }
        public boolean isRecallSuccess() { return recallSuccess; }
    }

    public static class ConversationTopEvent {
        private final Conversation.ConversationType conversationType;
        private final String targetId;
        private final boolean isTop;

        public ConversationTopEvent(Conversation.ConversationType conversationType, String targetId, boolean isTop) {
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.isTop = isTop;
        }

        public Conversation.ConversationType getConversationType() { return conversationType; }
        public String getTargetId() { return targetId; }
        public boolean isTop() { return isTop; }
    }

    public static class FileMessageEvent {
        public static final int SUCCESS = 100;
        public static final int PROGRESS = 101;
        public static final int CANCELED = 102;
        public static final int ERROR = 103;

        private Message message;
        private int progress;
        private int callBackType;

        public FileMessageEvent(Message message, int progress, int callBackType) {
            this.message = message;
            this.progress = progress;
            this.callBackType = callBackType;
        }

        public Message getMessage() { return message; }
        public void setMessage(Message message) { this.message = message; }
        public int getProgress() { return progress; }
        public void setProgress(int progress) { this.progress = progress; }
        public int getCallBackType() { return callBackType; }
        public void setCallBackType(int callBackType) { this.callBackType = callBackType; }
    }
}
