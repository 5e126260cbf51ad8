package com.talrira.im.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "GROUP", keyed by the group id. A loaded group gets its members from the
 * JOIN_GROUP_WITH_USERS rows.
 */
public class GroupDao extends AbstractDao<Group, String> {

    public static final String TABLENAME = "GROUP";

    public static class Properties {
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property EmpLivingPhoto = new Property(3, String.class, "empLivingPhoto", false, "EMP_LIVING_PHOTO");
        public final static Property Cid = new Property(4, String.class, "cid", false, "CID");
        public final static Property IsOwner = new Property(5, boolean.class, "isOwner", false, "IS_OWNER");
        public final static Property IsManage = new Property(6, boolean.class, "isManage", false, "IS_MANAGE");
        public final static Property GType = new Property(7, String.class, "gType", false, "G_TYPE");
        public final static Property StrMemoTime = new Property(8, String.class, "strMemoTime", false, "STR_MEMO_TIME");
    }

    private DaoSession daoSession;

    public GroupDao(DaoConfig config) {
        super(config);
    }

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" +
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"ICON\" TEXT," +
                "\"EMP_LIVING_PHOTO\" TEXT," +
                "\"CID\" TEXT," +
                "\"IS_OWNER\" INTEGER NOT NULL ," +
                "\"IS_MANAGE\" INTEGER NOT NULL ," +
                "\"G_TYPE\" TEXT," +
                "\"STR_MEMO_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        stmt.clearBindings();
        if (entity.getGroupId() != null) stmt.bindString(1, entity.getGroupId());
        if (entity.getName() != null) stmt.bindString(2, entity.getName());
        if (entity.getIcon() != null) stmt.bindString(3, entity.getIcon());
        if (entity.getEmpLivingPhoto() != null) stmt.bindString(4, entity.getEmpLivingPhoto());
        if (entity.getCid() != null) stmt.bindString(5, entity.getCid());
        stmt.bindLong(6, entity.isOwner() ? 1L : 0L);
        stmt.bindLong(7, entity.isManage() ? 1L : 0L);
        if (entity.getGType() != null) stmt.bindString(8, entity.getGType());
        if (entity.getStrMemoTime() != null) stmt.bindString(9, entity.getStrMemoTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        stmt.clearBindings();
        if (entity.getGroupId() != null) stmt.bindString(1, entity.getGroupId());
        if (entity.getName() != null) stmt.bindString(2, entity.getName());
        if (entity.getIcon() != null) stmt.bindString(3, entity.getIcon());
        if (entity.getEmpLivingPhoto() != null) stmt.bindString(4, entity.getEmpLivingPhoto());
        if (entity.getCid() != null) stmt.bindString(5, entity.getCid());
        stmt.bindLong(6, entity.isOwner() ? 1L : 0L);
        stmt.bindLong(7, entity.isManage() ? 1L : 0L);
        if (entity.getGType() != null) stmt.bindString(8, entity.getGType());
        if (entity.getStrMemoTime() != null) stmt.bindString(9, entity.getStrMemoTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        Group entity = new Group();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        entity.setGroupId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmpLivingPhoto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsOwner(cursor.getShort(offset + 5) != 0);
        entity.setIsManage(cursor.getShort(offset + 6) != 0);
        entity.setGType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStrMemoTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * Fills the members of a loaded group from the membership rows.
     */
    @Override
    protected final void attachEntity(Group entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
        if (daoSession == null || entity.getGroupId() == null) return;
        List<User> users = new ArrayList<>();
        for (JoinGroupWithUsers join : daoSession.getJoinGroupWithUsersDao().queryBuilder()
                .where(JoinGroupWithUsersDao.Properties.GroupId.eq(entity.getGroupId())).list()) {
            User user = daoSession.getUserDao().load(join.getUserId());
            if (user != null) users.add(user);
        }
        entity.setUsers(users);
    }

    @Override
    protected final String updateKeyAfterInsert(Group entity, long rowId) {
        return entity.getGroupId();
    }

    @Override
    public String getKey(Group entity) {
        return entity != null ? entity.getGroupId() : null;
    }

    @Override
    public boolean hasKey(Group entity) {
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
