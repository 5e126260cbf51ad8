/*
 * Builds one database session over four tables. It takes the shared per-DAO configurations and
 * gives each a private copy with an identity scope of the requested type. It then creates the
 * user, group, membership and call-log DAOs over those copies and registers each one under its
 * entity class. Groups loaded through the group DAO get this session attached, which is how
 * Group.getUsers reaches getUserDao.
 */
package com.talrira.im.model;

import java.util.Map;

import cn.rongcloud.rce.lib.calllog.CallLogInfo;
import cn.rongcloud.rce.lib.calllog.CallLogInfoDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig joinGroupWithUsersDaoConfig;
    private final DaoConfig callLogInfoDaoConfig;

    private final UserDao userDao;
    private final GroupDao groupDao;
    private final JoinGroupWithUsersDao joinGroupWithUsersDao;
    private final CallLogInfoDao callLogInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone() gives this session its own config, so the identity scope set up next is not
        // shared with other sessions built from the same map; a map lacking any of the four DAO
        // classes fails here with a NullPointerException.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        joinGroupWithUsersDaoConfig = daoConfigMap.get(JoinGroupWithUsersDao.class).clone();
        joinGroupWithUsersDaoConfig.initIdentityScope(type);

        callLogInfoDaoConfig = daoConfigMap.get(CallLogInfoDao.class).clone();
        callLogInfoDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        joinGroupWithUsersDao = new JoinGroupWithUsersDao(joinGroupWithUsersDaoConfig, this);
        callLogInfoDao = new CallLogInfoDao(callLogInfoDaoConfig, this);

        // Registration lets the session's generic insert, load and delete calls find the DAO from
        // an entity's class.
        registerDao(User.class, userDao);
        registerDao(Group.class, groupDao);
        registerDao(JoinGroupWithUsers.class, joinGroupWithUsersDao);
        registerDao(CallLogInfo.class, callLogInfoDao);
    }

    /**
     * Empties all four identity scopes, so later loads read rows again from the database instead
     * of returning cached objects.
     */
    public void clear() {
        userDaoConfig.clearIdentityScope();
        groupDaoConfig.clearIdentityScope();
        joinGroupWithUsersDaoConfig.clearIdentityScope();
        callLogInfoDaoConfig.clearIdentityScope();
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
