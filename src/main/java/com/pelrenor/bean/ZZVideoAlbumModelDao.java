/*
 * Maps ZZVideoAlbumModel objects to rows of the ZZVIDEO_ALBUM_MODEL SQLite table for greenDAO,
 * with the Long id as the primary key. createTable and dropTable manage the table, bindValues
 * copies an entity into an insert or update statement, and readKey and the two readEntity methods
 * rebuild data from a cursor. They all depend on one fixed column order, 0 to 17, shared with the
 * Properties list: a bind position is that ordinal plus one, and a cursor position is offset plus
 * that ordinal. After an insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.pelrenor.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelrenor.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ZZVIDEO_ALBUM_MODEL".
*/
public class ZZVideoAlbumModelDao extends AbstractDao<ZZVideoAlbumModel, Long> {

    /**
     * The same name is also written out literally in createTable and dropTable, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "ZZVIDEO_ALBUM_MODEL";

    /**
     * Properties of entity ZZVideoAlbumModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used by bindValues and readEntity, and only Id
         * is flagged as the primary key. For example, UpdateTime at ordinal 17 is bound at
         * position 18 and read at offset + 17.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TId = new Property(1, int.class, "tId", false, "T_ID");
        public final static Property ApiId = new Property(2, int.class, "apiId", false, "API_ID");
        public final static Property UserInputMapInfo = new Property(3, String.class, "userInputMapInfo", false, "USER_INPUT_MAP_INFO");
        public final static Property VideoAlbumThumbanil = new Property(4, String.class, "videoAlbumThumbanil", false, "VIDEO_ALBUM_THUMBANIL");
        public final static Property UserTextTypeInputMapInfo = new Property(5, String.class, "userTextTypeInputMapInfo", false, "USER_TEXT_TYPE_INPUT_MAP_INFO");
        public final static Property IsVip = new Property(6, boolean.class, "isVip", false, "IS_VIP");
        public final static Property VideoAlbumDirPath = new Property(7, String.class, "videoAlbumDirPath", false, "VIDEO_ALBUM_DIR_PATH");
        public final static Property PlistName = new Property(8, String.class, "plistName", false, "PLIST_NAME");
        public final static Property VideoAlbumTemplateJsonFile = new Property(9, String.class, "videoAlbumTemplateJsonFile", false, "VIDEO_ALBUM_TEMPLATE_JSON_FILE");
        public final static Property VideoAlbumBgAudioFile = new Property(10, String.class, "videoAlbumBgAudioFile", false, "VIDEO_ALBUM_BG_AUDIO_FILE");
        public final static Property VideoAlbumName = new Property(11, String.class, "videoAlbumName", false, "VIDEO_ALBUM_NAME");
        public final static Property MaterialTotal = new Property(12, int.class, "materialTotal", false, "MATERIAL_TOTAL");
        public final static Property TimeLength = new Property(13, Double.class, "timeLength", false, "TIME_LENGTH");
        public final static Property DraftVersion = new Property(14, int.class, "draftVersion", false, "DRAFT_VERSION");
        public final static Property EditorType = new Property(15, int.class, "editorType", false, "EDITOR_TYPE");
        public final static Property CreateTime = new Property(16, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(17, long.class, "updateTime", false, "UPDATE_TIME");
    }


    /**
     * Builds the DAO without a session; the second constructor also hands a DaoSession to the base
     * class.
     */
    public ZZVideoAlbumModelDao(DaoConfig config) {
        super(config);
    }
    
