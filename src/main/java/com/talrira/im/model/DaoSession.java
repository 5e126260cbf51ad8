package com.talrira.im.model;

import cn.rongcloud.rce.lib.calllog.CallLogInfo;
import cn.rongcloud.rce.lib.calllog.CallLogInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session over the local database; the generic insert/query/delete calls find the DAO by entity
 * class.
 */
public class DaoSession extends AbstractDaoSession {

    private final UserDao userDao;
    private final GroupDao groupDao;
    private final JoinGroupWithUsersDao joinGroupWithUsersDao;
    private final CallLogInfoDao callLogInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        DaoConfig groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);
        DaoConfig joinDaoConfig = daoConfigMap.get(JoinGroupWithUsersDao.class).clone();
        joinDaoConfig.initIdentityScope(type);
        DaoConfig callLogInfoDaoConfig = daoConfigMap.get(CallLogInfoDao.class).clone();
        callLogInfoDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        joinGroupWithUsersDao = new JoinGroupWithUsersDao(joinDaoConfig, this);
        callLogInfoDao = new CallLogInfoDao(callLogInfoDaoConfig, this);

        registerDao(User.class, userDao);
        registerDao(Group.class, groupDao);
        registerDao(JoinGroupWithUsers.class, joinGroupWithUsersDao);
        registerDao(CallLogInfo.class, callLogInfoDao);
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public JoinGroupWithUsersDao getJoinGroupWithUsersDao() {
        return joinGroupWithUsersDao;
    }

    public CallLogInfoDao getCallLogInfoDao() {
        return callLogInfoDao;
    }
}
