/*
 * Maps User objects to the quoted USER table, keyed by the text user id, and answers the member
 * query for a group by joining through the membership table. As in GroupDao, the Properties
 * ordinals, createTable's column order, the bind indexes and readEntity's cursor offsets share one
 * order. That order differs from the User constructor's argument order, so columns are read
 * through setters. isSelected is not stored.
 */
package com.talrira.im.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Example: RealName has ordinal 3, so it is bound at index 4 and read from cursor offset
         * plus 3.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property EmpLivingPhoto = new Property(2, String.class, "empLivingPhoto", false, "EMP_LIVING_PHOTO");
        public final static Property RealName = new Property(3, String.class, "realName", false, "REAL_NAME");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property Imid = new Property(5, String.class, "imid", false, "IMID");
        public final static Property Qsid = new Property(6, String.class, "qsid", false, "QSID");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session passed here is what QueryBuilder.join uses to look up JoinGroupWithUsersDao by
     * class in _queryGroup_Users; a DAO built without it cannot run that join.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER is quoted like every identifier here; ifNotExists adds IF NOT EXISTS, so creating
        // the table on an existing database does not fail.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: userId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"EMP_LIVING_PHOTO\" TEXT," + // 2: empLivingPhoto
                "\"REAL_NAME\" TEXT," + // 3: realName
                "\"PASSWORD\" TEXT," + // 4: password
                "\"IMID\" TEXT," + // 5: imid
                "\"QSID\" TEXT);"); // 6: qsid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements are reused, so bindings are cleared first; a null field stays unbound and is
        // written as SQL NULL.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String empLivingPhoto = entity.getEmpLivingPhoto();
        if (empLivingPhoto != null) {
            stmt.bindString(3, empLivingPhoto);
        }

        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(4, realName);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }

        String imid = entity.getImid();
        if (imid != null) {
            stmt.bindString(6, imid);
        }

        String qsid = entity.getQsid();
        if (qsid != null) {
            stmt.bindString(7, qsid);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String empLivingPhoto = entity.getEmpLivingPhoto();
        if (empLivingPhoto != null) {
            stmt.bindString(3, empLivingPhoto);
        }

        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(4, realName);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }

        String imid = entity.getImid();
        if (imid != null) {
            stmt.bindString(6, imid);
        }

        String qsid = entity.getQsid();
        if (qsid != null) {
            stmt.bindString(7, qsid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the first column of this entity's slice of the cursor; offset
        // skips columns that come before it in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Unlike GroupDao, nothing needs resetting after the read, since User has no lazily loaded
        // fields.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // A NULL column overwrites the field's empty-string default with null.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmpLivingPhoto(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRealName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQsid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the caller-set text id, so the SQLite row id is ignored.
        return entity.getUserId();
    }

    @Override
    public String getKey(User entity) {
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // True for a new User because userId defaults to an empty string.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Members of a group, through the JoinGroupWithUsers rows. */
    public java.util.List<User> _queryGroup_Users(String groupId) {
        // Example: for group g1 this selects the USER rows whose USER_ID equals the USER_ID of a
        // JOIN_GROUP_WITH_USERS row with GROUP_ID g1; the join matches this DAO's primary key to
        // the membership's user column.
        org.greenrobot.greendao.query.QueryBuilder<User> queryBuilder = queryBuilder();
        queryBuilder.join(JoinGroupWithUsers.class, JoinGroupWithUsersDao.Properties.UserId)
                .where(JoinGroupWithUsersDao.Properties.GroupId.eq(groupId));
        // No order is set, so users come back in whatever order SQLite returns them; list() reads
        // all matches at once.
        return queryBuilder.list();
    }

}