    public ZZVideoAlbumModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS when asked, so calling this while the table already exists does not
        // raise an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns, while String and boxed fields get nullable ones,
        // which matches the null checks in bindValues. _id uses AUTOINCREMENT, so an unbound id
        // gets a new value from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"ZZVIDEO_ALBUM_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"T_ID\" INTEGER NOT NULL ," + // 1: tId
                "\"API_ID\" INTEGER NOT NULL ," + // 2: apiId
                "\"USER_INPUT_MAP_INFO\" TEXT," + // 3: userInputMapInfo
                "\"VIDEO_ALBUM_THUMBANIL\" TEXT," + // 4: videoAlbumThumbanil
                "\"USER_TEXT_TYPE_INPUT_MAP_INFO\" TEXT," + // 5: userTextTypeInputMapInfo
                "\"IS_VIP\" INTEGER NOT NULL ," + // 6: isVip
                "\"VIDEO_ALBUM_DIR_PATH\" TEXT," + // 7: videoAlbumDirPath
                "\"PLIST_NAME\" TEXT," + // 8: plistName
                "\"VIDEO_ALBUM_TEMPLATE_JSON_FILE\" TEXT," + // 9: videoAlbumTemplateJsonFile
                "\"VIDEO_ALBUM_BG_AUDIO_FILE\" TEXT," + // 10: videoAlbumBgAudioFile
                "\"VIDEO_ALBUM_NAME\" TEXT," + // 11: videoAlbumName
                "\"MATERIAL_TOTAL\" INTEGER NOT NULL ," + // 12: materialTotal
                "\"TIME_LENGTH\" REAL," + // 13: timeLength
                "\"DRAFT_VERSION\" INTEGER NOT NULL ," + // 14: draftVersion
                "\"EDITOR_TYPE\" INTEGER NOT NULL ," + // 15: editorType
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 16: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 17: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZZVIDEO_ALBUM_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZZVideoAlbumModel entity) {
        // The statement is reused for each entity, so old bindings are cleared first. A field
        // skipped below because it is null then stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null, position 1 stays NULL and the AUTOINCREMENT key chooses the id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTId());
        stmt.bindLong(3, entity.getApiId());
 
        String userInputMapInfo = entity.getUserInputMapInfo();
        if (userInputMapInfo != null) {
            stmt.bindString(4, userInputMapInfo);
        }
 
        // The getter never returns null, so this check always passes and a missing thumbnail is
        // stored as an empty string.
        String videoAlbumThumbanil = entity.getVideoAlbumThumbanil();
        if (videoAlbumThumbanil != null) {
            stmt.bindString(5, videoAlbumThumbanil);
        }
 
        String userTextTypeInputMapInfo = entity.getUserTextTypeInputMapInfo();
        if (userTextTypeInputMapInfo != null) {
            stmt.bindString(6, userTextTypeInputMapInfo);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0 in the INTEGER column
        // IS_VIP.
        stmt.bindLong(7, entity.getIsVip() ? 1L: 0L);
 
        String videoAlbumDirPath = entity.getVideoAlbumDirPath();
        if (videoAlbumDirPath != null) {
            stmt.bindString(8, videoAlbumDirPath);
        }
 
        String plistName = entity.getPlistName();
        if (plistName != null) {
            stmt.bindString(9, plistName);
        }
 
        String videoAlbumTemplateJsonFile = entity.getVideoAlbumTemplateJsonFile();
        if (videoAlbumTemplateJsonFile != null) {
            stmt.bindString(10, videoAlbumTemplateJsonFile);
        }
 
        String videoAlbumBgAudioFile = entity.getVideoAlbumBgAudioFile();
        if (videoAlbumBgAudioFile != null) {
            stmt.bindString(11, videoAlbumBgAudioFile);
        }
 
        String videoAlbumName = entity.getVideoAlbumName();
        if (videoAlbumName != null) {
            stmt.bindString(12, videoAlbumName);
        }
        stmt.bindLong(13, entity.getMaterialTotal());
 
        // Position 14 is TIME_LENGTH, the only REAL column; a null duration is left unbound and is
        // therefore stored as NULL.
        Double timeLength = entity.getTimeLength();
        if (timeLength != null) {
            stmt.bindDouble(14, timeLength);
        }
        stmt.bindLong(15, entity.getDraftVersion());
        stmt.bindLong(16, entity.getEditorType());
        stmt.bindLong(17, entity.getCreateTime());
        stmt.bindLong(18, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ZZVideoAlbumModel entity) {
        // Does the same binding as the method above, but on the platform SQLiteStatement instead
        // of greenDAO's statement wrapper. Any change to a column must be made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTId());
        stmt.bindLong(3, entity.getApiId());
 
        String userInputMapInfo = entity.getUserInputMapInfo();
        if (userInputMapInfo != null) {
            stmt.bindString(4, userInputMapInfo);
        }
 
        String videoAlbumThumbanil = entity.getVideoAlbumThumbanil();
        if (videoAlbumThumbanil != null) {
            stmt.bindString(5, videoAlbumThumbanil);
        }
 
        String userTextTypeInputMapInfo = entity.getUserTextTypeInputMapInfo();
        if (userTextTypeInputMapInfo != null) {
            stmt.bindString(6, userTextTypeInputMapInfo);
        }
        stmt.bindLong(7, entity.getIsVip() ? 1L: 0L);
 
        String videoAlbumDirPath = entity.getVideoAlbumDirPath();
        if (videoAlbumDirPath != null) {
            stmt.bindString(8, videoAlbumDirPath);
        }
 
        String plistName = entity.getPlistName();
        if (plistName != null) {
            stmt.bindString(9, plistName);
        }
 
        String videoAlbumTemplateJsonFile = entity.getVideoAlbumTemplateJsonFile();
        if (videoAlbumTemplateJsonFile != null) {
            stmt.bindString(10, videoAlbumTemplateJsonFile);
        }
 
        String videoAlbumBgAudioFile = entity.getVideoAlbumBgAudioFile();
        if (videoAlbumBgAudioFile != null) {
            stmt.bindString(11, videoAlbumBgAudioFile);
        }
 
        String videoAlbumName = entity.getVideoAlbumName();
        if (videoAlbumName != null) {
            stmt.bindString(12, videoAlbumName);
        }
        stmt.bindLong(13, entity.getMaterialTotal());
 
        Double timeLength = entity.getTimeLength();
        if (timeLength != null) {
            stmt.bindDouble(14, timeLength);
        }
        stmt.bindLong(15, entity.getDraftVersion());
        stmt.bindLong(16, entity.getEditorType());
        stmt.bindLong(17, entity.getCreateTime());
        stmt.bindLong(18, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // + 0; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ZZVideoAlbumModel readEntity(Cursor cursor, int offset) {
        // Passes the columns in ordinal order to the 18-argument constructor. Nullable columns are
        // checked with isNull first, so a NULL becomes null rather than a number from getLong or
        // getDouble. IS_VIP reads as true for any nonzero value, which matches the 1 or 0 written
        // by bindValues.
        ZZVideoAlbumModel entity = new ZZVideoAlbumModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tId
            cursor.getInt(offset + 2), // apiId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userInputMapInfo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // videoAlbumThumbanil
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userTextTypeInputMapInfo
            cursor.getShort(offset + 6) != 0, // isVip
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // videoAlbumDirPath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // plistName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoAlbumTemplateJsonFile
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoAlbumBgAudioFile
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // videoAlbumName
            cursor.getInt(offset + 12), // materialTotal
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // timeLength
            cursor.getInt(offset + 14), // draftVersion
            cursor.getInt(offset + 15), // editorType
            cursor.getLong(offset + 16), // createTime
            cursor.getLong(offset + 17) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ZZVideoAlbumModel entity, int offset) {
        // Refills an existing instance instead of creating a new one, setting every field from the
        // same columns and offsets as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTId(cursor.getInt(offset + 1));
        entity.setApiId(cursor.getInt(offset + 2));
        entity.setUserInputMapInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Goes through the setter, so a NULL thumbnail column is held as null, but
        // getVideoAlbumThumbanil still returns an empty string for it.
        entity.setVideoAlbumThumbanil(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserTextTypeInputMapInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsVip(cursor.getShort(offset + 6) != 0);
        entity.setVideoAlbumDirPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlistName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideoAlbumTemplateJsonFile(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoAlbumBgAudioFile(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideoAlbumName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMaterialTotal(cursor.getInt(offset + 12));
        entity.setTimeLength(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setDraftVersion(cursor.getInt(offset + 14));
        entity.setEditorType(cursor.getInt(offset + 15));
        entity.setCreateTime(cursor.getLong(offset + 16));
        entity.setUpdateTime(cursor.getLong(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ZZVideoAlbumModel entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it makes hasKey return true, so later
        // updates and deletes can find the row by its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ZZVideoAlbumModel entity) {
        // Accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ZZVideoAlbumModel entity) {
        // Expects a non-null entity. Returns false while the id is still null, that is, before an
        // insert has set it.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be updated in place after
        // they are inserted.
        return true;
    }
    
}
