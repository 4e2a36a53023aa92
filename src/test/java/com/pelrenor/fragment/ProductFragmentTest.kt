package com.pelrenor.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.activity.EditFreeActivity
import com.pelrenor.activity.EditShortVideoActivity
import com.pelrenor.activity.EditTemplateActivity
import com.pelrenor.activity.SaveActivity
import com.pelrenor.activity.VipActivity
import com.pelrenor.activity.awaitMain
import com.pelrenor.activity.awaitPlaying
import com.pelrenor.activity.openTemplateEditor
import com.pelrenor.activity.videoMeta
import com.pelrenor.bean.ZZVideoAlbumModel
import com.pelrenor.draft.DraftRepository
import com.pelrenor.draft.DraftSaveOptions
import com.pelrenor.editor.model.EditorRenderFallbacks
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.editor.model.VideoEditSceneItemModel
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.editor.model.VideoEditTextMaterialModel
import com.pelrenor.editor.model.applyImage
import com.pelrenor.editor.model.applyText
import com.pelrenor.proxy.AppConfig
import com.pelrenor.stubs.StubServerRule
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * A draft saved as the editors save it (DraftRepository.save): 100 frames at 25 fps, portrait.
 * editorType 0 is a home template, 1 free creation, 2 a short video.
 */
fun saveDraft(name: String, editorType: Int = DraftRepository.EDITOR_TYPE_FREE_CREATION, isVip: Boolean = false): ZZVideoAlbumModel {
    val project = VideoEditProjectModel().apply {
        sourceType = if (editorType == DraftRepository.EDITOR_TYPE_BIG_TEMPLATE) VideoEditProjectModel.SOURCE_TYPE_HOME_TEMPLATE
        else VideoEditProjectModel.SOURCE_TYPE_FREE_CREATION
        projectName = name
        templateId = if (editorType == DraftRepository.EDITOR_TYPE_FREE_CREATION) -1 else 7
        sceneGroupFpsRate = 25
        sceneGroupFpsTotal = 100
        width = 1080f
        height = 1920f
        sceneItems.add(VideoEditSceneItemModel().apply {
            mainSceneId = "s1"
            sceneIdentifier = "s1"
            sceneFpsLength = 100
        })
        materialSlots.add(VideoEditTemplateInputSlotModel().apply {
            renderMapKey = "text1"
            sceneIdentifier = "s1"
            material = VideoEditTextMaterialModel().apply { defaultText = "默认"; userText = name }
        })
    }
    val options = DraftSaveOptions(
        editorType = editorType,
        isVip = isVip,
        timeLengthSec = 4.0,
        templateDirectoryName = "works",
        renderFallbacks = EditorRenderFallbacks("", "text")
    )
    return DraftRepository(RuntimeEnvironment.getApplication(), App.getInstance().daoSession).save(project, null, options)
}

/** My works in a host activity, laid out with [rows] draft rows and the footer after them. */
fun openMyWorks(rows: Int): Pair<ActivityController<FragmentActivity>, RecyclerView> {
    val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    val works = ProductFragment.newInstance()
    host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, works).commitNow()
    val list = works.requireView().findViewById<RecyclerView>(R.id.product_list_view)
    awaitMain { list.adapter!!.itemCount == rows + 1 && list.childCount > 0 }
    return host to list
}

fun RecyclerView.names(): List<String> = (0 until childCount)
    .mapNotNull { getChildAt(it).findViewById<TextView>(R.id.model_name)?.text?.toString() }

/** The row showing this name, scrolled into view. */
fun RecyclerView.row(name: String): View = (0 until adapter!!.itemCount).firstNotNullOf { position ->
    scrollToPosition(position)
    awaitMain { findViewHolderForAdapterPosition(position) != null }
    findViewHolderForAdapterPosition(position)!!.itemView
        .takeIf { it.findViewById<TextView>(R.id.model_name)?.text?.toString() == name }
}

@RunWith(RobolectricTestRunner::class)
class ProductFragmentTest {
    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server
    private val dao get() = App.getInstance().daoSession.zzVideoAlbumModelDao

    @Test
    fun savedDraftsShowInMyWorksNewestFirst() {
        saveDraft("第一")
        saveDraft("第二")
        val (_, list) = openMyWorks(2)
        assertEquals(listOf("第二", "第一"), list.names())
    }

