package com.pelrenor.activity

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.SurfaceView
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.R
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.pelrenor.App
import com.pelrenor.activity.editor.BaseEditorActivity
import com.pelrenor.adapter.MaterialSlotAdapter
import com.pelrenor.draft.DraftRepository
import com.pelrenor.editor.model.VideoEditPathResolver
import com.pelrenor.editor.model.applyImage
import com.pelrenor.holder.MaterialSlotDisplay
import com.pelrenor.proxy.AppConfig
import com.pelrenor.stubs.StubServer
import com.pelrenor.stubs.StubServerRule
import com.pelrenor.util.VideoAlbumSaver
import org.jcodec.api.FrameGrab
import org.jcodec.common.DemuxerTrackMeta
import org.jcodec.common.io.NIOUtils
import org.jcodec.containers.mp4.demuxer.MP4Demuxer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The editor as ModelActivity opens it after "make": the template downloaded and installed.
 * beforeShown gets the loaded project before the editor is shown and lays out its tabs.
 */
fun <T : BaseEditorActivity> openEditor(detail: android.app.Activity, editor: Class<T>, beforeShown: (T) -> Unit = {}): T {
    detail.findViewById<View>(R.id.download_layout).performClick()
    awaitMain { shadowOf(detail).peekNextStartedActivity() != null }
    val intent = shadowOf(detail).nextStartedActivity
    assertEquals(editor.name, intent.component!!.className)
    val controller = Robolectric.buildActivity(editor, intent).create()
    awaitMain { controller.get().requireEditProject() != null }
    beforeShown(controller.get())
    return controller.start().postCreate(null).resume().visible().get()
}

/** The template editor opened from the index-th template of the stand-in server's category 1. */
fun openTemplateEditor(server: StubServer, index: Int, beforeShown: (EditTemplateActivity) -> Unit = {}): EditTemplateActivity {
    val item = stubItem(server, "big/templates.json", "1", index)
    val intent = Intent(RuntimeEnvironment.getApplication(), ModelActivity::class.java).putExtra("item", item)
    return openEditor(Robolectric.buildActivity(ModelActivity::class.java, intent).setup().get(), EditTemplateActivity::class.java, beforeShown)
}

/** Robolectric makes no Surface: the preview's is created as the device would, then it plays. */
fun BaseEditorActivity.awaitPlaying() {
    val holder = shadowOf(findViewById<SurfaceView>(R.id.video_player_view)).fakeSurfaceHolder
    holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
    val progress = findViewById<SeekBar>(R.id.progress)
    awaitMain { progress.progress > 0 }
    assertEquals(View.GONE, findViewById<View>(R.id.play_btn).visibility)
}

/** The device's gallery: MediaStore video rows, each with its file, the size read from the file. */
class Gallery : ContentProvider() {
    private val rows = mutableMapOf<Long, ContentValues>()
    private fun file(id: Long) = File(context!!.cacheDir, "gallery-$id.mp4")
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = rows.size + 1L
        rows[id] = ContentValues(values)
        // Robolectric's resolver writes to a stream registered for the uri, not through openFile
        return ContentUris.withAppendedId(uri, id).also { row ->
            shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerOutputStreamSupplier(row) { file(id).outputStream() }
        }
    }
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        rows[ContentUris.parseId(uri)]?.putAll(values) ?: return 0
        return 1
    }
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val ids = if (uri.lastPathSegment!!.all { it.isDigit() }) listOf(ContentUris.parseId(uri)) else rows.keys.toList()
        return MatrixCursor(projection).apply {
            for (id in ids) {
                val row = rows[id] ?: continue
                row.put(MediaStore.MediaColumns._ID, id)
                row.put(MediaStore.MediaColumns.SIZE, file(id).length())
                if (selection == null || row.getAsString(MediaStore.MediaColumns.SIZE) == args!![0]) addRow(projection!!.map { row.get(it) })
            }
        }
    }
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = if (rows.remove(ContentUris.parseId(uri)) != null) 1 else 0
    override fun getType(uri: Uri): String? = null
}

/** The exported MP4's video track: its frame count and size. */
fun videoMeta(video: File): DemuxerTrackMeta = NIOUtils.readableChannel(video).use { MP4Demuxer.createMP4Demuxer(it).videoTrack.meta }

/** Y, U and V (0-255) of the video's first frame at a point given as fractions of its width and height. */
fun firstFrameAt(video: File, x: Double, y: Double): List<Int> {
    val frame = FrameGrab.getFrameFromFile(video, 0)
    return (0..2).map { plane ->
        frame.getPlaneData(plane)[(y * frame.getPlaneHeight(plane)).toInt() * frame.getPlaneWidth(plane) + (x * frame.getPlaneWidth(plane)).toInt()] + 128
    }
}

