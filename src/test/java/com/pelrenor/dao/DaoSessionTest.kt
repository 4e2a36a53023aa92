package com.pelrenor.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.pelrenor.App
import com.pelrenor.bean.AppData
import com.pelrenor.bean.AppLocal
import com.pelrenor.bean.CollectData
import com.pelrenor.bean.ZZVideoAlbumModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The greenDAO session as the app opens it (App.getInstance().daoSession): rows are written and
 * read back the way the app's code does it. The session is cleared before each read, so values
 * come from SQLite and not from the identity scope.
 */
@RunWith(RobolectricTestRunner::class)
class DaoSessionTest {

    private val session: DaoSession get() = App.getInstance().daoSession

    @Test
    fun draftRowIsSavedAndLoadedById() {
        // As DraftRepository: insertOrReplaceInTx for a new draft, load(id), update.
        val row = ZZVideoAlbumModel().apply {
            tId = 12
            apiId = 34
            userInputMapInfo = "{\"a\":\"x.jpg\"}"
            userTextTypeInputMapInfo = "{\"t\":\"hi\"}"
            isVip = true
            videoAlbumName = "作品"
            materialTotal = 5
            timeLength = 15.5
            draftVersion = 2
            editorType = 1
            createTime = 1000L
            updateTime = 2000L
        }
        session.zzVideoAlbumModelDao.insertOrReplaceInTx(row)
        val id = row.id!!
        session.clear()

        val loaded = session.zzVideoAlbumModelDao.load(id)!!
        assertEquals(12, loaded.tId)
        assertEquals(34, loaded.apiId)
        assertEquals("{\"a\":\"x.jpg\"}", loaded.userInputMapInfo)
        assertEquals("{\"t\":\"hi\"}", loaded.userTextTypeInputMapInfo)
        assertEquals(true, loaded.isVip)
        assertEquals("作品", loaded.videoAlbumName)
        assertEquals(5, loaded.materialTotal)
        assertEquals(15.5, loaded.timeLength!!, 0.0)
        assertEquals(2, loaded.draftVersion)
        assertEquals(1, loaded.editorType)
        assertEquals(1000L, loaded.createTime)
        assertEquals(2000L, loaded.updateTime)

        loaded.videoAlbumName = "改名"
        session.zzVideoAlbumModelDao.update(loaded)
        session.clear()
        assertEquals("改名", session.zzVideoAlbumModelDao.load(id)!!.videoAlbumName)
        assertEquals(listOf(id), session.zzVideoAlbumModelDao.loadAll().map { it.id })
    }

    @Test
    fun favouritesAreCountedAndDeletedById() {
        // As ModelActivity/ShortVideoDetailActivity: insert, count by id, delete by id.
        fun favourite(id: Int) = CollectData().apply {
            creatTime = System.currentTimeMillis() / 1000
            this.id = id
            isShortVideo = false
            content = "{\"tId\":$id}"
        }
        val dao = session.collectDataDao
        dao.insert(favourite(7))
        dao.insert(favourite(7))
        dao.insert(favourite(8))

        fun count(id: Int) = dao.queryBuilder().where(CollectDataDao.Properties.Id.eq(id)).buildCount().count()
        assertEquals(2L, count(7))
        assertEquals(1L, count(8))

        dao.queryBuilder().where(CollectDataDao.Properties.Id.eq(7)).buildDelete()
            .executeDeleteWithoutDetachingEntities()
        session.clear()
        assertEquals(0L, count(7))
        val left = dao.loadAll().single()
        assertEquals(8, left.id)
        assertEquals(false, left.isShortVideo)
        assertEquals("{\"tId\":8}", left.content)
    }

    @Test
    fun templateJsonIsStoredAsAppLocalZero() {
        // As CommonProxyLoadModelJsonCallback: the served JSON as AppData in the row with id 0.
        val json = "{\"countryLevelType\":\"T2\",\"template\":[{\"templateTypeCname\":\"热门\"," +
                "\"dataArray\":[{\"id\":3,\"tId\":21,\"cName\":\"春天\",\"timeLength\":9.5}]}]," +
                "\"vipVideoPreviewInfo\":{\"videoUrl\":\"http://127.0.0.1/vip.mp4\",\"videoAspect\":1}}"
        val appLocal = AppLocal()
        appLocal.content = Gson().fromJson(json, AppData::class.java)
        appLocal.time = 5000L
        appLocal.id = 0
        session.appLocalDao.deleteAll()
        session.appLocalDao.insertOrReplace(appLocal)
        session.clear()

        val loaded = session.appLocalDao.load(0L)!!
        assertEquals(5000L, loaded.time)
        val content = loaded.content!!
        assertEquals("T2", content.countryLevelType)
        assertEquals("热门", content.template[0].templateTypeCname)
        val item = content.template[0].dataArray[0]
        assertEquals(21, item.tId)
        assertEquals("春天", item.cName)
        assertEquals(9.5, item.timeLength, 0.0)
        assertEquals("http://127.0.0.1/vip.mp4", content.vipVideoPreviewInfo.videoUrl)
        assertNull(session.appLocalDao.load(1L))
    }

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
