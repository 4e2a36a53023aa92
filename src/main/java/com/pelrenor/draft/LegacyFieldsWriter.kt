/*
 * Builds an ordered map from each material slot of a project to the value the editor picked for
 * it. Text slots give their rendered text, and image, cutout and video slots give macro-converted
 * paths. Video materials also add a "_videoinfo" entry when they report one. userInputMap walks
 * the slots in order and dispatches on the material type, and putVideo routes its path through
 * putPath. A slot whose material matches no branch gets no entry.
 */
package com.pelrenor.draft

import com.pelrenor.editor.model.VideoEditCutoutMaterialModel
import com.pelrenor.editor.model.VideoEditImageMaterialModel
import com.pelrenor.editor.model.VideoEditImageOrVideoMaterialModel
import com.pelrenor.editor.model.VideoEditPathResolver
import com.pelrenor.editor.model.VideoEditPathRoots
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.editor.model.VideoEditTextMaterialModel
import com.pelrenor.editor.model.VideoEditVideoMaterialModel

/**
 * 用户输入映射写入器：将 [VideoEditProjectModel] 中各素材槽位的编辑器选择
 * 转成以槽位 `mapKey` 为 Key 的映射。
 */
object LegacyFieldsWriter {

    /**
     * @param project             当前项目模型（含 `materialSlots` 占位）
     * @param roots               路径宏展开表
     */
    fun userInputMap(
        project: VideoEditProjectModel,
        roots: VideoEditPathRoots,
    ): LinkedHashMap<String, Any?> {
        // LinkedHashMap keeps the order of the slots. If two slots share a mapKey, the later value
        // replaces the earlier one but keeps the first insertion position.
        val map = LinkedHashMap<String, Any?>()

        for (slot in project.materialSlots) {
            val key = slot.mapKey
            val material = slot.material

            when (material) {
                is VideoEditTextMaterialModel -> {
                    // Text is stored as returned, without the empty check that paths go through in
                    // putPath.
                    map[key] = material.renderText()
                }
                is VideoEditCutoutMaterialModel -> {
                    putPath(map, key, material.renderPath(), roots)
                }
                is VideoEditImageMaterialModel -> {
                    putPath(map, key, material.renderPath(), roots)
                }
                is VideoEditVideoMaterialModel -> {
                    putVideo(map, key, material, roots)
                }
                is VideoEditImageOrVideoMaterialModel -> {
                    // Type 1 stores the image path and type 2 the video. Any other value falls
                    // back to the video when its defaultFilePath is non-empty, and otherwise to
                    // the image's defaultFilePath.
                    when (material.selectedMediaType) {
                        1 -> {
                            val imgPath = material.imageMaterial?.renderPath().orEmpty()
                            putPath(map, key, imgPath, roots)
                        }
                        2 -> {
                            // A null videoMaterial leaves this key unset.
                            material.videoMaterial?.let { putVideo(map, key, it, roots) }
                        }
                        else -> {
                            val videoPath = material.videoMaterial
                            val imagePath = material.imageMaterial
                            if (videoPath != null && videoPath.defaultFilePath.isNotEmpty()) {
                                putVideo(map, key, videoPath, roots)
                            } else {
                                putPath(map, key, imagePath?.defaultFilePath.orEmpty(), roots)
                            }
                        }
                    }
                }
            }
        }

        return map
    }

    private fun putVideo(
        map: LinkedHashMap<String, Any?>,
        key: String,
        m: VideoEditVideoMaterialModel,
        roots: VideoEditPathRoots,
    ) {
        putPath(map, key, m.enginePath(), roots)

        // For key "slot1", the info is stored under "slot1_videoinfo", and only when it is
        // non-empty.
        val info = m.engineVideoInfo()
        if (info.isNotEmpty()) {
            map["${key}_videoinfo"] = info
        }
    }

    /** 路径经 [VideoEditPathResolver.legacyMacroPath] 转换后写入；空路径不写入。 */
    private fun putPath(
        map: LinkedHashMap<String, Any?>,
        key: String,
        path: String,
        roots: VideoEditPathRoots,
    ) {
        // Returning early also keeps any value an earlier slot wrote under the same key.
        if (path.isEmpty()) return
        map[key] = VideoEditPathResolver.legacyMacroPath(path, roots)
    }

}
