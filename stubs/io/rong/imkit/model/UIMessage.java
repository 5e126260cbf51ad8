// Stand-in for io.rong.imkit.model.UIMessage of RongCloud IMKit 4.x: a message as shown in the
// conversation list view (the Message plus UI state: progress, checked, playing, text span).
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReadReceiptInfo;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class UIMessage {
    private Message message;
    private SpannableStringBuilder textMessageContent;
    private UserInfo userInfo;
    private int progress;
    private boolean isListening;
    private boolean isChecked;
    private boolean nickName;
    private String destructTime;

    public static UIMessage obtain(Message message) {
        UIMessage ui = new UIMessage();
        ui.setMessage(message);
        return ui;
    }

    public Message getMessage() { return message; }

    public void setMessage(Message message) {
        this.message = message;
        textMessageContent = null;
        if (message != null && message.getContent() instanceof TextMessage) {
            String text = ((TextMessage) message.getContent()).getContent();
            if (text != null) textMessageContent = new SpannableStringBuilder(text);
        }
    }

    public SpannableStringBuilder getTextMessageContent() { return textMessageContent; }
    public void setTextMessageContent(SpannableStringBuilder content) { this.textMessageContent = content; }
    public UserInfo getUserInfo() { return userInfo; }
    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public boolean isListening() { return isListening; }
    public void setListening(boolean listening) { this.isListening = listening; }
    public boolean isChecked() { return isChecked; }
    public void setChecked(boolean checked) { this.isChecked = checked; }
    public boolean isNickName() { return nickName; }
    public void setNickName(boolean nickName) { this.nickName = nickName; }
    public String getDestructTime() { return destructTime; }
    public void setDestructTime(String destructTime) { this.destructTime = destructTime; }

    public Conversation.ConversationType getConversationType() { return message.getConversationType(); }
    public String getTargetId() { return message.getTargetId(); }
    public int getMessageId() { return message.getMessageId(); }
    public Message.MessageDirection getMessageDirection() { return message.getMessageDirection(); }
    public void setMessageDirection(Message.MessageDirection d) { message.setMessageDirection(d); }
    public String getSenderUserId() { return message.getSenderUserId(); }
    public Message.ReceivedStatus getReceivedStatus() { return message.getReceivedStatus(); }
    public void setReceivedStatus(Message.ReceivedStatus s) { message.setReceivedStatus(s); }
    public Message.SentStatus getSentStatus() { return message.getSentStatus(); }
    public void setSentStatus(Message.SentStatus s) { message.setSentStatus(s); }
    public long getReceivedTime() { return message.getReceivedTime(); }
    public void setReceivedTime(long t) { message.setReceivedTime(t); }
    public long getSentTime() { return message.getSentTime(); }
    public void setSentTime(long t) { message.setSentTime(t); }
    public String getObjectName() { return message.getObjectName(); }
    public MessageContent getContent() { return message.getContent(); }
    public void setContent(MessageContent content) { message.setContent(content); }
    public String getExtra() { return message.getExtra(); }
    public void setExtra(String extra) { message.setExtra(extra); }
    public String getUId() { return message.getUId(); }
    public void setUId(String uid) { message.setUId(uid); }
    public ReadReceiptInfo getReadReceiptInfo() { return message.getReadReceiptInfo(); }
    public void setReadReceiptInfo(ReadReceiptInfo info) { message.setReadReceiptInfo(info); }
}
