/*
 * Maps ChildVideoItem entities to the 23-column CHILD_VIDEO_ITEM table and back. bindValues copies
 * each non-null field into a statement by position, and readKey and readEntity read the same
 * positions from a cursor. updateKeyAfterInsert stores the SQLite row id as the local _id once a
 * row is written. Every column is nullable, so any field can cross as null. ID and C_ID are plain
 * data here and carry no uniqueness rule.
 */
package com.pelrenor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelrenor.bean.ChildVideoItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHILD_VIDEO_ITEM".
 * Short videos of a menu page, kept by the menu id in C_ID; _id is the local key.
*/
public class ChildVideoItemDao extends AbstractDao<ChildVideoItem, Long> {

    public static final String TABLENAME = "CHILD_VIDEO_ITEM";

    /**
     * Properties of entity ChildVideoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the only primary key. The property named Id is the ordinary column ID, so key
         * lookups through this DAO use _id and never ID.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * C_ID holds a Long while ID and VIP hold Integer values. All three are written with
         * bindLong and read back with getLong or getInt to match.
         */
        public final static Property CID = new Property(1, Long.class, "cID", false, "C_ID");
        public final static Property Id = new Property(2, Integer.class, "id", false, "ID");
        public final static Property Vip = new Property(3, Integer.class, "vip", false, "VIP");
        /**
         * WIDTH and HEIGHT are TEXT columns, so comparisons or sorts on them in a query run on
         * strings; for example, "100" sorts before "20".
         */
        public final static Property Width = new Property(4, String.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, String.class, "height", false, "HEIGHT");
        /**
         * COVER, GIF and PREVIEW_VIDEO are plain TEXT with no format check here; whatever string
         * the entity holds is written unchanged.
         */
        public final static Property Cover = new Property(6, String.class, "cover", false, "COVER");
        public final static Property Gif = new Property(7, String.class, "gif", false, "GIF");
        public final static Property PreviewVideo = new Property(8, String.class, "previewVideo", false, "PREVIEW_VIDEO");
        /**
         * The fourteen name columns, CN_NAME to ZHTW_NAME, take ordinals 9 to 22, the last columns
         * of the table. Their bind positions are therefore 10 to 23.
         */
        public final static Property CnName = new Property(9, String.class, "cnName", false, "CN_NAME");
        public final static Property ArName = new Property(10, String.class, "arName", false, "AR_NAME");
        public final static Property DeName = new Property(11, String.class, "deName", false, "DE_NAME");
        public final static Property EsName = new Property(12, String.class, "esName", false, "ES_NAME");
        public final static Property FrName = new Property(13, String.class, "frName", false, "FR_NAME");
        public final static Property IdName = new Property(14, String.class, "idName", false, "ID_NAME");
        public final static Property ItName = new Property(15, String.class, "itName", false, "IT_NAME");
        public final static Property JpName = new Property(16, String.class, "jpName", false, "JP_NAME");
        public final static Property KoName = new Property(17, String.class, "koName", false, "KO_NAME");
        public final static Property PtName = new Property(18, String.class, "ptName", false, "PT_NAME");
        public final static Property RuName = new Property(19, String.class, "ruName", false, "RU_NAME");
        public final static Property ThName = new Property(20, String.class, "thName", false, "TH_NAME");
        public final static Property UsName = new Property(21, String.class, "usName", false, "US_NAME");
        public final static Property ZhtwName = new Property(22, String.class, "zhtwName", false, "ZHTW_NAME");
    }

    public ChildVideoItemDao(DaoConfig config) {
        super(config);
    }
    
    public ChildVideoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running this on a database that already has the table does
        // nothing, and the old table's columns are left as they are. A column added here then does
        // not reach databases created earlier. When it is false, an existing table makes execSQL
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out _id values above any it has used before, so a
        // deleted row's _id is never given to a newly saved item.
        db.execSQL("CREATE TABLE " + constraint + "\"CHILD_VIDEO_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"C_ID\" INTEGER," + // 1: cID
                "\"ID\" INTEGER," + // 2: id
                "\"VIP\" INTEGER," + // 3: vip
                "\"WIDTH\" TEXT," + // 4: width
                "\"HEIGHT\" TEXT," + // 5: height
                "\"COVER\" TEXT," + // 6: cover
                "\"GIF\" TEXT," + // 7: gif
                "\"PREVIEW_VIDEO\" TEXT," + // 8: previewVideo
                "\"CN_NAME\" TEXT," + // 9: cnName
                "\"AR_NAME\" TEXT," + // 10: arName
                "\"DE_NAME\" TEXT," + // 11: deName
                "\"ES_NAME\" TEXT," + // 12: esName
                "\"FR_NAME\" TEXT," + // 13: frName
                "\"ID_NAME\" TEXT," + // 14: idName
                "\"IT_NAME\" TEXT," + // 15: itName
                "\"JP_NAME\" TEXT," + // 16: jpName
                "\"KO_NAME\" TEXT," + // 17: koName
                "\"PT_NAME\" TEXT," + // 18: ptName
                "\"RU_NAME\" TEXT," + // 19: ruName
                "\"TH_NAME\" TEXT," + // 20: thName
                "\"US_NAME\" TEXT," + // 21: usName
                "\"ZHTW_NAME\" TEXT);"); // 22: zhtwName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; DaoMaster's
        // dev helper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHILD_VIDEO_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChildVideoItem entity) {
        // Clearing first matters because every field below is optional. A skipped null must reach
        // SQLite as NULL, not as the value bound for the previous item.
        stmt.clearBindings();
        
        // A null _id leaves position 1 unbound, so the insert writes NULL into the key and SQLite
        // picks the next id. A set _id targets that exact row.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        
        // Bind position is ordinal plus one: cID has ordinal 1 in Properties and goes to position
        // 2, the C_ID column.
        Long cID = entity.getCID();
        if (cID != null) {
            stmt.bindLong(2, cID);
        }
        
        // The Integer is widened to long for bindLong. Reading it back with getInt in readEntity
        // returns the same value for anything that fits in an Integer.
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
        
        Integer vip = entity.getVip();
        if (vip != null) {
            stmt.bindLong(4, vip);
        }
        
        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(5, width);
        }
        
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(6, height);
        }
        
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(7, cover);
        }
        
        String gif = entity.getGif();
        if (gif != null) {
            stmt.bindString(8, gif);
        }
        
        String previewVideo = entity.getPreviewVideo();
        if (previewVideo != null) {
            stmt.bindString(9, previewVideo);
        }
        
        // From here to zhtwName, each name goes to its position in the same fixed order as the
        // CREATE TABLE list. Swapping two of these blocks would store one name in the other's
        // column with no error.
        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(10, cnName);
        }
        
        String arName = entity.getArName();
        if (arName != null) {
            stmt.bindString(11, arName);
        }
        
        String deName = entity.getDeName();
        if (deName != null) {
            stmt.bindString(12, deName);
        }
        
        String esName = entity.getEsName();
        if (esName != null) {
            stmt.bindString(13, esName);
        }
        
        String frName = entity.getFrName();
        if (frName != null) {
            stmt.bindString(14, frName);
        }
        
        String idName = entity.getIdName();
        if (idName != null) {
            stmt.bindString(15, idName);
        }
        
        String itName = entity.getItName();
        if (itName != null) {
            stmt.bindString(16, itName);
        }
        
        String jpName = entity.getJpName();
        if (jpName != null) {
            stmt.bindString(17, jpName);
        }
        
        String koName = entity.getKoName();
        if (koName != null) {
            stmt.bindString(18, koName);
        }
        
        String ptName = entity.getPtName();
        if (ptName != null) {
            stmt.bindString(19, ptName);
        }
        
        String ruName = entity.getRuName();
        if (ruName != null) {
            stmt.bindString(20, ruName);
        }
        
        String thName = entity.getThName();
        if (thName != null) {
            stmt.bindString(21, thName);
        }
        
        String usName = entity.getUsName();
        if (usName != null) {
            stmt.bindString(22, usName);
        }
        
        // Position 23 is the last one; the number of positions bound must equal the 23 columns in
        // createTable.
        String zhtwName = entity.getZhtwName();
        if (zhtwName != null) {
            stmt.bindString(23, zhtwName);
        }
    }

    /**
     * This overload takes Android's SQLiteStatement instead of greenDAO's DatabaseStatement but
     * must bind exactly the same positions. A column added to one overload and not the other would
     * be written through one statement type only.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChildVideoItem entity) {
        stmt.clearBindings();
        
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        
        Long cID = entity.getCID();
        if (cID != null) {
            stmt.bindLong(2, cID);
        }
        
        // ID and VIP are bound at positions 3 and 4, as above. When null they stay unbound and
        // store NULL.
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
        
        Integer vip = entity.getVip();
        if (vip != null) {
            stmt.bindLong(4, vip);
        }
        
        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(5, width);
        }
        
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(6, height);
        }
        
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(7, cover);
        }
        
        String gif = entity.getGif();
        if (gif != null) {
            stmt.bindString(8, gif);
        }
        
        String previewVideo = entity.getPreviewVideo();
        if (previewVideo != null) {
            stmt.bindString(9, previewVideo);
        }
        
        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(10, cnName);
        }
        
        String arName = entity.getArName();
        if (arName != null) {
            stmt.bindString(11, arName);
        }
        
        String deName = entity.getDeName();
        if (deName != null) {
            stmt.bindString(12, deName);
        }
        
        String esName = entity.getEsName();
        if (esName != null) {
            stmt.bindString(13, esName);
        }
        
        String frName = entity.getFrName();
        if (frName != null) {
            stmt.bindString(14, frName);
        }
        
        String idName = entity.getIdName();
        if (idName != null) {
            stmt.bindString(15, idName);
        }
        
        String itName = entity.getItName();
        if (itName != null) {
            stmt.bindString(16, itName);
        }
        
        String jpName = entity.getJpName();
        if (jpName != null) {
            stmt.bindString(17, jpName);
        }
        
        String koName = entity.getKoName();
        if (koName != null) {
            stmt.bindString(18, koName);
        }
        
        String ptName = entity.getPtName();
        if (ptName != null) {
            stmt.bindString(19, ptName);
        }
        
        String ruName = entity.getRuName();
        if (ruName != null) {
            stmt.bindString(20, ruName);
        }
        
        String thName = entity.getThName();
        if (thName != null) {
            stmt.bindString(21, thName);
        }
        
        String usName = entity.getUsName();
        if (usName != null) {
            stmt.bindString(22, usName);
        }
        
        String zhtwName = entity.getZhtwName();
        if (zhtwName != null) {
            stmt.bindString(23, zhtwName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block. For a query that puts
        // other columns first, offset points past them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChildVideoItem readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal: with offset 0, ZHTW_NAME is column 22, and with
        // offset 5 it would be column 27. Each read is guarded by isNull, so a NULL column gives a
        // null field, including the numeric ID and VIP.
        ChildVideoItem entity = new ChildVideoItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // cID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // vip
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // width
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // height
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cover
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gif
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // previewVideo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cnName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // arName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // deName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // esName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // frName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // idName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // itName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // jpName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // koName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // ptName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // ruName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // thName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // usName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // zhtwName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChildVideoItem entity, int offset) {
        // The in-place form sets every field, including those that are NULL in the row, so any
        // value the object held before is replaced with null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setVip(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setWidth(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCover(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGif(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPreviewVideo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCnName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setArName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEsName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFrName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIdName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setItName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setJpName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setKoName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPtName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRuName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setThName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUsName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setZhtwName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChildVideoItem entity, long rowId) {
        // The row id returned by the insert becomes _id. Because _id is INTEGER PRIMARY KEY, that
        // row id and the stored key are the same number.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChildVideoItem entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChildVideoItem entity) {
        // Unlike getKey, this dereferences the entity, so the entity must not be null. True means
        // the item already carries a key, so a save updates its row rather than inserting a new
        // one.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO write keys and refreshed values back into existing entity
        // objects, as updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
