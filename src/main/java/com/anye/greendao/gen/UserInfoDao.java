/*
 * Maps UserInfo objects to the USER_INFO table. The table has six TEXT columns and a NOT NULL
 * INTEGER SYSTEM_TIME, and it is keyed by the text USER_ID rather than the SQLite row id. Writes
 * go through bindValues, which fills statement parameters 1 to 7 in column order. Reads go through
 * readEntity, which reads the same positions from a cursor, starting at a given offset. Property
 * ordinals, bind indexes (ordinal plus one), cursor positions and the CREATE TABLE column order
 * must all stay in step.
 */
package com.anye.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meizu.flyme.wallet.module.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO": the signed-in users, keyed by user id (written in the form greenDAO
 * generates).
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor position offset+0 and bind index 1; the true flag marks this
         * property as the primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property IconInfo = new Property(4, String.class, "iconInfo", false, "ICON_INFO");
        public final static Property ThirdSystemUserId = new Property(5, String.class, "thirdSystemUserId", false, "THIRD_SYSTEM_USER_ID");
        /**
         * This is a primitive long, so it is never null, which matches the INTEGER NOT NULL
         * column.
         */
        public final static Property SystemTime = new Property(6, long.class, "systemTime", false, "SYSTEM_TIME");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists=true yields CREATE TABLE IF NOT EXISTS "USER_INFO" (...), and
        // false yields a plain CREATE TABLE that fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID is a TEXT PRIMARY KEY NOT NULL, so inserting a row with a null userId, or with
        // an id already stored, breaks the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"TOKEN\" TEXT," + // 1: token
                "\"PHONE\" TEXT," + // 2: phone
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"ICON_INFO\" TEXT," + // 4: iconInfo
                "\"THIRD_SYSTEM_USER_ID\" TEXT," + // 5: thirdSystemUserId
                "\"SYSTEM_TIME\" INTEGER NOT NULL );"); // 6: systemTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Null fields are skipped rather than bound, so clearing first makes them SQL NULL instead
        // of leaving a value bound earlier on the same statement.
        stmt.clearBindings();
        // Index 1 is USER_ID, and the helper binds a value only when it is non-null.
        bindString(stmt, 1, entity.getUserId());
        bindString(stmt, 2, entity.getToken());
        bindString(stmt, 3, entity.getPhone());
        bindString(stmt, 4, entity.getNickName());
        bindString(stmt, 5, entity.getIconInfo());
        bindString(stmt, 6, entity.getThirdSystemUserId());
        // Index 7 is SYSTEM_TIME; it is bound unconditionally because the value is a primitive
        // long.
        stmt.bindLong(7, entity.getSystemTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        // The array order gives the parameter order: values[0] (userId) is parameter 1 and
        // values[5] (thirdSystemUserId) is parameter 6.
        String[] values = {entity.getUserId(), entity.getToken(), entity.getPhone(), entity.getNickName(),
                entity.getIconInfo(), entity.getThirdSystemUserId()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // SQLite parameters are 1-based, so i + 1 is needed; a null entry stays unbound
                // and therefore NULL after clearBindings.
                stmt.bindString(i + 1, values[i]);
            }
        }
        stmt.bindLong(7, entity.getSystemTime());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, so it is read at offset+0; a NULL column yields
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        // Fills a new UserInfo through the overload below, so both read paths share the same
        // column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIconInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThirdSystemUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // No null check is needed here, because SYSTEM_TIME is declared NOT NULL.
        entity.setSystemTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The key is the entity's own userId, so the SQLite rowId is ignored and the entity is
        // left unchanged after insert.
        return entity.getUserId();
    }

    @Override
    public String getKey(UserInfo entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // A userId that is set counts as a key even when the string is empty.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated by their USER_ID key.
        return true;
    }
}
