/*
 * Holds one group's columns and, once attached to a DaoSession, reads its member list lazily
 * through the user DAO. When GroupDao loads a row it sets users to null and attaches the session,
 * so the first getUsers call runs the membership join and keeps the result.
 */
package com.talrira.im.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An IM group with its members. cid is the imid of the group owner.
 */
public class Group extends BaseModel {

    /**
     * Starts as an empty string, so a new group has a non-null key and GroupDao.hasKey is true
     * even before an id is set.
     */
    private String groupId = "";
    private String name = "";
    private String icon;
    private String empLivingPhoto;
    private String cid;
    private boolean isOwner;
    private boolean isManage;
    private String gType;
    /**
     * This field and memo are not among the columns GroupDao binds or reads, so a group loaded
     * from the database has both at null.
     */
    private String strMemoTime;
    /** The group notice text. */
    private String memo;

    /** Set while the group is attached to the local database; refresh() reloads through it. */
    private transient GroupDao myDao;
    private transient DaoSession daoSession;

    /**
     * A new group starts with an empty list, which getUsers returns as is; only a null list, as
     * GroupDao.readEntity leaves it, triggers the database lookup.
     */
    private List<User> users = new ArrayList<>();

    public Group() {
        super();
    }

    @Override
    public String getPrimaryKey() {
        return groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getEmpLivingPhoto() {
        return empLivingPhoto;
    }

    public void setEmpLivingPhoto(String empLivingPhoto) {
        this.empLivingPhoto = empLivingPhoto;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public boolean isManage() {
        return isManage;
    }

    public void setIsManage(boolean isManage) {
        this.isManage = isManage;
    }

    public List<User> getUsers() {
        // Loads once and caches: later calls return the same list even if membership rows change,
        // until setUsers(null) clears it; with users null and no session attached, null is
        // returned.
        if (users == null && daoSession != null) {
            users = daoSession.getUserDao()._queryGroup_Users(groupId);
        }
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public String getGType() {
        return gType;
    }

    public void setGType(String gType) {
        this.gType = gType;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getStrMemoTime() {
        return strMemoTime;
    }

    public void setStrMemoTime(String strMemoTime) {
        this.strMemoTime = strMemoTime;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the group, after which refresh throws.
        myDao = daoSession != null ? daoSession.getGroupDao() : null;
    }

    /**
     * Reloads this group's columns from the local database; throws DaoException when the group
     * was never loaded from or stored in it.
     */
    public void refresh() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
