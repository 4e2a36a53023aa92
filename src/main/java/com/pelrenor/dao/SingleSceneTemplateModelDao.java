/*
 * Persists SingleSceneTemplateModel entities in a fourteen-column table. The table holds an
 * auto-increment long id, six int columns declared NOT NULL, six nullable text columns, and
 * wechartTempletInfo, a WecharTemplet object stored as text through a converter. Writing binds
 * each getter into a statement at its column's index. Reading builds a new entity from a cursor
 * row or refills an existing one, and updateKeyAfterInsert puts the new row id into the entity.
 * The converter is the only field this class adds, and both bind methods and both readers use it
 * for column position 8.
 */
package com.pelrenor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelrenor.bean.SingleSceneTemplateModel;
import com.pelrenor.bean.WecharTemplet;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SINGLE_SCENE_TEMPLATE_MODEL".
 * One installed scene of a template; rows are looked up by TID (big templates) or S_ID.
*/
public class SingleSceneTemplateModelDao extends AbstractDao<SingleSceneTemplateModel, Long> {

    /**
     * The CREATE and DROP statements spell this name out literally, so a rename must change them
     * too.
     */
    public static final String TABLENAME = "SINGLE_SCENE_TEMPLATE_MODEL";

    /**
     * Properties of entity SingleSceneTemplateModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Positions 0 to 13 here are the cursor offsets the readers use; each column's statement
         * index is one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Typed int, so unlike the Long and String properties it is never null; its column is NOT
         * NULL to match.
         */
        public final static Property Tid = new Property(1, int.class, "tid", false, "TID");
        public final static Property SId = new Property(2, String.class, "sId", false, "S_ID");
        public final static Property ScenePlistPath = new Property(3, String.class, "scenePlistPath", false, "SCENE_PLIST_PATH");
        public final static Property SceneResourceFolderPath = new Property(4, String.class, "sceneResourceFolderPath", false, "SCENE_RESOURCE_FOLDER_PATH");
        public final static Property SceneThumbnailPath = new Property(5, String.class, "sceneThumbnailPath", false, "SCENE_THUMBNAIL_PATH");
        public final static Property SceneTansitionsFps = new Property(6, int.class, "sceneTansitionsFps", false, "SCENE_TANSITIONS_FPS");
        public final static Property SceneTansitionsType = new Property(7, int.class, "sceneTansitionsType", false, "SCENE_TANSITIONS_TYPE");
        /**
         * Declared as String because the column holds the converter's text form, not the
         * WecharTemplet object itself.
         */
        public final static Property WechartTempletInfo = new Property(8, String.class, "wechartTempletInfo", false, "WECHART_TEMPLET_INFO");
        public final static Property FpsLength = new Property(9, int.class, "fpsLength", false, "FPS_LENGTH");
        public final static Property SourceType = new Property(10, int.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property Anim = new Property(11, String.class, "anim", false, "ANIM");
        public final static Property SceneIdentifier = new Property(12, String.class, "sceneIdentifier", false, "SCENE_IDENTIFIER");
        /**
         * Position 13 is the last; a new property would take 14, with a matching column, bind
         * index 15 and cursor offset 14.
         */
        public final static Property VideoFrameRate = new Property(13, int.class, "videoFrameRate", false, "VIDEO_FRAME_RATE");
    }

    /**
     * One converter per DAO, used in both directions: to text when binding, back to an object when
     * reading.
     */
    private final SingleSceneTemplateModel.WecharTempletConverter wechartTempletInfoConverter = new SingleSceneTemplateModel.WecharTempletConverter();

    public SingleSceneTemplateModelDao(DaoConfig config) {
        super(config);
    }
    
