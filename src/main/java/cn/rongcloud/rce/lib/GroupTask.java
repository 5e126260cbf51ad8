/*
 * Resolves display names for group members and turns integer codes from group data into enums for
 * group status, group mute, member mute lists and join verification. getDisplayName prefers the
 * contact provider's name, then the supplied fallback name, then an empty string. Each enum adds a
 * valueOf(int) overload that scans its constants and returns a default constant for an unknown
 * code instead of throwing.
 */
package cn.rongcloud.rce.lib;

import android.text.TextUtils;

import com.talrira.business.BusinessContext;
import com.talrira.business.contact.IContactProvider;

/**
 * 群聊管理类
 */
public class GroupTask {
    // 单例创建对象
    public static GroupTask getInstance() {
        return SingleTonHolder.sIns;
    }

    public static class SingleTonHolder {
        /**
         * Built on first access of the holder class, giving lazy creation without explicit
         * locking.
         */
        private static GroupTask sIns = new GroupTask();

        private SingleTonHolder() {
        }
    }

    /**
     * 获取群成员名称
     *
     * @param groupId         群ID
     * @param memberUserId    群成员用户ID
     * @param groupMemberName 找不到联系人名称时使用的名称
     */
    public String getDisplayName(String groupId, String memberUserId, String groupMemberName) {
        try {
            String groupName = "";
            // The lookup uses only memberUserId. Any NullPointerException raised along this chain
            // lands in the catch below.
            IContactProvider.UserInfo userInfo = BusinessContext.Companion.getContact().getUserInfoByImid(memberUserId);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                groupName = userInfo.getName();
            }
            if (TextUtils.isEmpty(groupName)) {
                groupName = groupMemberName;
            }
            // On the normal path the result is never null: when both names are null or empty, ""
            // is returned.
            if (TextUtils.isEmpty(groupName)) {
                groupName = "";
            }

            return groupName;
        } catch (NullPointerException e) {
            // Unlike the normal path, this returns the fallback exactly as given, so it can be
            // null.
            return groupMemberName;
        }
    }

    // 群状态 0:正常，2:解散
    public enum GroupStatus {
        /**
         * Code 1 has no constant, so valueOf(1) yields NORMAL.
         */
        NORMAL(0), DISMISS(2),
        ;

        private int value;

        GroupStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Overloads the generated valueOf(String). For example, valueOf(2) gives DISMISS, while an
         * unmatched code such as 5 falls back to NORMAL.
         */
        public static GroupStatus valueOf(int value) {
            for (GroupStatus status : GroupStatus.values()) {
                if (value == status.getValue()) {
                    return status;
                }
            }
            return GroupStatus.NORMAL;
        }
    }

    // 群禁言 0:正常，1:禁言
    public enum GroupMuteStatus {
        MUTE_OFF(0), MUTE_ON(1),
        ;

        private int value;

        GroupMuteStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Any code other than 0 or 1 maps to MUTE_OFF. For example, valueOf(7) returns MUTE_OFF,
         * the same as valueOf(0).
         */
        public static GroupMuteStatus valueOf(int value) {
            for (GroupMuteStatus status : GroupMuteStatus.values()) {
                if (value == status.getValue()) {
                    return status;
                }
            }
            return GroupMuteStatus.MUTE_OFF;
        }
    }

    // 群成员禁言 0:正常，1:黑名单，2:白名单
    public enum GroupMemberMuteStatus {
        NORMAL(0), MUTE_BLACKLIST(1), MUTE_WHITELIST(2),
        ;

        private int value;

        GroupMemberMuteStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Codes 0 to 2 map directly, and anything else, such as -1, is treated as NORMAL.
         */
        public static GroupMemberMuteStatus valueOf(int value) {
            for (GroupMemberMuteStatus status : GroupMemberMuteStatus.values()) {
                if (value == status.getValue()) {
                    return status;
                }
            }
            return GroupMemberMuteStatus.NORMAL;
        }
    }

    // 群验证 0:关闭，1:开启
    public enum GroupJoinVerify {
        VERIFY_OFF(0), VERIFY_ON(1);

        private int value;

        GroupJoinVerify(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Any code other than 1 yields VERIFY_OFF, so valueOf(2) reads as verification off.
         */
        public static GroupJoinVerify valueOf(int value) {
            for (GroupJoinVerify status : GroupJoinVerify.values()) {
                if (value == status.getValue()) {
                    return status;
                }
            }
            return GroupJoinVerify.VERIFY_OFF;
        }
    }
}
