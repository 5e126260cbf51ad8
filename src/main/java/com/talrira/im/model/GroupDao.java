/*
 * Maps Group objects to the quoted GROUP table, keyed by the text group id. The Properties
 * ordinals, createTable's column order, the bind indexes in both bindValues overloads and
 * readEntity's cursor offsets all follow one order. Bind indexes are the ordinal plus one, so
 * adding or moving a column means changing all of these together. Groups read through a DAO built
 * with a session get that session attached, which lets Group.getUsers and Group.refresh work.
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
 * DAO for table "GROUP".
 */
public class GroupDao extends AbstractDao<Group, String> {

    /**
     * GROUP is an SQL keyword, so every statement here writes the name in double quotes.
     */
    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks groupId as the primary key, which AbstractDao uses for load, update
         * and delete by key.
         */
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property EmpLivingPhoto = new Property(3, String.class, "empLivingPhoto", false, "EMP_LIVING_PHOTO");
        public final static Property IsOwner = new Property(4, boolean.class, "isOwner", false, "IS_OWNER");
        public final static Property Cid = new Property(5, String.class, "cid", false, "CID");
        public final static Property IsManage = new Property(6, boolean.class, "isManage", false, "IS_MANAGE");
        public final static Property GType = new Property(7, String.class, "gType", false, "G_TYPE");
    }


    /**
     * Built this way the DAO has no session, so attachEntity passes null and loaded groups stay
     * detached: getUsers returns null and refresh throws.
     */
    public GroupDao(DaoConfig config) {
        super(config);
    }

    private DaoSession daoSession;

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "GROUP" (...), so
        // calling it on a database that already has the table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" + //
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: groupId
                "\"NAME\" TEXT," + // 1: name
                "\"ICON\" TEXT," + // 2: icon
                "\"EMP_LIVING_PHOTO\" TEXT," + // 3: empLivingPhoto
                "\"IS_OWNER\" INTEGER NOT NULL," + // 4: isOwner
                "\"CID\" TEXT," + // 5: cid
                "\"IS_MANAGE\" INTEGER NOT NULL," + // 6: isManage
                "\"G_TYPE\" TEXT);"); // 7: gType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        // Statements are reused, so clearing comes first: a null field is simply left unbound, and
        // after clearBindings an unbound parameter is written as SQL NULL rather than the previous
        // entity's value.
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }

        String empLivingPhoto = entity.getEmpLivingPhoto();
        if (empLivingPhoto != null) {
            stmt.bindString(4, empLivingPhoto);
        }
        // Booleans are stored as 1 or 0 and are always bound, matching the NOT NULL flag columns;
        // readEntity maps any non-zero value back to true.
        stmt.bindLong(5, entity.isOwner() ? 1L: 0L);

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(6, cid);
        }
        stmt.bindLong(7, entity.isManage() ? 1L: 0L);

        String gType = entity.getGType();
        if (gType != null) {
            stmt.bindString(8, gType);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }

        String empLivingPhoto = entity.getEmpLivingPhoto();
        if (empLivingPhoto != null) {
            stmt.bindString(4, empLivingPhoto);
        }
        stmt.bindLong(5, entity.isOwner() ? 1L: 0L);

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(6, cid);
        }
        stmt.bindLong(7, entity.isManage() ? 1L: 0L);

        String gType = entity.getGType();
        if (gType != null) {
            stmt.bindString(8, gType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the cursor; offset lets the
        // entity's columns sit after other columns, as in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        Group entity = new Group();
        readEntity(cursor, entity, offset);
        // Members are resolved from the join table on first getUsers().
        entity.setUsers(null);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmpLivingPhoto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsOwner(cursor.getShort(offset + 4) != 0);
        entity.setCid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsManage(cursor.getShort(offset + 6) != 0);
        entity.setGType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final void attachEntity(Group entity) {
        super.attachEntity(entity);
        // Runs when a loaded or inserted group enters the DAO context; after this the group can
        // reload itself and fetch its members.
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final String updateKeyAfterInsert(Group entity, long rowId) {
        // The key is the text id set by the caller, so the SQLite row id from the insert is not
        // used.
        return entity.getGroupId();
    }

    @Override
    public String getKey(Group entity) {
        if (entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Group entity) {
        // Because Group defaults groupId to an empty string, this is false only when a caller sets
        // the id to null explicitly.
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
