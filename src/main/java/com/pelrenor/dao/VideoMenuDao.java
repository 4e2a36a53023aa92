/*
 * Maps VideoMenu objects to rows of the VIDEO_MENU table: an auto-incremented local key _id, a
 * separate ID value, integer columns pid, sortnum and level, a run of name text columns, and a
 * CHILD text column holding the child list as converted by childConverter. Column order is fixed
 * in four places that must agree: the CREATE TABLE statement, the bind slots in bindValues
 * (ordinal plus one), the cursor offsets in readEntity, and the ordinals in Properties. Key
 * handling in readKey, getKey, hasKey and updateKeyAfterInsert uses _id, never ID. createTable
 * must run before the instance methods read or write.
 */
package com.pelrenor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelrenor.bean.ChildVideoMenu;
import com.pelrenor.bean.VideoMenu;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoMenuDao extends AbstractDao<VideoMenu, Long> {

    public static final String TABLENAME = "VIDEO_MENU";


    /**
     * Used by both bindValues overloads and both readEntity overloads, so CHILD is written and
     * read through the same conversion pair.
     */
    private final VideoMenu.ChildVideoMenuConverter childConverter = new VideoMenu.ChildVideoMenuConverter();

    public VideoMenuDao(DaoConfig config) {
        super(config);
    }
    
    public VideoMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite never hand out a row id used before, even after
        // deletes. ID is an ordinary nullable INTEGER with no uniqueness constraint, so several
        // rows may share one ID value.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_MENU\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" INTEGER," + // 1: id
                "\"PID\" INTEGER," + // 2: pid
                "\"CN_NAME\" TEXT," + // 3: cnName
                "\"SORTNUM\" INTEGER," + // 4: sortnum
                "\"AR_NAME\" TEXT," + // 5: arName
                "\"DE_NAME\" TEXT," + // 6: deName
                "\"ES_NAME\" TEXT," + // 7: esName
                "\"FR_NAME\" TEXT," + // 8: frName
                "\"ID_NAME\" TEXT," + // 9: idName
                "\"IT_NAME\" TEXT," + // 10: itName
                "\"JP_NAME\" TEXT," + // 11: jpName
                "\"KO_NAME\" TEXT," + // 12: koName
                "\"PT_NAME\" TEXT," + // 13: ptName
                "\"RU_NAME\" TEXT," + // 14: ruName
                "\"TH_NAME\" TEXT," + // 15: thName
                "\"US_NAME\" TEXT," + // 16: usName
                "\"ZHTW_NAME\" TEXT," + // 17: zhtwName
                "\"LEVEL\" INTEGER," + // 18: level
                "\"CHILD\" TEXT);"); // 19: child
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_MENU\"";
        db.execSQL(sql);
    }

    /**
     * Fills the twenty bind slots of a reused insert or update statement from the entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoMenu entity) {
        // Clearing first is needed because every field below is optional: a null field skips its
        // bind, and without the clear the slot would keep the value bound for the previous entity
        // instead of NULL.
        stmt.clearBindings();
 
        // _id goes in slot 1; leaving it null lets AUTOINCREMENT assign the next key, which
        // updateKeyAfterInsert then stores in the entity.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        // The ID value is bound like any other field and plays no part in keys.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        // Integer fields such as pid, sortnum and level widen to long for bindLong and are read
        // back with getInt.
        Integer pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(3, pid);
        }
 
        // Each slot is the column ordinal plus one: cnName is column 3, so it binds to slot 4.
        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(4, cnName);
        }
 
        Integer sortnum = entity.getSortnum();
        if (sortnum != null) {
            stmt.bindLong(5, sortnum);
        }
 
        // The name columns from arName to zhtwName take slots 6 through 18 in the order of CREATE
        // TABLE; adding a column in the middle means shifting every later slot here, in the other
        // overload, in readEntity and in Properties.
        String arName = entity.getArName();
        if (arName != null) {
            stmt.bindString(6, arName);
        }
 
        String deName = entity.getDeName();
        if (deName != null) {
            stmt.bindString(7, deName);
        }
 
        String esName = entity.getEsName();
        if (esName != null) {
            stmt.bindString(8, esName);
        }
 
        String frName = entity.getFrName();
        if (frName != null) {
            stmt.bindString(9, frName);
        }
 
        String idName = entity.getIdName();
        if (idName != null) {
            stmt.bindString(10, idName);
        }
 
        String itName = entity.getItName();
        if (itName != null) {
            stmt.bindString(11, itName);
        }
 
        String jpName = entity.getJpName();
        if (jpName != null) {
            stmt.bindString(12, jpName);
        }
 
        String koName = entity.getKoName();
        if (koName != null) {
            stmt.bindString(13, koName);
        }
 
        String ptName = entity.getPtName();
        if (ptName != null) {
            stmt.bindString(14, ptName);
        }
 
        String ruName = entity.getRuName();
        if (ruName != null) {
            stmt.bindString(15, ruName);
        }
 
        String thName = entity.getThName();
        if (thName != null) {
            stmt.bindString(16, thName);
        }
 
        String usName = entity.getUsName();
        if (usName != null) {
            stmt.bindString(17, usName);
        }
 
        String zhtwName = entity.getZhtwName();
        if (zhtwName != null) {
            stmt.bindString(18, zhtwName);
        }
 
        // level is column 18, so it binds to slot 19.
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(19, level);
        }
 
        // The child list is stored as text in slot 20; a null list leaves CHILD NULL, while an
        // empty list still passes through the converter.
        List<ChildVideoMenu> child = entity.getChild();
        if (child != null) {
            stmt.bindString(20, childConverter.convertToDatabaseValue(child));
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a plain Android SQLiteStatement; any change to
     * a slot must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoMenu entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(3, pid);
        }
 
        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(4, cnName);
        }
 
        Integer sortnum = entity.getSortnum();
        if (sortnum != null) {
            stmt.bindLong(5, sortnum);
        }
 
        String arName = entity.getArName();
        if (arName != null) {
            stmt.bindString(6, arName);
        }
 
        String deName = entity.getDeName();
        if (deName != null) {
            stmt.bindString(7, deName);
        }
 
        String esName = entity.getEsName();
        if (esName != null) {
            stmt.bindString(8, esName);
        }
 
        String frName = entity.getFrName();
        if (frName != null) {
            stmt.bindString(9, frName);
        }
 
        String idName = entity.getIdName();
        if (idName != null) {
            stmt.bindString(10, idName);
        }
 
        String itName = entity.getItName();
        if (itName != null) {
            stmt.bindString(11, itName);
        }
 
        String jpName = entity.getJpName();
        if (jpName != null) {
            stmt.bindString(12, jpName);
        }
 
        String koName = entity.getKoName();
        if (koName != null) {
            stmt.bindString(13, koName);
        }
 
        String ptName = entity.getPtName();
        if (ptName != null) {
            stmt.bindString(14, ptName);
        }
 
        String ruName = entity.getRuName();
        if (ruName != null) {
            stmt.bindString(15, ruName);
        }
 
        String thName = entity.getThName();
        if (thName != null) {
            stmt.bindString(16, thName);
        }
 
        String usName = entity.getUsName();
        if (usName != null) {
            stmt.bindString(17, usName);
        }
 
        String zhtwName = entity.getZhtwName();
        if (zhtwName != null) {
            stmt.bindString(18, zhtwName);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(19, level);
        }
 
        // Same CHILD handling as the other overload, again in slot 20.
        List<ChildVideoMenu> child = entity.getChild();
        if (child != null) {
            stmt.bindString(20, childConverter.convertToDatabaseValue(child));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at the offset; the ID column at offset + 1 is not the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoMenu readEntity(Cursor cursor, int offset) {
        // Builds the entity with a constructor whose argument order must match the columns: with
        // offset 0, cnName comes from column 3 and child from column 19. Each column is checked
        // with isNull first, because getLong, getInt and the converter cannot yield null for a
        // NULL column.
        VideoMenu entity = new VideoMenu(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // pid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cnName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sortnum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // arName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // esName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // frName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // idName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // itName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // jpName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // koName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ptName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ruName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // thName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // usName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // zhtwName
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // level
            cursor.isNull(offset + 19) ? null : childConverter.convertToEntityProperty(cursor.getString(offset + 19)) // child
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoMenu entity, int offset) {
        // Overwrites all twenty fields of the passed entity in place, so any field whose column is
        // NULL is reset to null rather than kept.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCnName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortnum(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setArName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEsName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFrName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIdName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setItName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setJpName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setKoName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPtName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRuName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setThName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUsName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setZhtwName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLevel(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        // The converter only sees non-null CHILD text; a NULL column sets the child list to null.
        entity.setChild(cursor.isNull(offset + 19) ? null : childConverter.convertToEntityProperty(cursor.getString(offset + 19)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoMenu entity, long rowId) {
        // Only _id receives the new row id; ID keeps whatever value the entity held before the
        // insert.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoMenu entity) {
        if(entity != null) {
            // Returns _id, the primary key, not getId(); a null entity yields null instead of
            // failing.
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VideoMenu entity) {
        // Dereferences entity without a null check, so callers must pass a non-null entity; an
        // entity with only ID set still counts as having no key.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports the entity as changeable in place, which updateKeyAfterInsert relies on since it
        // writes the new row id into the object.
        return true;
    }
    

    /** Properties of entity VideoMenu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true in the fourth argument marks _id at ordinal 0 as the primary key; Id at ordinal
         * 1 is a plain column named ID and must not be confused with it in queries.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Pid = new Property(2, Integer.class, "pid", false, "PID");
        public final static Property CnName = new Property(3, String.class, "cnName", false, "CN_NAME");
        public final static Property Sortnum = new Property(4, Integer.class, "sortnum", false, "SORTNUM");
        public final static Property ArName = new Property(5, String.class, "arName", false, "AR_NAME");
        public final static Property DeName = new Property(6, String.class, "deName", false, "DE_NAME");
        public final static Property EsName = new Property(7, String.class, "esName", false, "ES_NAME");
        public final static Property FrName = new Property(8, String.class, "frName", false, "FR_NAME");
        public final static Property IdName = new Property(9, String.class, "idName", false, "ID_NAME");
        public final static Property ItName = new Property(10, String.class, "itName", false, "IT_NAME");
        public final static Property JpName = new Property(11, String.class, "jpName", false, "JP_NAME");
        public final static Property KoName = new Property(12, String.class, "koName", false, "KO_NAME");
        public final static Property PtName = new Property(13, String.class, "ptName", false, "PT_NAME");
        public final static Property RuName = new Property(14, String.class, "ruName", false, "RU_NAME");
        public final static Property ThName = new Property(15, String.class, "thName", false, "TH_NAME");
        public final static Property UsName = new Property(16, String.class, "usName", false, "US_NAME");
        public final static Property ZhtwName = new Property(17, String.class, "zhtwName", false, "ZHTW_NAME");
        public final static Property Level = new Property(18, Integer.class, "level", false, "LEVEL");
        /**
         * Typed String because CHILD stores the converted text, so query conditions on it compare
         * that text and not list elements.
         */
        public final static Property Child = new Property(19, String.class, "child", false, "CHILD");
    }

}