    @Test
    fun renameChangesTheListAndTheDatabase() {
        val draft = saveDraft("旧名")
        val (host, list) = openMyWorks(1)
        val row = list.row("旧名")
        row.findViewById<View>(R.id.edit_title).performClick()
        row.findViewById<TextView>(R.id.model_name).text = "新名"
        row.findViewById<View>(R.id.edit_title).performClick()
        awaitMain { App.getInstance().daoSession.clear(); dao.load(draft.id).videoAlbumName == "新名" }
        assertEquals("新名", DraftRepository(RuntimeEnvironment.getApplication(), App.getInstance().daoSession)
            .loadForEditing(draft.id)!!.project.projectName)
        // 回到页面时列表从数据库重读
        host.pause().resume()
        awaitMain { list.names() == listOf("新名") }
    }

    @Test
    fun deleteChangesTheListAndTheDatabase() {
        val kept = saveDraft("留下")
        val gone = saveDraft("删掉")
        val (_, list) = openMyWorks(2)
        list.row("删掉").findViewById<View>(R.id.delete_layout).performClick()
        awaitMain { list.names() == listOf("留下") }
        assertNull(dao.load(gone.id))
        assertEquals(listOf(kept.id), dao.loadAll().map { it.id })
    }

    @Test
    fun editReopensEachDraftInItsOwnEditorWithItsContent() {
        // The template draft is saved by its editor: a text, a photo and a song with its range.
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "photo.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val song = File(app.cacheDir, "song.m4a").apply { outputStream().use { app.assets.open("non-copyrighted.m4a").copyTo(it) } }
        val editor = openTemplateEditor(server, 0)
        val project = editor.requireEditProject()!!
        val text = project.materialSlots.first { it.textMaterial != null }
        text.applyText("你好旅行", text.textMaterial!!.fontName)
        val image = project.materialSlots.first { it.imageMaterial != null }
        image.applyImage(photo.path, photo.path, null, null)
        project.audioInfo!!.selectSource(song.path, 10, 6)
        project.audioInfo!!.updateRange(1.0, 5.0)
        editor.onProjectChanged()
        editor.findViewById<View>(R.id.save).performClick()
        awaitMain { dao.count() == 1L }
        val drafts = listOf(
            dao.loadAll().single() to EditTemplateActivity::class.java,
            saveDraft("自由", DraftRepository.EDITOR_TYPE_FREE_CREATION) to EditFreeActivity::class.java,
            saveDraft("短视频", DraftRepository.EDITOR_TYPE_SHORT_VIDEO) to EditShortVideoActivity::class.java
        )
        val (host, list) = openMyWorks(3)
        val intents = drafts.map { (draft, page) ->
            list.row(draft.videoAlbumName).findViewById<View>(R.id.edit_layout).performClick()
            shadowOf(host.get()).nextStartedActivity.also { started ->
                assertEquals(page.name, started.component!!.className)
                assertEquals(draft.id, started.getLongExtra("draftId", -1L))
            }
        }
        // The template editor started with that intent holds the draft's content and plays it.
        val reopened = Robolectric.buildActivity(EditTemplateActivity::class.java, intents.first()).setup().get()
        awaitMain { reopened.requireEditProject() != null }
        val loaded = reopened.requireEditProject()!!
        assertEquals("你好旅行", loaded.materialSlot(text.mapKey)!!.textMaterial!!.userText)
        assertArrayEquals(photo.readBytes(), File(loaded.materialSlot(image.mapKey)!!.imageMaterial!!.originalFilePath).readBytes())
        assertArrayEquals(song.readBytes(), File(loaded.audioInfo!!.selectedAudioPath).readBytes())
        assertEquals(1.0 to 5.0, loaded.audioInfo!!.beginTime to loaded.audioInfo!!.endTime)
        reopened.awaitPlaying()
    }

    @Test
    fun exportOfAVipDraftByAUserWhoIsNotVipOpensVip() {
        App.getInstance().setIsInVip(false)
        saveDraft("会员", isVip = true)
        val (host, list) = openMyWorks(1)
        list.row("会员").findViewById<View>(R.id.download_layout).performClick()
        assertEquals(VipActivity::class.java.name, shadowOf(host.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun exportOfAFreeDraftLeavesAVideoAndOpensSave() {
        saveDraft("免费")
        val (host, list) = openMyWorks(1)
        list.row("免费").findViewById<View>(R.id.download_layout).performClick()
        var save: Intent? = null
        awaitMain(120000) { save = shadowOf(host.get()).nextStartedActivity; save != null }
        assertEquals(SaveActivity::class.java.name, save!!.component!!.className)
        val video = File(save!!.getStringExtra("inputTypeVideo")!!)
        // the draft's 100 frames
        assertEquals(100, videoMeta(video).totalFrames)
        assertEquals(File(AppConfig.outMediaResourceRoot).canonicalPath, video.parentFile!!.canonicalPath)
    }
}
