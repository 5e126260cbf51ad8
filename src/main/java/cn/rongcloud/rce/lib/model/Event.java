/*
 * Event payloads, each one a static nested class that holds values and has no behavior of its own.
 * The nested class's type is what tells one notice apart from another. Several of these classes
 * have no fields at all, so the type is the whole message. Those that carry data mostly take it in
 * the constructor and expose it through getters. A few also offer setters, and AliasChangedEvent
 * has public fields, so those payloads can change after they are created.
 */
package cn.rongcloud.rce.lib.model;

import io.rong.imkit.model.UIMessage;

public class Event {

    /**
     * Holds an unread friend-request count that is fixed at construction. There is no setter, so a
     * different count needs a new instance.
     */
    public static class FriendRequestEvent {
        private int requestCount;

        public FriendRequestEvent(int count) {
            requestCount = count;
        }

        /**
         * Returns the count given to the constructor, unchanged. The getter's name does not match
         * the field's name, so search by both when tracing usages.
         */
        public int getRequestUnreadCount() {
            return requestCount;
        }
    }

    public static class FriendRequestUpdateEvent {

    }

    public static class FriendAcceptRequestEvent {

        private String userId;

        public FriendAcceptRequestEvent(String userId) {
            this.userId = userId;
        }

        /**
         * Get target userId
         *
         * @return userId
         */
        public String getUserId() {
            return userId;
        }
    }

    public static class BackToConversationListEvent {
    }

    /**
     * The three fields are public as well as having getters, so any holder can overwrite userId,
     * alias or position directly. position is an int supplied by the sender and is not
     * range-checked here.
     */
    public static class AliasChangedEvent {
        public AliasChangedEvent(String userId, String alias, int position) {
            this.userId = userId;
            this.alias = alias;
            this.position = position;
        }
        public String userId;
        public String alias;
        public int position;

        public String getUserId() {
            return userId;
        }

        public String getAlias() {
            return alias;
        }

        public int getPosition() {
            return position;
        }
    }

    public static class CallLogUpdateEvent {

    }

    /**
     * The StaffInfo is stored by reference, so receivers see the same object the sender passed,
     * and any later changes to it show through.
     */
    public static class StaffInfoUpdateEvent {
        private StaffInfo staffInfo;
        private int position;

        public StaffInfoUpdateEvent(StaffInfo staffInfo, int position) {
            this.staffInfo = staffInfo;
            this.position = position;
        }

        public StaffInfo getStaffInfo() {
            return staffInfo;
        }

        public int getPosition() {
            return position;
        }
    }

    public static class ClearApprovalUnreadCount {

    }

    /**
     * Identifies a member by group id plus user id, together with the new nickname. None of the
     * three strings is checked, so null or empty values pass through unchanged.
     */
    public static class GroupMemberInfoUpdateEvent {
        private String groupId;
        private String userId;
        private String nickname;

        public GroupMemberInfoUpdateEvent(String groupId, String userId, String nickname) {
            this.groupId = groupId;
            this.userId = userId;
            this.nickname = nickname;
        }

        /**
         * Get target groupId
         *
         * @return groupId
         */
        public String getGroupId() {
            return groupId;
        }

        /**
         * Get target userId
         *
         * @return userId
         */
        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }
    }

    public static class ReloadWebPageEvent {

    }

    /**
     * 朋友圈更新
     */
    public static class MomentUpdateEvent {
        /**
         * 更新作者ID
         */
        private String creatorId;

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        /**
         * creatorId is set here, but setCreatorId can replace it later, so the value a receiver
         * reads may differ from the one given at construction.
         */
        public MomentUpdateEvent(String creatorId) {
            this.creatorId = creatorId;
        }
    }

    /**
     * 信息更新
     */
    public static class UnReadMsgCountChangedEvent {
        /**
         * 更新作者ID
         */
        private String creatorId;

        /**
         * The count is set by the constructor and can be changed afterwards through setCount,
         * unlike FriendRequestEvent's count.
         */
        private int count;

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public UnReadMsgCountChangedEvent(String creatorId, int count) {
            this.creatorId = creatorId;
            this.count = count;
        }
    }


    /**
     * 清除朋友圈未读小红点
     */
    public static class ClearMomentUpdateEvent {

    }

    /**
     * There is no explicit constructor, so errorCode stays 0 until setErrorCode is called. A
     * receiver cannot tell an unset code from a real 0.
     */
    public static class ResolveHWPushEvent {
        private long errorCode;

        public long getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(long errorCode) {
            this.errorCode = errorCode;
        }
    }

    /**
     * 公司切换
     */
    public static class StaffCompanyUpdateEvent {

    }

    /**
     * Wraps an IMKit UIMessage by reference. The setter lets the wrapped message be replaced after
     * the event is created.
     */
    public static class OnCustomLongClickEvent {
        private UIMessage uiMessage;

        public OnCustomLongClickEvent(UIMessage uiMessage) {
            this.uiMessage = uiMessage;
        }

        public UIMessage getUiMessage() {
            return uiMessage;
        }

        public void setUiMessage(UIMessage uiMessage) {
            this.uiMessage = uiMessage;
        }
    }

    /**
     * Carries a target id and a boolean. Neither has a setter, so both are fixed once constructed.
     */
    public static class PublicServiceDisabledEvent {
        private String targetId;
        private boolean enable;

        public PublicServiceDisabledEvent(String targetId, boolean enable) {
            this.targetId = targetId;
            this.enable = enable;
        }

        public String getTargetId() {
            return targetId;
        }

        public boolean getEnable() {
            return enable;
        }
    }

    /**
     * targetId and messageId are set once in the constructor. There are no setters.
     */
    public static class GroupMemberChangeEvent {
        private String targetId;
        private int messageId;

        public GroupMemberChangeEvent(String targetId, int messageId) {
            this.targetId = targetId;
            this.messageId = messageId;
        }

        public String getTargetId() {
            return targetId;
        }

        public int getMessageId() {
            return messageId;
        }
    }
}
