/*
 * Ties the ten table DAOs into one schema at version 22. createAllTables and dropAllTables run
 * each DAO's static DDL. The constructor registers each DAO class so its config lands in
 * daoConfigMap, and newSession passes that map to a DaoSession. Callers build a DaoMaster on an
 * open database and then take sessions from it. OpenHelper creates every table on first open, and
 * DevOpenHelper rebuilds them all on upgrade.
 */
package com.pelrenor.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelrenor.bean.ZZVideoAlbumModelDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 22): knows all DAOs. Version 22 added the draft columns of
 * ZZVIDEO_ALBUM_MODEL (see DraftDbMigrations). The draft DAO is the one in com.pelrenor.bean, which
 * has USER_TEXT_TYPE_INPUT_MAP_INFO; the copy in this package is not registered.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The same number goes to AbstractDaoMaster and to the open helper, so raising it makes
     * Android run onUpgrade on databases stored under a lower version.
     */
    public static final int SCHEMA_VERSION = 22;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new table needs a line here, one in dropAllTables and one in the constructor. Leaving
        // any of them out gives a table that is never created, never dropped or never registered.
        VideoModelDao.createTable(db, ifNotExists);
        VideoMenuDao.createTable(db, ifNotExists);
        VideoCacheDao.createTable(db, ifNotExists);
        ZZVideoAlbumModelDao.createTable(db, ifNotExists);
        SingleSceneTemplateModelDao.createTable(db, ifNotExists);
        ChildVideoItemDao.createTable(db, ifNotExists);
        CollectDataDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        ProfileDao.createTable(db, ifNotExists);
        AppLocalDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        VideoModelDao.dropTable(db, ifExists);
        VideoMenuDao.dropTable(db, ifExists);
        VideoCacheDao.dropTable(db, ifExists);
        ZZVideoAlbumModelDao.dropTable(db, ifExists);
        SingleSceneTemplateModelDao.dropTable(db, ifExists);
        ChildVideoItemDao.dropTable(db, ifExists);
        CollectDataDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        ProfileDao.dropTable(db, ifExists);
        AppLocalDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the plain Android database in greenDAO's StandardDatabase so both constructors end
        // on the same path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration puts that DAO's config into daoConfigMap; a DAO not registered here is
        // missing from the map that newSession passes on.
        registerDaoClass(VideoModelDao.class);
        registerDaoClass(VideoMenuDao.class);
        registerDaoClass(VideoCacheDao.class);
        registerDaoClass(ZZVideoAlbumModelDao.class);
        registerDaoClass(SingleSceneTemplateModelDao.class);
        registerDaoClass(ChildVideoItemDao.class);
        registerDaoClass(CollectDataDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(ProfileDao.class);
        registerDaoClass(AppLocalDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key within that session, so loading the same key
        // twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False omits IF NOT EXISTS because onCreate runs only when the database is first
            // created, before any table exists.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped, so all stored rows, including favourites and drafts, are
            // lost before onCreate builds empty tables at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
