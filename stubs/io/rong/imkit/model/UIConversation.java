// Stand-in for io.rong.imkit.model.UIConversation of RongCloud IMKit 4.x: a conversation as shown in the conversation list.
package io.rong.imkit.model;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spannable;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class UIConversation {
    public enum UnreadRemindType { NO_REMIND, REMIND_WITH_COUNTING, REMIND_ONLY }

    private String conversationTitle;
    private Uri portrait;
    private Spannable conversationContent;
    private MessageContent messageContent;
    private long conversationTime;
    private int unReadMessageCount;
    private boolean isTop;
    private Conversation.ConversationType conversationType;
    private Message.SentStatus sentStatus;
    private String targetId;
    private String senderId;
    private boolean isGathered;
    private Conversation.ConversationNotificationStatus notificationStatus;
    private String draft;
    private int latestMessageId;
    private boolean mentionedFlag;
    private String extra;

    public static UIConversation obtain(Context context, Conversation conversation, boolean gathered) {
        UIConversation ui = new UIConversation();
        ui.conversationType = conversation.getConversationType();
        ui.targetId = conversation.getTargetId();
        ui.conversationTitle = conversation.getConversationTitle();
        if (ui.conversationTitle == null && conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
            if (info != null) {
                ui.conversationTitle = info.getName();
                ui.portrait = info.getPortraitUri();
            }
        }
        if (ui.conversationTitle == null && conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
            if (group != null) {
                ui.conversationTitle = group.getName();
                ui.portrait = group.getPortraitUri();
            }
        }
        if (ui.portrait == null && conversation.getPortraitUrl() != null) ui.portrait = Uri.parse(conversation.getPortraitUrl());
        ui.messageContent = conversation.getLatestMessage();
        // Only a text message with non-null content gets a summary here; every other message type
        // leaves conversationContent null. IMKit instead builds it from the summary that each
        // message type's registered provider gives.
        if (ui.messageContent instanceof TextMessage && ((TextMessage) ui.messageContent).getContent() != null) {
            ui.conversationContent = new SpannableString(((TextMessage) ui.messageContent).getContent());
        }
        ui.conversationTime = Math.max(conversation.getSentTime(), conversation.getReceivedTime());
        ui.unReadMessageCount = conversation.getUnreadMessageCount();
        ui.isTop = conversation.isTop();
        ui.sentStatus = conversation.getSentStatus();
        ui.senderId = conversation.getSenderUserId();
        ui.isGathered = gathered;
        ui.notificationStatus = conversation.getNotificationStatus();
        ui.draft = conversation.getDraft();
        ui.latestMessageId = conversation.getLatestMessageId();
        ui.mentionedFlag = conversation.getMentionedCount() > 0;
        return ui;
    }

    public String getUIConversationTitle() { return conversationTitle; }
    public void setUIConversationTitle(String title) { this.conversationTitle = title; }
    public Uri getIconUrl() { return portrait; }
    public void setIconUrl(Uri portrait) { this.portrait = portrait; }
    public Spannable getConversationContent() { return conversationContent; }
    public void setConversationContent(Spannable content) { this.conversationContent = content; }
    public MessageContent getMessageContent() { return messageContent; }
    public void setMessageContent(MessageContent content) { this.messageContent = content; }
    public long getUIConversationTime() { return conversationTime; }
    public void setUIConversationTime(long time) { this.conversationTime = time; }
    public int getUnReadMessageCount() { return unReadMessageCount; }
    public void setUnReadMessageCount(int count) { this.unReadMessageCount = count; }
    public boolean isTop() { return isTop; }
    public void setTop(boolean top) { this.isTop = top; }
    public Conversation.ConversationType getConversationType() { return conversationType; }
    public void setConversationType(Conversation.ConversationType type) { this.conversationType = type; }
    public Message.SentStatus getSentStatus() { return sentStatus; }
    public void setSentStatus(Message.SentStatus status) { this.sentStatus = status; }
    public String getConversationTargetId() { return targetId; }
    public void setConversationTargetId(String targetId) { this.targetId = targetId; }
    public String getConversationSenderId() { return senderId; }
    public void setConversationSenderId(String senderId) { this.senderId = senderId; }
    public boolean getConversationGatherState() { return isGathered; }
    public void setConversationGatherState(boolean gathered) { this.isGathered = gathered; }
    public Conversation.ConversationNotificationStatus getNotificationStatus() { return notificationStatus; }
    public void setNotificationStatus(Conversation.ConversationNotificationStatus s) { this.notificationStatus = s; }
    public String getDraft() { return draft; }
    public void setDraft(String draft) { this.draft = draft; }
    public int getLatestMessageId() { return latestMessageId; }
    public void setLatestMessageId(int id) { this.latestMessageId = id; }
    public boolean getMentionedFlag() { return mentionedFlag; }
    public void setMentionedFlag(boolean flag) { this.mentionedFlag = flag; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    public UnreadRemindType getUnReadType() {
        if (notificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) return UnreadRemindType.REMIND_ONLY;
        return unReadMessageCount > 0 ? UnreadRemindType.REMIND_WITH_COUNTING : UnreadRemindType.NO_REMIND;
    }
}
