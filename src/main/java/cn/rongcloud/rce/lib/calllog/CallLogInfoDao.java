/*
 * Maps CallLogInfo objects to rows of the CALL_LOG_INFO table for greenDAO. The Properties
 * ordinals fix the column order everywhere: createTable declares columns in that order, bindValues
 * binds at ordinal plus one, and both readEntity forms read at offset plus ordinal.
 * IStringConverter turns the list fields into text, and converters nested in CallLogInfo turn the
 * enum fields into integers. A null object field is left unbound and reads back as null. SQLite's
 * AUTOINCREMENT fills the primary key, which is copied back into the entity after insert.
 */
package cn.rongcloud.rce.lib.calllog;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talrira.im.model.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CALL_LOG_INFO".
 */
public class CallLogInfoDao extends AbstractDao<CallLogInfo, Long> {

    public static final String TABLENAME = "CALL_LOG_INFO";

    /**
     * Properties of entity CallLogInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag), stored in column _id. Each ordinal must
         * match the column's position in createTable and the bind and read indexes below.
         */
        public final static Property _pk_id = new Property(0, Long.class, "_pk_id", true, "_id");
        /**
         * Underscores in the field name are doubled in the column name, so PORTRAIT_SIZE becomes
         * PORTRAIT__SIZE; queries must use these column names.
         */
        public final static Property PORTRAIT_SIZE = new Property(1, int.class, "PORTRAIT_SIZE", false, "PORTRAIT__SIZE");
        public final static Property COMPOSITE_MAX_NUMBER = new Property(2, int.class, "COMPOSITE_MAX_NUMBER", false, "COMPOSITE__MAX__NUMBER");
        public final static Property UId = new Property(3, String.class, "uId", false, "U_ID");
        public final static Property Initiator = new Property(4, String.class, "initiator", false, "INITIATOR");
        public final static Property PortraitUrl = new Property(5, String.class, "portraitUrl", false, "PORTRAIT_URL");
        /**
         * Declared as String because the list is stored as converted text.
         */
        public final static Property ParticipantIds = new Property(6, String.class, "participantIds", false, "PARTICIPANT_IDS");
        public final static Property ParticipantPhoneNumbers = new Property(7, String.class, "participantPhoneNumbers", false, "PARTICIPANT_PHONE_NUMBERS");
        /**
         * Integer rather than int, so a missing enum can be stored as SQL NULL.
         */
        public final static Property Type = new Property(8, Integer.class, "type", false, "TYPE");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
        public final static Property StartTime = new Property(10, long.class, "startTime", false, "START_TIME");
        public final static Property AssembleCount = new Property(11, int.class, "assembleCount", false, "ASSEMBLE_COUNT");
        public final static Property Duration = new Property(12, long.class, "duration", false, "DURATION");
    }

    /**
     * Bind and read paths share these converters, so changing a converter changes how existing
     * rows decode.
     */
    private final IStringConverter participantIdsConverter = new IStringConverter();
    private final IStringConverter participantPhoneNumbersConverter = new IStringConverter();
    private final CallLogInfo.ICallTypeConverter typeConverter = new CallLogInfo.ICallTypeConverter();
    private final CallLogInfo.ICallStatusConverter statusConverter = new CallLogInfo.ICallStatusConverter();


    public CallLogInfoDao(DaoConfig config) {
        super(config);
    }

    public CallLogInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so it does not fail
        // when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields map to NOT NULL columns; nullable object fields map to plain TEXT or
        // INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_LOG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _pk_id
                "\"PORTRAIT__SIZE\" INTEGER NOT NULL ," + // 1: PORTRAIT_SIZE
                "\"COMPOSITE__MAX__NUMBER\" INTEGER NOT NULL ," + // 2: COMPOSITE_MAX_NUMBER
                "\"U_ID\" TEXT," + // 3: uId
                "\"INITIATOR\" TEXT," + // 4: initiator
                "\"PORTRAIT_URL\" TEXT," + // 5: portraitUrl
                "\"PARTICIPANT_IDS\" TEXT," + // 6: participantIds
                "\"PARTICIPANT_PHONE_NUMBERS\" TEXT," + // 7: participantPhoneNumbers
                "\"TYPE\" INTEGER," + // 8: type
                "\"STATUS\" INTEGER," + // 9: status
                "\"START_TIME\" INTEGER NOT NULL ," + // 10: startTime
                "\"ASSEMBLE_COUNT\" INTEGER NOT NULL ," + // 11: assembleCount
                "\"DURATION\" INTEGER NOT NULL );"); // 12: duration
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL raises an SQL error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_LOG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CallLogInfo entity) {
        // Clears earlier bindings first because the statement can be reused. Otherwise a null
        // field that is skipped below would keep the previous entity's value.
        stmt.clearBindings();

        Long _pk_id = entity.get_pk_id();
        if (_pk_id != null) {
            // Left unbound when null, so the INTEGER PRIMARY KEY AUTOINCREMENT column assigns a
            // new id.
            stmt.bindLong(1, _pk_id);
        }
        // Bind index is ordinal plus one because SQL parameters start at 1; PORTRAIT_SIZE, ordinal
        // 1, binds at 2.
        stmt.bindLong(2, entity.getPORTRAIT_SIZE());
        stmt.bindLong(3, entity.getCOMPOSITE_MAX_NUMBER());

        String uId = entity.getUId();
        if (uId != null) {
            stmt.bindString(4, uId);
        }

        String initiator = entity.getInitiator();
        if (initiator != null) {
            stmt.bindString(5, initiator);
        }

        String portraitUrl = entity.getPortraitUrl();
        if (portraitUrl != null) {
            stmt.bindString(6, portraitUrl);
        }

        List<String> participantIds = entity.getParticipantIds();
        if (participantIds != null) {
            // The whole list is stored as one converted string. An empty list is still converted
            // and bound, unlike a null list.
            stmt.bindString(7, participantIdsConverter.convertToDatabaseValue(participantIds));
        }

        List<String> participantPhoneNumbers = entity.getParticipantPhoneNumbers();
        if (participantPhoneNumbers != null) {
            stmt.bindString(8, participantPhoneNumbersConverter.convertToDatabaseValue(participantPhoneNumbers));
        }

        CallType type = entity.getType();
        if (type != null) {
            // The enum is bound as the integer that the type converter returns.
            stmt.bindLong(9, typeConverter.convertToDatabaseValue(type));
        }

        CallStatus status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, statusConverter.convertToDatabaseValue(status));
        }
        // Primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(11, entity.getStartTime());
        stmt.bindLong(12, entity.getAssembleCount());
        stmt.bindLong(13, entity.getDuration());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CallLogInfo entity) {
        stmt.clearBindings();

        Long _pk_id = entity.get_pk_id();
        if (_pk_id != null) {
            stmt.bindLong(1, _pk_id);
        }
        stmt.bindLong(2, entity.getPORTRAIT_SIZE());
        stmt.bindLong(3, entity.getCOMPOSITE_MAX_NUMBER());

        String uId = entity.getUId();
        if (uId != null) {
            stmt.bindString(4, uId);
        }

        String initiator = entity.getInitiator();
        if (initiator != null) {
            stmt.bindString(5, initiator);
        }

        String portraitUrl = entity.getPortraitUrl();
        if (portraitUrl != null) {
            stmt.bindString(6, portraitUrl);
        }

        List<String> participantIds = entity.getParticipantIds();
        if (participantIds != null) {
            stmt.bindString(7, participantIdsConverter.convertToDatabaseValue(participantIds));
        }

        List<String> participantPhoneNumbers = entity.getParticipantPhoneNumbers();
        if (participantPhoneNumbers != null) {
            stmt.bindString(8, participantPhoneNumbersConverter.convertToDatabaseValue(participantPhoneNumbers));
        }

        CallType type = entity.getType();
        if (type != null) {
            stmt.bindLong(9, typeConverter.convertToDatabaseValue(type));
        }

        CallStatus status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, statusConverter.convertToDatabaseValue(status));
        }
        stmt.bindLong(11, entity.getStartTime());
        stmt.bindLong(12, entity.getAssembleCount());
        stmt.bindLong(13, entity.getDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset plus 0, and a NULL key reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CallLogInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so table column i is read
        // at offset+i. Nullable columns are checked with isNull before conversion, while NOT NULL
        // columns are read directly.
        CallLogInfo entity = new CallLogInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _pk_id
                cursor.getInt(offset + 1), // PORTRAIT_SIZE
                cursor.getInt(offset + 2), // COMPOSITE_MAX_NUMBER
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // initiator
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // portraitUrl
                cursor.isNull(offset + 6) ? null : participantIdsConverter.convertToEntityProperty(cursor.getString(offset + 6)), // participantIds
                cursor.isNull(offset + 7) ? null : participantPhoneNumbersConverter.convertToEntityProperty(cursor.getString(offset + 7)), // participantPhoneNumbers
                cursor.isNull(offset + 8) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 8)), // type
                cursor.isNull(offset + 9) ? null : statusConverter.convertToEntityProperty(cursor.getInt(offset + 9)), // status
                cursor.getLong(offset + 10), // startTime
                cursor.getInt(offset + 11), // assembleCount
                cursor.getLong(offset + 12) // duration
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CallLogInfo entity, int offset) {
        // Fills an existing instance in place with the same column-to-field mapping as the
        // constructing form. Every field is overwritten, with null where the column is NULL.
        entity.set_pk_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPORTRAIT_SIZE(cursor.getInt(offset + 1));
        entity.setCOMPOSITE_MAX_NUMBER(cursor.getInt(offset + 2));
        entity.setUId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInitiator(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPortraitUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParticipantIds(cursor.isNull(offset + 6) ? null : participantIdsConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setParticipantPhoneNumbers(cursor.isNull(offset + 7) ? null : participantPhoneNumbersConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        // An integer with no matching CallType becomes null, the same as a NULL column.
        entity.setType(cursor.isNull(offset + 8) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 8)));
        entity.setStatus(cursor.isNull(offset + 9) ? null : statusConverter.convertToEntityProperty(cursor.getInt(offset + 9)));
        entity.setStartTime(cursor.getLong(offset + 10));
        entity.setAssembleCount(cursor.getInt(offset + 11));
        entity.setDuration(cursor.getLong(offset + 12));
    }

    @Override
    public final Long updateKeyAfterInsert(CallLogInfo entity, long rowId) {
        // Writes the SQLite row id back as the primary key, so later updates and deletes can find
        // this row.
        entity.set_pk_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CallLogInfo entity) {
        // A null entity gives a null key instead of failing.
        if (entity != null) {
            return entity.get_pk_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CallLogInfo entity) {
        // An entity counts as keyed only once _pk_id is set, which happens on insert through
        // updateKeyAfterInsert.
        return entity.get_pk_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update rows of this entity in place.
        return true;
    }

}
