// Stand-in for io.rong.imkit.userInfoCache.RongUserInfoManager of RongCloud IMKit 4.x: the kit's
// cache of user/group/group-member/public-service info, filled from the app's providers on a miss
// and by RongIM.refresh*Cache.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, GroupUserInfo> groupUsers = new HashMap<>();
    private final Map<String, PublicServiceProfile> publicServices = new HashMap<>();

    public static RongUserInfoManager getInstance() { return INSTANCE; }

    public synchronized UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo info = users.get(userId);
        if (info == null && RongIM.getUserInfoProvider() != null) {
            info = RongIM.getUserInfoProvider().getUserInfo(userId);
            if (info != null && RongIM.isUserInfoCacheEnabled()) users.put(userId, info);
        }
        return info;
    }

    public synchronized Group getGroupInfo(String groupId) {
        if (groupId == null) return null;
        Group group = groups.get(groupId);
        if (group == null && RongIM.getGroupInfoProvider() != null) {
            group = RongIM.getGroupInfoProvider().getGroupInfo(groupId);
            if (group != null && RongIM.isGroupInfoCacheEnabled()) groups.put(groupId, group);
        }
        return group;
    }

    public synchronized GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        if (groupId == null || userId == null) return null;
        String key = groupId + "|" + userId;
        GroupUserInfo info = groupUsers.get(key);
        if (info == null && RongIM.getGroupUserInfoProvider() != null) {
            info = RongIM.getGroupUserInfoProvider().getGroupUserInfo(groupId, userId);
            if (info != null && RongIM.isGroupUserInfoCacheEnabled()) groupUsers.put(key, info);
        }
        return info;
    }

    public synchronized PublicServiceProfile getPublicServiceProfile(Conversation.PublicServiceType type, String id) {
        if (type == null || id == null) return null;
        return publicServices.get(type.getValue() + "|" + id);
    }

    public synchronized void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) users.put(info.getUserId(), info);
    }

    public synchronized void setGroupInfo(Group group) {
        if (group != null && group.getId() != null) groups.put(group.getId(), group);
    }

    public synchronized void setGroupUserInfo(GroupUserInfo info) {
        if (info != null) groupUsers.put(info.getGroupId() + "|" + info.getUserId(), info);
    }

    public synchronized void setPublicServiceProfile(PublicServiceProfile profile) {
        if (profile == null || profile.getTargetId() == null || profile.getConversationType() == null) return;
        publicServices.put(profile.getConversationType().getValue() + "|" + profile.getTargetId(), profile);
        RongIMClient.getInstance().savePublicServiceProfile(profile);
    }
}
