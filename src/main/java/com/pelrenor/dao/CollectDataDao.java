/*
 * Maps CollectData favourites to rows of COLLECT_DATA and back. Three fields are primitives stored
 * in NOT NULL columns, so bindValues always binds them; only _id and CONTENT may be skipped as
 * null. readEntity mirrors this and reads the primitives without a null test. The boolean
 * IS_SHORT_VIDEO is stored as 1 or 0.
 */
package com.pelrenor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelrenor.bean.CollectData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "COLLECT_DATA".
 * Favourites; ID is the template id and may repeat, _id is the local key.
*/
public class CollectDataDao extends AbstractDao<CollectData, Long> {

    public static final String TABLENAME = "COLLECT_DATA";

    /**
     * Properties of entity CollectData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * The primitive types int, long and boolean match the NOT NULL columns, so the entity
         * cannot hold null for any of them.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property CreatTime = new Property(2, long.class, "creatTime", false, "CREAT_TIME");
        public final static Property IsShortVideo = new Property(3, boolean.class, "isShortVideo", false, "IS_SHORT_VIDEO");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
    }

    public CollectDataDao(DaoConfig config) {
        super(config);
    }
    
    public CollectDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps _id values rising, so a favourite that is deleted and added again
        // gets a new _id even though its ID stays the same.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"CREAT_TIME\" INTEGER NOT NULL ," + // 2: creatTime
                "\"IS_SHORT_VIDEO\" INTEGER NOT NULL ," + // 3: isShortVideo
                "\"CONTENT\" TEXT);"); // 4: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectData entity) {
        stmt.clearBindings();
        
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getCreatTime());
        // True is stored as 1 and false as 0 in the INTEGER column. For example, a short-video
        // favourite is written as 1 and read back as true.
        stmt.bindLong(4, entity.getIsShortVideo() ? 1L: 0L);
        
        // CONTENT is the only nullable data column. When it is null, position 5 stays cleared and
        // stores NULL.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    /**
     * Does the same for Android's SQLiteStatement as the overload above, with the same positions 1
     * to 5.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectData entity) {
        stmt.clearBindings();
        
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getCreatTime());
        stmt.bindLong(4, entity.getIsShortVideo() ? 1L: 0L);
        
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CollectData readEntity(Cursor cursor, int offset) {
        // The primitive columns are read directly with getInt, getLong and getShort, since NOT
        // NULL keeps them from being NULL. Any nonzero IS_SHORT_VIDEO reads as true, so a row
        // holding 2 also gives true.
        CollectData entity = new CollectData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // id
            cursor.getLong(offset + 2), // creatTime
            cursor.getShort(offset + 3) != 0, // isShortVideo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollectData entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setCreatTime(cursor.getLong(offset + 2));
        entity.setIsShortVideo(cursor.getShort(offset + 3) != 0);
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CollectData entity, long rowId) {
        // The assigned row id becomes _id, so later saves of this object update its row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CollectData entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectData entity) {
        // Needs a non-null entity. A favourite built in memory without an _id reports false until
        // it is inserted.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
