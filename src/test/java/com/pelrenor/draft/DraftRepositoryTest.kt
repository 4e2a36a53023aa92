package com.pelrenor.draft

import com.pelrenor.App
import com.pelrenor.editor.model.EditorRenderFallbacks
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.editor.model.VideoEditSceneItemModel
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.editor.model.VideoEditTextMaterialModel
import com.pelrenor.proxy.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** A draft as the editors save it: a ZZVIDEO_ALBUM_MODEL row plus its folder with editProject.json. */
@RunWith(RobolectricTestRunner::class)
class DraftRepositoryTest {

    private val dao get() = App.getInstance().daoSession.zzVideoAlbumModelDao
    private fun repository() = DraftRepository(RuntimeEnvironment.getApplication(), App.getInstance().daoSession)

    private fun project(text: String) = VideoEditProjectModel().apply {
        sourceType = VideoEditProjectModel.SOURCE_TYPE_FREE_CREATION
        projectName = "作品"
        templateId = -1
        sceneGroupFpsRate = 25
        sceneItems.add(VideoEditSceneItemModel().apply {
            mainSceneId = "s1"
            sceneIdentifier = "s1"
            sceneFpsLength = 100
        })
        materialSlots.add(VideoEditTemplateInputSlotModel().apply {
            renderMapKey = "text1"
            sceneIdentifier = "s1"
            material = VideoEditTextMaterialModel().apply { defaultText = "默认"; userText = text }
        })
    }

    private fun options() = DraftSaveOptions(
        editorType = DraftRepository.EDITOR_TYPE_FREE_CREATION,
        isVip = false,
        timeLengthSec = 4.0,
        templateDirectoryName = "free",
        renderFallbacks = EditorRenderFallbacks("", "text")
    )

    @Test
    fun aSavedDraftLoadsBackAndASecondSaveUpdatesTheSameRow() {
        val row = repository().save(project("你好"), null, options())
        val folder = File(AppConfig.productSceneTemplateROOT).walk().first { it.name == "editProject.json" }.parentFile!!
        assertEquals(1, dao.loadAll().size)
        assertEquals(1, row.draftVersion)
        assertTrue(File(folder, "editProject.json").isFile)

        val loaded = repository().loadForEditing(row.id!!)!!
        assertEquals(DraftRepository.EDITOR_TYPE_FREE_CREATION, loaded.editorType)
        assertEquals("你好", loaded.project.materialSlots.single().textMaterial!!.userText)

        loaded.project.materialSlots.single().textMaterial!!.userText = "再见"
        repository().save(loaded.project, row.id, options())
        assertEquals(1, dao.loadAll().size)
        assertEquals("再见", repository().loadForEditing(row.id!!)!!.project.materialSlots.single().textMaterial!!.userText)
    }
}
