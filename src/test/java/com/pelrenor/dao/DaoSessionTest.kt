package com.pelrenor.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.pelrenor.App
import com.pelrenor.bean.ZZVideoAlbumModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's database helper upgrades an older draft table and keeps its rows. */
@RunWith(RobolectricTestRunner::class)
class DaoSessionTest {

    @Test
    fun version21DraftTableGainsTheDraftColumnsOnUpgrade() {
        val context: Context = App.getInstance()
        val name = "draft21.db"
        // A version-21 draft table: the columns before DRAFT_VERSION, with one saved row.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name).apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE \"ZZVIDEO_ALBUM_MODEL\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"T_ID\" INTEGER NOT NULL ,\"API_ID\" INTEGER NOT NULL ,\"USER_INPUT_MAP_INFO\" TEXT," +
                    "\"VIDEO_ALBUM_THUMBANIL\" TEXT,\"USER_TEXT_TYPE_INPUT_MAP_INFO\" TEXT," +
                    "\"IS_VIP\" INTEGER NOT NULL ,\"VIDEO_ALBUM_DIR_PATH\" TEXT,\"PLIST_NAME\" TEXT," +
                    "\"VIDEO_ALBUM_TEMPLATE_JSON_FILE\" TEXT,\"VIDEO_ALBUM_BG_AUDIO_FILE\" TEXT," +
                    "\"VIDEO_ALBUM_NAME\" TEXT,\"MATERIAL_TOTAL\" INTEGER NOT NULL ,\"TIME_LENGTH\" REAL)")
            db.execSQL("INSERT INTO \"ZZVIDEO_ALBUM_MODEL\" (\"T_ID\",\"API_ID\",\"IS_VIP\",\"VIDEO_ALBUM_NAME\"," +
                    "\"MATERIAL_TOTAL\",\"TIME_LENGTH\") VALUES (?,?,?,?,?,?)", arrayOf(5, 6, 0, "旧作品", 3, 8.0))
            db.version = 21
        }

        // App's own open helper (App.DbOpenHelper), as App.onCreate builds it.
        val helper = Class.forName("com.pelrenor.App\$DbOpenHelper")
            .getDeclaredConstructor(Context::class.java, String::class.java)
            .apply { isAccessible = true }
            .newInstance(context, name) as DaoMaster.OpenHelper
        try {
            val upgraded = DaoMaster(helper.writableDb).newSession()
            val old = upgraded.zzVideoAlbumModelDao.loadAll().single()
            assertEquals(5, old.tId)
            assertEquals("旧作品", old.videoAlbumName)
            assertEquals(8.0, old.timeLength!!, 0.0)
            assertEquals(0, old.draftVersion)
            assertEquals(-1, old.editorType)
            assertEquals(0L, old.createTime)
            assertEquals(0L, old.updateTime)

            // The upgraded table takes new drafts, and the tables version 21 lacked exist.
            upgraded.zzVideoAlbumModelDao.insert(ZZVideoAlbumModel().apply { editorType = 2; updateTime = 9L })
            upgraded.clear()
            assertEquals(listOf(-1, 2), upgraded.zzVideoAlbumModelDao.loadAll().map { it.editorType })
            assertEquals(0, upgraded.collectDataDao.loadAll().size)
        } finally {
            helper.close()
        }
    }
}
