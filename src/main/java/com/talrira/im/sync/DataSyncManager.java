package com.talrira.im.sync;

import com.talrira.im.api.creator.UserInfoCreator;
import com.talrira.im.db.DBUtils;
import com.talrira.im.model.Group;
import com.talrira.im.model.User;
import com.talrira.im.ui.rong.utils.GroupCreator;

import io.rong.imkit.RongIM;

/**
 * Keeps the local copy of groups and users and the IM kit's info caches in step: a changed group or
 * user is saved locally and pushed into the kit, so titles and avatars update everywhere.
 */
public class DataSyncManager {
    private static final DataSyncManager instance = new DataSyncManager();
    private boolean inited;

    public static DataSyncManager getInstance() {
        return instance;
    }

    public void init() {
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    public void refreshGroup(Group group) {
        if (group == null) {
            return;
        }
        DBUtils.getInstance().saveModel(group);
        io.rong.imlib.model.Group info = GroupCreator.create(group);
        if (info != null) {
            RongIM.getInstance().refreshGroupInfoCache(info);
        }
    }

    public void refreshUser(User user) {
        if (user == null) {
            return;
        }
        DBUtils.getInstance().saveModel(user);
        io.rong.imlib.model.UserInfo info = UserInfoCreator.create(user);
        if (info != null) {
            RongIM.getInstance().refreshUserInfoCache(info);
        }
    }
}
