/*
 * Maps ZZVideoAlbumModel objects to rows of one SQLite table through the greenDAO AbstractDao base
 * class, keyed by a nullable Long id. The Properties list, the CREATE TABLE statement, both
 * bindValues methods and both readEntity methods share one column order. Statement parameter n
 * holds property n-1, and cursor column offset+n holds property n. On insert, bindValues fills a
 * statement, the base class runs it, and updateKeyAfterInsert writes the new row id back onto the
 * entity. On load, readKey and the readEntity methods rebuild keys and objects from a cursor.
 */
package com.pelrenor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelrenor.bean.ZZVideoAlbumModel;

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
     * Must stay equal to the quoted table name used in createTable and dropTable, since those
     * build their SQL from literals rather than this constant.
     */
    public static final String TABLENAME = "ZZVIDEO_ALBUM_MODEL";

    /**
     * Properties of entity ZZVideoAlbumModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set, mapped to the "_id" column. It is a boxed Long
         * so an entity can exist with no id before its first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TId = new Property(1, int.class, "tId", false, "T_ID");
        public final static Property ApiId = new Property(2, int.class, "apiId", false, "API_ID");
        public final static Property UserInputMapInfo = new Property(3, String.class, "userInputMapInfo", false, "USER_INPUT_MAP_INFO");
        public final static Property VideoAlbumThumbanil = new Property(4, String.class, "videoAlbumThumbanil", false, "VIDEO_ALBUM_THUMBANIL");
        /**
         * Stored as an INTEGER column holding 1 or 0, because SQLite has no boolean type.
         */
        public final static Property IsVip = new Property(5, boolean.class, "isVip", false, "IS_VIP");
        public final static Property VideoAlbumDirPath = new Property(6, String.class, "videoAlbumDirPath", false, "VIDEO_ALBUM_DIR_PATH");
        public final static Property PlistName = new Property(7, String.class, "plistName", false, "PLIST_NAME");
        public final static Property VideoAlbumTemplateJsonFile = new Property(8, String.class, "videoAlbumTemplateJsonFile", false, "VIDEO_ALBUM_TEMPLATE_JSON_FILE");
        public final static Property VideoAlbumBgAudioFile = new Property(9, String.class, "videoAlbumBgAudioFile", false, "VIDEO_ALBUM_BG_AUDIO_FILE");
        public final static Property VideoAlbumName = new Property(10, String.class, "videoAlbumName", false, "VIDEO_ALBUM_NAME");
        public final static Property MaterialTotal = new Property(11, int.class, "materialTotal", false, "MATERIAL_TOTAL");
        /**
         * TimeLength is the only numeric property declared with a boxed type, so it is the only
         * number column that may hold NULL, matching the REAL column without NOT NULL.
         */
        public final static Property TimeLength = new Property(12, Double.class, "timeLength", false, "TIME_LENGTH");
        /**
         * The DEFAULT clauses in createTable for this and the following three columns only matter
         * for rows written without them. bindValues always binds these four, so the entity's own
         * values are stored.
         */
        public final static Property DraftVersion = new Property(13, int.class, "draftVersion", false, "DRAFT_VERSION");
        public final static Property EditorType = new Property(14, int.class, "editorType", false, "EDITOR_TYPE");
        public final static Property CreateTime = new Property(15, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(16, long.class, "updateTime", false, "UPDATE_TIME");
    }


    /**
     * Builds a DAO without a session, for use when no DaoSession is available.
     */
    public ZZVideoAlbumModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to the base class along with the table configuration.
     */
    public ZZVideoAlbumModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement succeeds even when the table is already present.
        // With false, creating over an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, the bind indexes (ordinal + 1) and
        // the cursor offsets, or values land in the wrong columns.
        db.execSQL("CREATE TABLE " + constraint + "\"ZZVIDEO_ALBUM_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"T_ID\" INTEGER NOT NULL ," + // 1: tId
                "\"API_ID\" INTEGER NOT NULL ," + // 2: apiId
                "\"USER_INPUT_MAP_INFO\" TEXT," + // 3: userInputMapInfo
                "\"VIDEO_ALBUM_THUMBANIL\" TEXT," + // 4: videoAlbumThumbanil
                "\"IS_VIP\" INTEGER NOT NULL ," + // 5: isVip
                "\"VIDEO_ALBUM_DIR_PATH\" TEXT," + // 6: videoAlbumDirPath
                "\"PLIST_NAME\" TEXT," + // 7: plistName
                "\"VIDEO_ALBUM_TEMPLATE_JSON_FILE\" TEXT," + // 8: videoAlbumTemplateJsonFile
                "\"VIDEO_ALBUM_BG_AUDIO_FILE\" TEXT," + // 9: videoAlbumBgAudioFile
                "\"VIDEO_ALBUM_NAME\" TEXT," + // 10: videoAlbumName
                "\"MATERIAL_TOTAL\" INTEGER NOT NULL ," + // 11: materialTotal
                "\"TIME_LENGTH\" REAL," + // 12: timeLength
                "\"DRAFT_VERSION\" INTEGER NOT NULL DEFAULT 0," + // 13: draftVersion
                "\"EDITOR_TYPE\" INTEGER NOT NULL DEFAULT -1," + // 14: editorType
                "\"CREATE_TIME\" INTEGER NOT NULL DEFAULT 0," + // 15: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL DEFAULT 0);"); // 16: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZZVIDEO_ALBUM_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZZVideoAlbumModel entity) {
        // The statement is reused across entities, and null fields below skip their bind. Clearing
        // first resets every parameter to NULL, so a skipped field stores NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, and an INTEGER PRIMARY KEY column given NULL gets
        // a new row id from SQLite.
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
        // true binds 1 and false binds 0; the readEntity methods turn any nonzero value back into
        // true.
        stmt.bindLong(6, entity.getIsVip() ? 1L: 0L);
 
        String videoAlbumDirPath = entity.getVideoAlbumDirPath();
        if (videoAlbumDirPath != null) {
            stmt.bindString(7, videoAlbumDirPath);
        }
 
        String plistName = entity.getPlistName();
        if (plistName != null) {
            stmt.bindString(8, plistName);
        }
 
        String videoAlbumTemplateJsonFile = entity.getVideoAlbumTemplateJsonFile();
        if (videoAlbumTemplateJsonFile != null) {
            stmt.bindString(9, videoAlbumTemplateJsonFile);
        }
 
        String videoAlbumBgAudioFile = entity.getVideoAlbumBgAudioFile();
        if (videoAlbumBgAudioFile != null) {
            stmt.bindString(10, videoAlbumBgAudioFile);
        }
 
        String videoAlbumName = entity.getVideoAlbumName();
        if (videoAlbumName != null) {
            stmt.bindString(11, videoAlbumName);
        }
        stmt.bindLong(12, entity.getMaterialTotal());
 
        // A null timeLength leaves parameter 13 as NULL, which readEntity reads back as null.
        Double timeLength = entity.getTimeLength();
        if (timeLength != null) {
            stmt.bindDouble(13, timeLength);
        }
        // The primitive int and long fields are always bound, since they cannot be null and their
        // columns are NOT NULL.
        stmt.bindLong(14, entity.getDraftVersion());
        stmt.bindLong(15, entity.getEditorType());
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ZZVideoAlbumModel entity) {
        // Same binding as the DatabaseStatement variant, for the Android SQLiteStatement type. Any
        // change to one must be made to the other.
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
        stmt.bindLong(6, entity.getIsVip() ? 1L: 0L);
 
        String videoAlbumDirPath = entity.getVideoAlbumDirPath();
        if (videoAlbumDirPath != null) {
            stmt.bindString(7, videoAlbumDirPath);
        }
 
        String plistName = entity.getPlistName();
        if (plistName != null) {
            stmt.bindString(8, plistName);
        }
 
        String videoAlbumTemplateJsonFile = entity.getVideoAlbumTemplateJsonFile();
        if (videoAlbumTemplateJsonFile != null) {
            stmt.bindString(9, videoAlbumTemplateJsonFile);
        }
 
        String videoAlbumBgAudioFile = entity.getVideoAlbumBgAudioFile();
        if (videoAlbumBgAudioFile != null) {
            stmt.bindString(10, videoAlbumBgAudioFile);
        }
 
        String videoAlbumName = entity.getVideoAlbumName();
        if (videoAlbumName != null) {
            stmt.bindString(11, videoAlbumName);
        }
        stmt.bindLong(12, entity.getMaterialTotal());
 
        Double timeLength = entity.getTimeLength();
        if (timeLength != null) {
            stmt.bindDouble(13, timeLength);
        }
        stmt.bindLong(14, entity.getDraftVersion());
        stmt.bindLong(15, entity.getEditorType());
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block. The offset lets the entity's
        // columns start later in a wider cursor; for example, offset 17 reads the id from column
        // 17.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ZZVideoAlbumModel readEntity(Cursor cursor, int offset) {
        // Reads every column in property order into the entity constructor. Nullable columns are
        // checked with isNull first, so NULL becomes null rather than a default number or string.
        ZZVideoAlbumModel entity = new ZZVideoAlbumModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tId
            cursor.getInt(offset + 2), // apiId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userInputMapInfo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // videoAlbumThumbanil
            cursor.getShort(offset + 5) != 0, // isVip
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoAlbumDirPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // plistName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // videoAlbumTemplateJsonFile
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoAlbumBgAudioFile
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoAlbumName
            cursor.getInt(offset + 11), // materialTotal
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // timeLength
            cursor.getInt(offset + 13), // draftVersion
            cursor.getInt(offset + 14), // editorType
            cursor.getLong(offset + 15), // createTime
            cursor.getLong(offset + 16) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ZZVideoAlbumModel entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor form
        // above; both must change together if a column is added or moved.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTId(cursor.getInt(offset + 1));
        entity.setApiId(cursor.getInt(offset + 2));
        entity.setUserInputMapInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoAlbumThumbanil(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero stored value sets isVip to true, matching the 1/0 written by bindValues.
        entity.setIsVip(cursor.getShort(offset + 5) != 0);
        entity.setVideoAlbumDirPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlistName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideoAlbumTemplateJsonFile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideoAlbumBgAudioFile(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoAlbumName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMaterialTotal(cursor.getInt(offset + 11));
        // Restores null for a NULL TIME_LENGTH, keeping the distinction between "no length" and
        // 0.0.
        entity.setTimeLength(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setDraftVersion(cursor.getInt(offset + 13));
        entity.setEditorType(cursor.getInt(offset + 14));
        entity.setCreateTime(cursor.getLong(offset + 15));
        entity.setUpdateTime(cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ZZVideoAlbumModel entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity, so later update or delete calls
        // through this DAO find the right row. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ZZVideoAlbumModel entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ZZVideoAlbumModel entity) {
        // True once the id has been set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type may be changed through update calls.
        return true;
    }
    
}
