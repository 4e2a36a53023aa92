/*
 * Maps AppLocal entities to rows of the three-column APP_LOCAL table and back. On write,
 * bindValues fills an insert or update statement and turns the AppData content into text through
 * contentConverter. On read, readEntity either builds a new entity from a cursor row or refreshes
 * one already in memory, parsing that text back. The key is the _id column, which
 * updateKeyAfterInsert fills in from the SQLite row id after an insert.
 */
package com.pelrenor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelrenor.bean.AppData;
import com.pelrenor.bean.AppLocal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "APP_LOCAL".
 * The stored template configuration, one row with id 0.
*/
public class AppLocalDao extends AbstractDao<AppLocal, Long> {

    public static final String TABLENAME = "APP_LOCAL";

    /**
     * Properties of entity AppLocal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property's ordinal is its column position in createTable, its bind index minus one
         * and its cursor offset. If a column is added, all four must change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
    }

    /**
     * One converter serves both directions, so any text that bindValues writes must parse back
     * through convertToEntityProperty in readEntity.
     */
    private final AppLocal.AppDataConverter contentConverter = new AppLocal.AppDataConverter();

    public AppLocalDao(DaoConfig config) {
        super(config);
    }
    
    public AppLocalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the SQLite row id. An insert
        // with no id gets the next free row id, and the ids of deleted rows can be handed out
        // again.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_LOCAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"TIME\" INTEGER);"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_LOCAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppLocal entity) {
        // Clearing first makes every field skipped below for being null go in as NULL, not as a
        // value left over from the previous entity on a reused statement.
        stmt.clearBindings();
        
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        
        AppData content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, contentConverter.convertToDatabaseValue(content));
        }
        
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
    }

    /**
     * Binds the same positions as the DatabaseStatement overload above, for the plain Android
     * statement; the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppLocal entity) {
        stmt.clearBindings();
        
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        
        AppData content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, contentConverter.convertToDatabaseValue(content));
        }
        
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppLocal readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field. CONTENT is passed to the converter only when
        // present, so a row with NULL content gives an entity whose content is null.
        AppLocal entity = new AppLocal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : contentConverter.convertToEntityProperty(cursor.getString(offset + 1)), // content
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppLocal entity, int offset) {
        // Refreshes an object already in memory in place instead of allocating a new one, using
        // the same offsets as the form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : contentConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppLocal entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so a later save of the same
        // object updates this row instead of inserting another.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppLocal entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppLocal entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