    public SingleSceneTemplateModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The int columns carry NOT NULL, matching their being bound unconditionally; the text
        // columns accept NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SINGLE_SCENE_TEMPLATE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TID\" INTEGER NOT NULL ," + // 1: tid
                "\"S_ID\" TEXT," + // 2: sId
                "\"SCENE_PLIST_PATH\" TEXT," + // 3: scenePlistPath
                "\"SCENE_RESOURCE_FOLDER_PATH\" TEXT," + // 4: sceneResourceFolderPath
                "\"SCENE_THUMBNAIL_PATH\" TEXT," + // 5: sceneThumbnailPath
                "\"SCENE_TANSITIONS_FPS\" INTEGER NOT NULL ," + // 6: sceneTansitionsFps
                "\"SCENE_TANSITIONS_TYPE\" INTEGER NOT NULL ," + // 7: sceneTansitionsType
                "\"WECHART_TEMPLET_INFO\" TEXT," + // 8: wechartTempletInfo
                "\"FPS_LENGTH\" INTEGER NOT NULL ," + // 9: fpsLength
                "\"SOURCE_TYPE\" INTEGER NOT NULL ," + // 10: sourceType
                "\"ANIM\" TEXT," + // 11: anim
                "\"SCENE_IDENTIFIER\" TEXT," + // 12: sceneIdentifier
                "\"VIDEO_FRAME_RATE\" INTEGER NOT NULL );"); // 13: videoFrameRate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping discards every stored scene row; the IF EXISTS form avoids an error when the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SINGLE_SCENE_TEMPLATE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SingleSceneTemplateModel entity) {
        // Needed because the null checks below skip binding; a cleared index is written as NULL,
        // not as whatever the reused statement held before.
        stmt.clearBindings();
        
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally; tid goes to index 2, one past its position
        // 1.
        stmt.bindLong(2, entity.getTid());
        
        String sId = entity.getSId();
        if (sId != null) {
            stmt.bindString(3, sId);
        }
        
        String scenePlistPath = entity.getScenePlistPath();
        if (scenePlistPath != null) {
            stmt.bindString(4, scenePlistPath);
        }
        
        String sceneResourceFolderPath = entity.getSceneResourceFolderPath();
        if (sceneResourceFolderPath != null) {
            stmt.bindString(5, sceneResourceFolderPath);
        }
        
        String sceneThumbnailPath = entity.getSceneThumbnailPath();
        if (sceneThumbnailPath != null) {
            stmt.bindString(6, sceneThumbnailPath);
        }
        stmt.bindLong(7, entity.getSceneTansitionsFps());
        stmt.bindLong(8, entity.getSceneTansitionsType());
        
        // The converter is called only for a non-null object, and its text goes to index 9, the
        // slot for position 8; a null object leaves index 9 unbound, so the column is NULL.
        WecharTemplet wechartTempletInfo = entity.getWechartTempletInfo();
        if (wechartTempletInfo != null) {
            stmt.bindString(9, wechartTempletInfoConverter.convertToDatabaseValue(wechartTempletInfo));
        }
        // fpsLength and sourceType follow the converted column at indexes 10 and 11, each one past
        // its position.
        stmt.bindLong(10, entity.getFpsLength());
        stmt.bindLong(11, entity.getSourceType());
        
        String anim = entity.getAnim();
        if (anim != null) {
            stmt.bindString(12, anim);
        }
        
        String sceneIdentifier = entity.getSceneIdentifier();
        if (sceneIdentifier != null) {
            stmt.bindString(13, sceneIdentifier);
        }
        // videoFrameRate, position 13, is the last column and takes bind index 14.
        stmt.bindLong(14, entity.getVideoFrameRate());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; changes must
     * be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SingleSceneTemplateModel entity) {
        stmt.clearBindings();
        
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTid());
        
        String sId = entity.getSId();
        if (sId != null) {
            stmt.bindString(3, sId);
        }
        
        String scenePlistPath = entity.getScenePlistPath();
        if (scenePlistPath != null) {
            stmt.bindString(4, scenePlistPath);
        }
        
        String sceneResourceFolderPath = entity.getSceneResourceFolderPath();
        if (sceneResourceFolderPath != null) {
            stmt.bindString(5, sceneResourceFolderPath);
        }
        
        String sceneThumbnailPath = entity.getSceneThumbnailPath();
        if (sceneThumbnailPath != null) {
            stmt.bindString(6, sceneThumbnailPath);
        }
        stmt.bindLong(7, entity.getSceneTansitionsFps());
        stmt.bindLong(8, entity.getSceneTansitionsType());
        
        WecharTemplet wechartTempletInfo = entity.getWechartTempletInfo();
        if (wechartTempletInfo != null) {
            stmt.bindString(9, wechartTempletInfoConverter.convertToDatabaseValue(wechartTempletInfo));
        }
        stmt.bindLong(10, entity.getFpsLength());
        stmt.bindLong(11, entity.getSourceType());
        
        String anim = entity.getAnim();
        if (anim != null) {
            stmt.bindString(12, anim);
        }
        
        String sceneIdentifier = entity.getSceneIdentifier();
        if (sceneIdentifier != null) {
            stmt.bindString(13, sceneIdentifier);
        }
        stmt.bindLong(14, entity.getVideoFrameRate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the row's offset, without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SingleSceneTemplateModel readEntity(Cursor cursor, int offset) {
        // Int columns are read with getInt and no isNull test, matching their NOT NULL schema;
        // position 8 is turned back into an object only when it is not NULL, so the converter
        // never gets a null string.
        SingleSceneTemplateModel entity = new SingleSceneTemplateModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scenePlistPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sceneResourceFolderPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sceneThumbnailPath
            cursor.getInt(offset + 6), // sceneTansitionsFps
            cursor.getInt(offset + 7), // sceneTansitionsType
            cursor.isNull(offset + 8) ? null : wechartTempletInfoConverter.convertToEntityProperty(cursor.getString(offset + 8)), // wechartTempletInfo
            cursor.getInt(offset + 9), // fpsLength
            cursor.getInt(offset + 10), // sourceType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // anim
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sceneIdentifier
            cursor.getInt(offset + 13) // videoFrameRate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SingleSceneTemplateModel entity, int offset) {
        // Refills an existing entity with the same per-column rules as the constructor call above,
        // so the two readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.getInt(offset + 1));
        entity.setSId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScenePlistPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSceneResourceFolderPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSceneThumbnailPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSceneTansitionsFps(cursor.getInt(offset + 6));
        entity.setSceneTansitionsType(cursor.getInt(offset + 7));
        // As in the constructor call, a NULL column sets the field to null and the converter is
        // skipped.
        entity.setWechartTempletInfo(cursor.isNull(offset + 8) ? null : wechartTempletInfoConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setFpsLength(cursor.getInt(offset + 9));
        entity.setSourceType(cursor.getInt(offset + 10));
        entity.setAnim(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSceneIdentifier(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVideoFrameRate(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SingleSceneTemplateModel entity, long rowId) {
        // Stores the id SQLite generated, so the entity passed to insert can then be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SingleSceneTemplateModel entity) {
        // A null entity yields a null key here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SingleSceneTemplateModel entity) {
        // True once the entity has been inserted or loaded with an id; the entity itself must be
        // non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