/** Whether the renderer's mark is drawn: white in the middle of the frame's bottom-right block. */
fun hasMark(video: File) = firstFrameAt(video, 27 / 32.0, 29 / 32.0)[0] > 200

/** Export leaves the project's frames as a video in outMediaResourceRoot, saved to the gallery, and opens SaveActivity. */
fun BaseEditorActivity.exportAndAwaitSave(): File {
    Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
    findViewById<View>(R.id.next).performClick()
    var save: Intent? = null
    awaitMain(120000) { save = shadowOf(this).nextStartedActivity; save != null }
    assertEquals(SaveActivity::class.java.name, save!!.component!!.className)
    val video = File(save!!.getStringExtra("inputTypeVideo")!!)
    assertEquals(requireEditProject()!!.computeSceneGroupFpsTotal(), videoMeta(video).totalFrames)
    assertEquals(File(AppConfig.outMediaResourceRoot).canonicalPath, video.parentFile!!.canonicalPath)
    assertTrue(save!!.getBooleanExtra("album_save_completed", false))
    assertNotNull(VideoAlbumSaver.find(this, video.path))
    return video
}

@RunWith(RobolectricTestRunner::class)
class EditTemplateActivityTest {
    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server

    private fun open(index: Int) = openTemplateEditor(server, index)

    @Test
    fun opensPlayingAndATextEditChangesTheProjectAndItsDraft() {
        val editor = open(0)
        editor.awaitPlaying()
        // 文字槽位: 点击, 在弹出面板里输入, 保持默认字体并确定; 保存后草稿里有这段文字
        val list = editor.findViewById<RecyclerView>(R.id.list_view)
        val slots = list.adapter as MaterialSlotAdapter
        val position = (0 until slots.itemCount).first { slots.displayOf(it).kind == MaterialSlotDisplay.KIND_TEXT }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<EditText>(R.id.edit_text_content).setText("你好旅行")
        popup.findViewById<View>(R.id.confirm).performClick()
        val slot = editor.requireEditProject()!!.materialSlot(slots.slotKeyAt(position)!!)!!
        assertEquals("你好旅行", slot.textMaterial!!.userText)

        editor.findViewById<View>(R.id.save).performClick()
        val dao = App.getInstance().daoSession.zzVideoAlbumModelDao
        awaitMain { dao.count() == 1L }
        val row = dao.loadAll().single()
        assertTrue(File(VideoEditPathResolver.absolutePath(row.videoAlbumDirPath, "", DraftRepository.appRoots())).isDirectory)
        val saved = DraftRepository(editor, App.getInstance().daoSession).loadForEditing(row.id)!!.project
        assertEquals("你好旅行", saved.materialSlot(slot.mapKey)!!.textMaterial!!.userText)
    }

    @Test
    fun exportsDrawTheirPhotosAtTheOutputSizeWithAMarkOnlyForAUserWhoIsNotVip() {
        // The free template twice, each project with its own photo in every image slot: exported by
        // a user who is not VIP, then by one who is. The export's file is reused, so it is read at once.
        val videos = listOf(false to Color.RED, true to Color.BLUE).map { (vip, color) ->
            App.getInstance().setIsInVip(vip)
            val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo-$color.png").apply {
                outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            val editor = open(0)
            editor.requireEditProject()!!.materialSlots.filter { it.imageMaterial != null }.forEach { it.applyImage(photo.path, photo.path, null, null) }
            editor.onProjectChanged()
            editor.awaitPlaying()
            val video = editor.exportAndAwaitSave()
            val size = videoMeta(video).videoCodecMeta.size
            // the centre shows the photo: red has more Cr than Cb, blue less
            val (_, cb, cr) = firstFrameAt(video, 0.5, 0.5)
            listOf(size.width, size.height, hasMark(video), cr > cb)
        }
        assertEquals(listOf(listOf(1920, 1080, true, true), listOf(1920, 1080, false, false)), videos)
    }

    @Test
    fun saveOfAVipTemplateByAUserWhoIsNotVipAsksForVip() {
        // Travel 3 is a VIP template: installed while VIP, edited after VIP ends.
        // The start-up look-up stores the stand-in server's country (ip.json: CN); level 3 would skip the gate.
        App.getInstance().getSharedPreferences("IPCountryInfo", 0).edit().putString("country", "CN").commit()
        App.getInstance().setIsInVip(true)
        val editor = open(2)
        App.getInstance().setIsInVip(false)
        editor.awaitPlaying()
        editor.findViewById<View>(R.id.save).performClick()
        awaitMain { BaseDialog.getRunningDialogList().any { it is MessageDialog } }
        val dialog = BaseDialog.getRunningDialogList().filterIsInstance<MessageDialog>().last()
        dialog.okButtonClickListener.onClick(dialog, null)
        assertEquals(VipActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
        assertEquals(0L, App.getInstance().daoSession.zzVideoAlbumModelDao.count())
    }
}
