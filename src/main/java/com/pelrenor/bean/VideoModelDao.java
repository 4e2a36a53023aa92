/*
 * Maps VideoModel objects to rows of the 32-column VIDEO_MODEL SQLite table for greenDAO's
 * AbstractDao, which calls bindValues to fill insert and update statements and readEntity or
 * readKey to rebuild objects from query cursors. One column order ties everything together: the
 * Properties ordinal, the position in createTable, the cursor offset in readEntity and the bind
 * index minus one must all agree. The LOCAL column is the one field that is not stored as is,
 * because a Material object passes through MaterialConverter on both writes and reads. The row key
 * lives in _id, which SQLite fills on insert and updateKeyAfterInsert copies back onto the entity.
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
 * The Long key type refers to the _id column, not to the separate id field, so load, delete and
 * key lookups on this DAO all expect _id values.
 */
public class VideoModelDao extends AbstractDao<VideoModel, Long> {

    /**
     * The same table name is written out again as a quoted literal in createTable and dropTable,
     * so renaming the table means changing all three.
     */
    public static final String TABLENAME = "VIDEO_MODEL";

    /**
     * Properties of entity VideoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * _id is the only property flagged as key, and its ordinal 0 means cursor offset 0 and
         * bind index 1.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Id is an ordinary nullable column unrelated to the key; the table has no UNIQUE
         * constraint on it, so several rows may share the same id.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Vip = new Property(3, Integer.class, "vip", false, "VIP");
        public final static Property CnName = new Property(4, String.class, "cnName", false, "CN_NAME");
        public final static Property Use_num = new Property(5, Integer.class, "use_num", false, "USE_NUM");
        public final static Property Width = new Property(6, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(7, Integer.class, "height", false, "HEIGHT");
        public final static Property Frame_rate = new Property(8, Integer.class, "frame_rate", false, "FRAME_RATE");
        public final static Property Zip = new Property(9, String.class, "zip", false, "ZIP");
        public final static Property Preview_video = new Property(10, String.class, "preview_video", false, "PREVIEW_VIDEO");
        public final static Property Cover = new Property(11, String.class, "cover", false, "COVER");
        public final static Property Group_name = new Property(12, String.class, "group_name", false, "GROUP_NAME");
        public final static Property MinVersion = new Property(13, String.class, "minVersion", false, "MIN_VERSION");
        /**
         * Material is a plain text column holding a String, unlike Local below, which holds a
         * converted object.
         */
        public final static Property Material = new Property(14, String.class, "material", false, "MATERIAL");
        public final static Property Total_frames = new Property(15, Integer.class, "total_frames", false, "TOTAL_FRAMES");
        public final static Property Gif = new Property(16, String.class, "gif", false, "GIF");
        public final static Property Background_music = new Property(17, String.class, "background_music", false, "BACKGROUND_MUSIC");
        public final static Property ArName = new Property(18, String.class, "arName", false, "AR_NAME");
        public final static Property DeName = new Property(19, String.class, "deName", false, "DE_NAME");
        public final static Property EsName = new Property(20, String.class, "esName", false, "ES_NAME");
        public final static Property FrName = new Property(21, String.class, "frName", false, "FR_NAME");
        public final static Property IdName = new Property(22, String.class, "idName", false, "ID_NAME");
        public final static Property ItName = new Property(23, String.class, "itName", false, "IT_NAME");
        public final static Property JpName = new Property(24, String.class, "jpName", false, "JP_NAME");
        public final static Property KoName = new Property(25, String.class, "koName", false, "KO_NAME");
        public final static Property PtName = new Property(26, String.class, "ptName", false, "PT_NAME");
        public final static Property RuName = new Property(27, String.class, "ruName", false, "RU_NAME");
        public final static Property ThName = new Property(28, String.class, "thName", false, "TH_NAME");
        public final static Property UsName = new Property(29, String.class, "usName", false, "US_NAME");
        public final static Property ZhtwName = new Property(30, String.class, "zhtwName", false, "ZHTW_NAME");
        /**
         * Local is declared as String.class because queries compare against the stored text
         * produced by MaterialConverter, while the entity itself keeps a Material object.
         */
        public final static Property Local = new Property(31, String.class, "local", false, "LOCAL");
    }

    /**
     * Turns a Material into the TEXT stored in LOCAL and back again; one instance serves every
     * bind and read made by this DAO.
     */
    private final VideoModel.MaterialConverter localConverter = new VideoModel.MaterialConverter();

    /**
     * DaoConfig supplies the table metadata and the statements that AbstractDao builds and reuses.
     */
    public VideoModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also links the DAO to the DaoSession that creates
     * it.
     */
    public VideoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "VIDEO_MODEL"
        // (...) and does nothing on a database that already has the table; with false SQLite
        // raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must stay in Properties ordinal order; AUTOINCREMENT stops SQLite from handing
        // out the rowid of a deleted row again, and all other columns are nullable with no
        // defaults, so every field of a stored entity may come back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" INTEGER," + // 1: id
                "\"TYPE\" INTEGER," + // 2: type
                "\"VIP\" INTEGER," + // 3: vip
                "\"CN_NAME\" TEXT," + // 4: cnName
                "\"USE_NUM\" INTEGER," + // 5: use_num
                "\"WIDTH\" INTEGER," + // 6: width
                "\"HEIGHT\" INTEGER," + // 7: height
                "\"FRAME_RATE\" INTEGER," + // 8: frame_rate
                "\"ZIP\" TEXT," + // 9: zip
                "\"PREVIEW_VIDEO\" TEXT," + // 10: preview_video
                "\"COVER\" TEXT," + // 11: cover
                "\"GROUP_NAME\" TEXT," + // 12: group_name
                "\"MIN_VERSION\" TEXT," + // 13: minVersion
                "\"MATERIAL\" TEXT," + // 14: material
                "\"TOTAL_FRAMES\" INTEGER," + // 15: total_frames
                "\"GIF\" TEXT," + // 16: gif
                "\"BACKGROUND_MUSIC\" TEXT," + // 17: background_music
                "\"AR_NAME\" TEXT," + // 18: arName
                "\"DE_NAME\" TEXT," + // 19: deName
                "\"ES_NAME\" TEXT," + // 20: esName
                "\"FR_NAME\" TEXT," + // 21: frName
                "\"ID_NAME\" TEXT," + // 22: idName
                "\"IT_NAME\" TEXT," + // 23: itName
                "\"JP_NAME\" TEXT," + // 24: jpName
                "\"KO_NAME\" TEXT," + // 25: koName
                "\"PT_NAME\" TEXT," + // 26: ptName
                "\"RU_NAME\" TEXT," + // 27: ruName
                "\"TH_NAME\" TEXT," + // 28: thName
                "\"US_NAME\" TEXT," + // 29: usName
                "\"ZHTW_NAME\" TEXT," + // 30: zhtwName
                "\"LOCAL\" TEXT);"); // 31: local
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For ifExists false the statement is DROP TABLE "VIDEO_MODEL", which fails when the table
        // is absent; true adds IF EXISTS so the call does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoModel entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so without clearing, a value left over from the previous entity would stay at that
        // index; cleared parameters bind as SQL NULL.
        stmt.clearBindings();
 
        // A null _id leaves parameter 1 as NULL, and SQLite then assigns a fresh rowid because _id
        // is the INTEGER PRIMARY KEY column.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer fields widen to long for bindLong; SQLite stores them in the INTEGER column
            // either way.
            stmt.bindLong(3, type);
        }
 
        Integer vip = entity.getVip();
        if (vip != null) {
            stmt.bindLong(4, vip);
        }
 
        String cnName = entity.getCnName();
        if (cnName != null) {
            // Each bind index is the Properties ordinal plus one, so cnName with ordinal 4 binds
            // at 5; an index off by one would write a value into the neighbouring column.
            stmt.bindString(5, cnName);
        }
 
        Integer use_num = entity.getUse_num();
        if (use_num != null) {
            stmt.bindLong(6, use_num);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(7, width);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(8, height);
        }
 
        Integer frame_rate = entity.getFrame_rate();
        if (frame_rate != null) {
            stmt.bindLong(9, frame_rate);
        }
 
        String zip = entity.getZip();
        if (zip != null) {
            stmt.bindString(10, zip);
        }
 
        String preview_video = entity.getPreview_video();
        if (preview_video != null) {
            stmt.bindString(11, preview_video);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(12, cover);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(13, group_name);
        }
 
        String minVersion = entity.getMinVersion();
        if (minVersion != null) {
            stmt.bindString(14, minVersion);
        }
 
        String material = entity.getMaterial();
        if (material != null) {
            stmt.bindString(15, material);
        }
 
        Integer total_frames = entity.getTotal_frames();
        if (total_frames != null) {
            stmt.bindLong(16, total_frames);
        }
 
        String gif = entity.getGif();
        if (gif != null) {
            stmt.bindString(17, gif);
        }
 
        String background_music = entity.getBackground_music();
        if (background_music != null) {
            stmt.bindString(18, background_music);
        }
 
        String arName = entity.getArName();
        if (arName != null) {
            stmt.bindString(19, arName);
        }
 
        String deName = entity.getDeName();
        if (deName != null) {
            stmt.bindString(20, deName);
        }
 
        String esName = entity.getEsName();
        if (esName != null) {
            stmt.bindString(21, esName);
        }
 
        String frName = entity.getFrName();
        if (frName != null) {
            stmt.bindString(22, frName);
        }
 
        String idName = entity.getIdName();
        if (idName != null) {
            stmt.bindString(23, idName);
        }
 
        String itName = entity.getItName();
        if (itName != null) {
            stmt.bindString(24, itName);
        }
 
        String jpName = entity.getJpName();
        if (jpName != null) {
            stmt.bindString(25, jpName);
        }
 
        String koName = entity.getKoName();
        if (koName != null) {
            stmt.bindString(26, koName);
        }
 
        String ptName = entity.getPtName();
        if (ptName != null) {
            stmt.bindString(27, ptName);
        }
 
        String ruName = entity.getRuName();
        if (ruName != null) {
            stmt.bindString(28, ruName);
        }
 
        String thName = entity.getThName();
        if (thName != null) {
            stmt.bindString(29, thName);
        }
 
        String usName = entity.getUsName();
        if (usName != null) {
            stmt.bindString(30, usName);
        }
 
        String zhtwName = entity.getZhtwName();
        if (zhtwName != null) {
            stmt.bindString(31, zhtwName);
        }
 
        // Only a non-null Material is handed to the converter, so a missing value is stored as
        // NULL and convertToDatabaseValue never receives null.
        Material local = entity.getLocal();
        if (local != null) {
            stmt.bindString(32, localConverter.convertToDatabaseValue(local));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoModel entity) {
        // Same binding as the DatabaseStatement variant above, for the raw Android statement type;
        // both methods must be changed together whenever a column is added, removed or reordered.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Integer vip = entity.getVip();
        if (vip != null) {
            stmt.bindLong(4, vip);
        }
 
        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(5, cnName);
        }
 
        Integer use_num = entity.getUse_num();
        if (use_num != null) {
            stmt.bindLong(6, use_num);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(7, width);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(8, height);
        }
 
        Integer frame_rate = entity.getFrame_rate();
        if (frame_rate != null) {
            stmt.bindLong(9, frame_rate);
        }
 
        String zip = entity.getZip();
        if (zip != null) {
            stmt.bindString(10, zip);
        }
 
        String preview_video = entity.getPreview_video();
        if (preview_video != null) {
            stmt.bindString(11, preview_video);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(12, cover);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(13, group_name);
        }
 
        String minVersion = entity.getMinVersion();
        if (minVersion != null) {
            stmt.bindString(14, minVersion);
        }
 
        String material = entity.getMaterial();
        if (material != null) {
            stmt.bindString(15, material);
        }
 
        Integer total_frames = entity.getTotal_frames();
        if (total_frames != null) {
            stmt.bindLong(16, total_frames);
        }
 
        String gif = entity.getGif();
        if (gif != null) {
            stmt.bindString(17, gif);
        }
 
        String background_music = entity.getBackground_music();
        if (background_music != null) {
            stmt.bindString(18, background_music);
        }
 
        String arName = entity.getArName();
        if (arName != null) {
            stmt.bindString(19, arName);
        }
 
        String deName = entity.getDeName();
        if (deName != null) {
            stmt.bindString(20, deName);
        }
 
        String esName = entity.getEsName();
        if (esName != null) {
            stmt.bindString(21, esName);
        }
 
        String frName = entity.getFrName();
        if (frName != null) {
            stmt.bindString(22, frName);
        }
 
        String idName = entity.getIdName();
        if (idName != null) {
            stmt.bindString(23, idName);
        }
 
        String itName = entity.getItName();
        if (itName != null) {
            stmt.bindString(24, itName);
        }
 
        String jpName = entity.getJpName();
        if (jpName != null) {
            stmt.bindString(25, jpName);
        }
 
        String koName = entity.getKoName();
        if (koName != null) {
            stmt.bindString(26, koName);
        }
 
        String ptName = entity.getPtName();
        if (ptName != null) {
            stmt.bindString(27, ptName);
        }
 
        String ruName = entity.getRuName();
        if (ruName != null) {
            stmt.bindString(28, ruName);
        }
 
        String thName = entity.getThName();
        if (thName != null) {
            stmt.bindString(29, thName);
        }
 
        String usName = entity.getUsName();
        if (usName != null) {
            stmt.bindString(30, usName);
        }
 
        String zhtwName = entity.getZhtwName();
        if (zhtwName != null) {
            stmt.bindString(31, zhtwName);
        }
 
        Material local = entity.getLocal();
        if (local != null) {
            stmt.bindString(32, localConverter.convertToDatabaseValue(local));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in the cursor row, for example after
        // other tables' columns in a joined query; a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideoModel readEntity(Cursor cursor, int offset) {
        // Arguments must follow the VideoModel constructor's parameter order exactly; getInt and
        // getLong cannot return null, so each column is tested with isNull first to keep a missing
        // value as null rather than a number.
        VideoModel entity = new VideoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // vip
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cnName
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // use_num
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // width
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // height
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // frame_rate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // zip
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // preview_video
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cover
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // group_name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // minVersion
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // material
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // total_frames
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // gif
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // background_music
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // arName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // deName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // esName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // frName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // idName
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // itName
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // jpName
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // koName
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // ptName
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // ruName
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // thName
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // usName
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // zhtwName
            cursor.isNull(offset + 31) ? null : localConverter.convertToEntityProperty(cursor.getString(offset + 31)) // local
        );
        // With offset 0 this entity takes columns 0 through 31 of the current cursor row and
        // advances nothing, so moving the cursor is up to the caller.
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place instead of creating one; every field is overwritten,
     * so a NULL column clears any value the entity held before.
     */
    @Override
    public void readEntity(Cursor cursor, VideoModel entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setVip(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCnName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUse_num(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setWidth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setHeight(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFrame_rate(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setZip(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPreview_video(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCover(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGroup_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMinVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMaterial(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTotal_frames(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setGif(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBackground_music(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setArName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDeName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setEsName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFrName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIdName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setItName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setJpName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setKoName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPtName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setRuName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setThName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setUsName(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setZhtwName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // The converter runs only on non-null text, so a NULL LOCAL column sets local to null
        // without calling convertToEntityProperty.
        entity.setLocal(cursor.isNull(offset + 31) ? null : localConverter.convertToEntityProperty(cursor.getString(offset + 31)));
     }
    
    /**
     * The rowId SQLite reports for the insert is the value of _id, since an INTEGER PRIMARY KEY
     * column is the rowid; for example, inserting into a new empty table gives rowId 1, which
     * becomes the entity's _id and the returned key.
     */
    @Override
    protected final Long updateKeyAfterInsert(VideoModel entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideoModel entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoModel entity) {
        // True only once _id has been set, either by the caller or by updateKeyAfterInsert; an
        // entity that has only its id field set still counts as having no key.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run UPDATE statements for these entities, which bind
        // through the same bindValues methods as inserts.
        return true;
    }
    
}
