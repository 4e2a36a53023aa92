package com.pelrenor.editor.model

import org.junit.Assert.assertEquals
import org.junit.Test

class VideoEditPathResolverTest {
    private val roots = VideoEditPathRoots(
        productTemplateRoot = "/data/product",
        multiSceneTemplateRoot = "/data/multiSceneTempLate",
        multiSceneSceneRoot = "/data/scene/",
    )

    @Test
    fun draftPathsSurviveTheMacroRoundTrip() {
        val project = "/data/product/1700000000/work"
        for (path in listOf(
            "$project/editOriginalMaterials/a.jpg",
            "/data/multiSceneTempLate/tpl/scene1/bg.png",
            "/data/scene/500202/config.json",
            "/elsewhere/clip.mp4",
        )) {
            val stored = VideoEditPathResolver.relativePath(path, project, roots)
            assertEquals(path, VideoEditPathResolver.absolutePath(stored, project, roots))
        }
        assertEquals("editOriginalMaterials/a.jpg",
            VideoEditPathResolver.relativePath("$project/editOriginalMaterials/a.jpg", project, roots))
        assertEquals("\$(MultiSceneTemplateROOT)/tpl/scene1/bg.png",
            VideoEditPathResolver.relativePath("/data/multiSceneTempLate/tpl/scene1/bg.png", project, roots))
    }
}
