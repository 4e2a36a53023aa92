/*
 * Maps VideoCache objects to rows of the VIDEO_CACHE table, which holds an integer row id and one
 * TEXT column carrying the whole item list. Writes go through bindValues, which turns the list
 * into text with itemsConverter. Reads go through readEntity, which turns that text back into a
 * list. After an insert, updateKeyAfterInsert copies the row id SQLite chose back into the object.
 * The static createTable must run against the database before the instance methods read or write.
 */
package com.pelrenor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelrenor.bean.ChildVideoItem;
import com.pelrenor.bean.VideoCache;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoCacheDao extends AbstractDao<VideoCache, Long> {

    public static final String TABLENAME = "VIDEO_CACHE";


    /**
     * Shared by both bindValues overloads and both readEntity overloads, so text is written and
     * read back through the same conversion pair.
     */
    private final VideoCache.ChildVideoItemConverter itemsConverter = new VideoCache.ChildVideoItemConverter();

    public VideoCacheDao(DaoConfig config) {
        super(config);
    }
    
    public VideoCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, an insert with a NULL _id gets a fresh rowid from SQLite, which
        // may reuse the number of a deleted row that held the largest id.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEMS\" TEXT);"); // 1: items
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoCache entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind, and
        // without the clear the previous entity's value would stay in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Bind slots count from 1, so column 0 (_id) goes to slot 1; a null id leaves the slot
        // NULL and SQLite picks the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<ChildVideoItem> items = entity.getItems();
        if (items != null) {
            stmt.bindString(2, itemsConverter.convertToDatabaseValue(items));
        }
    }

    /**
     * Same binding as the overload above, for a plain Android SQLiteStatement; the two must be
     * kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoCache entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<ChildVideoItem> items = entity.getItems();
        if (items != null) {
            stmt.bindString(2, itemsConverter.convertToDatabaseValue(items));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in a wider cursor: with offset 3,
        // the id is read from column 3 and the items text from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoCache readEntity(Cursor cursor, int offset) {
        // A NULL ITEMS column yields a null list without calling the converter, so
        // convertToEntityProperty never receives null from here.
        VideoCache entity = new VideoCache(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : itemsConverter.convertToEntityProperty(cursor.getString(offset + 1)) // items
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoCache entity, int offset) {
        // Overwrites both fields of an existing instance, so a field comes back null where the row
        // holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItems(cursor.isNull(offset + 1) ? null : itemsConverter.convertToEntityProperty(cursor.getString(offset + 1)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoCache entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later updates and deletes
        // find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoCache entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VideoCache entity) {
        // Unlike getKey, this dereferences entity without a null check, so callers must pass a
        // non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

    /** Properties of entity VideoCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as String because the column stores the converted text, not the list.
         */
        public final static Property Items = new Property(1, String.class, "items", false, "ITEMS");
    }

}
