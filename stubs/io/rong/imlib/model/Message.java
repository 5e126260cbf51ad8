// Stand-in for io.rong.imlib.model.Message of RongCloud IMLib 4.x: one stored message (envelope + content).
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

public class Message implements Parcelable {

    public enum MessageDirection {
        SEND(1), RECEIVE(2);

        private int value;

        MessageDirection(int value) { this.value = value; }

        public int getValue() { return value; }

        public static MessageDirection setValue(int code) {
            for (MessageDirection d : values()) if (d.value == code) return d;
            return SEND;
        }
    }

    public enum SentStatus {
        SENDING(10), FAILED(20), SENT(30), RECEIVED(40), READ(50), DESTROYED(60), CANCELED(70);

        private int value;

        SentStatus(int value) { this.value = value; }

        public int getValue() { return value; }

        public static SentStatus setValue(int code) {
            for (SentStatus s : values()) if (s.value == code) return s;
            return SENDING;
        }
    }

    public static class ReceivedStatus {
        private int flag;

        public ReceivedStatus(int flag) { this.flag = flag; }

        public int getFlag() { return flag; }
        public boolean isRead() { return (flag & 0x1) == 0x1; }
        public void setRead() { flag |= 0x1; }
        public boolean isListened() { return (flag & 0x2) == 0x2; }
        public void setListened() { flag |= 0x2; }
        public boolean isDownload() { return (flag & 0x4) == 0x4; }
        public void setDownload() { flag |= 0x4; }
        public boolean isRetrieved() { return (flag & 0x8) == 0x8; }
        public void setRetrieved() { flag |= 0x8; }
        public boolean isMultipleReceive() { return (flag & 0x10) == 0x10; }
        public void setMultipleReceive() { flag |= 0x10; }
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private MessageDirection messageDirection;
    private String senderUserId;
    private ReceivedStatus receivedStatus = new ReceivedStatus(0);
    private SentStatus sentStatus;
    private long receivedTime;
    private long sentTime;
    private long readTime;
    private String objectName;
    private MessageContent content;
    private String extra;
    private ReadReceiptInfo readReceiptInfo;
    private String UId;
    private boolean isOffline;

    public Message() {}

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.setContent(content);
        return m;
    }

    public Message(Parcel in) {
        int type = in.readInt();
        conversationType = type < 0 ? null : Conversation.ConversationType.setValue(type);
        targetId = in.readString();
        messageId = in.readInt();
        int dir = in.readInt();
        messageDirection = dir < 0 ? null : MessageDirection.setValue(dir);
        senderUserId = in.readString();
        receivedStatus = new ReceivedStatus(in.readInt());
        int st = in.readInt();
        sentStatus = st < 0 ? null : SentStatus.setValue(st);
        receivedTime = in.readLong();
        sentTime = in.readLong();
        readTime = in.readLong();
        objectName = in.readString();
        content = in.readParcelable(Message.class.getClassLoader());
        extra = in.readString();
        readReceiptInfo = in.readParcelable(ReadReceiptInfo.class.getClassLoader());
        UId = in.readString();
        isOffline = in.readInt() == 1;
    }

    public Conversation.ConversationType getConversationType() { return conversationType; }
    public void setConversationType(Conversation.ConversationType t) { this.conversationType = t; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public int getMessageId() { return messageId; }
    public void setMessageId(int messageId) { this.messageId = messageId; }
    public MessageDirection getMessageDirection() { return messageDirection; }
    public void setMessageDirection(MessageDirection d) { this.messageDirection = d; }
    public String getSenderUserId() { return senderUserId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
    public ReceivedStatus getReceivedStatus() { return receivedStatus; }
    public void setReceivedStatus(ReceivedStatus s) { this.receivedStatus = s; }
    public SentStatus getSentStatus() { return sentStatus; }
    public void setSentStatus(SentStatus s) { this.sentStatus = s; }
    public long getReceivedTime() { return receivedTime; }
    public void setReceivedTime(long t) { this.receivedTime = t; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long t) { this.sentTime = t; }
    public long getReadTime() { return readTime; }
    public void setReadTime(long t) { this.readTime = t; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String objectName) { this.objectName = objectName; }
    public MessageContent getContent() { return content; }

    public void setContent(MessageContent content) {
        this.content = content;
        if (content != null) {
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            if (tag != null) objectName = tag.value();
        }
    }

    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public ReadReceiptInfo getReadReceiptInfo() { return readReceiptInfo; }
    public void setReadReceiptInfo(ReadReceiptInfo info) { this.readReceiptInfo = info; }
    public String getUId() { return UId; }
    public void setUId(String uid) { this.UId = uid; }
    public boolean isOffline() { return isOffline; }
    public void setOffline(boolean offline) { this.isOffline = offline; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(conversationType == null ? -1 : conversationType.getValue());
        dest.writeString(targetId);
        dest.writeInt(messageId);
        dest.writeInt(messageDirection == null ? -1 : messageDirection.getValue());
        dest.writeString(senderUserId);
        dest.writeInt(receivedStatus == null ? 0 : receivedStatus.getFlag());
        dest.writeInt(sentStatus == null ? -1 : sentStatus.getValue());
        dest.writeLong(receivedTime);
        dest.writeLong(sentTime);
        dest.writeLong(readTime);
        dest.writeString(objectName);
        dest.writeParcelable(content, 0);
        dest.writeString(extra);
        dest.writeParcelable(readReceiptInfo, 0);
        dest.writeString(UId);
        dest.writeInt(isOffline ? 1 : 0);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override public Message createFromParcel(Parcel source) { return new Message(source); }
        @Override public Message[] newArray(int size) { return new Message[size]; }
    };
}
