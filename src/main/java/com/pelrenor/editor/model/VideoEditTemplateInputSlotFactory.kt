/*
 * Turns template input descriptors (FilmScriptInfo entries) from big templates, scene templates,
 * short-video inputs and legacy drafts into one list of slot models, each carrying a typed
 * material. Each public entry point builds a SlotBuildContext and passes its inputs to buildSlots,
 * which numbers the slots and calls buildSlot once per input. buildSlot creates the slot, works
 * out its default and selected paths and text through resolveSlotValues, then picks a material
 * builder from userInputType. A non-null legacyUserMediaMap in the context switches
 * resolveSlotValues to treating map entries as user selections. The object keeps no mutable state,
 * and each call builds new model instances.
 */
package com.pelrenor.editor.model

import com.pelrenor.bean.FilmScriptInfo
import com.pelrenor.bean.SingleSceneTemplateModel
import com.pelrenor.util.FileIdentity
import com.pelrenor.util.MediaFileType
import kotlinx.serialization.json.JsonElement
import org.json.JSONObject

/**
 * 将大模板、小模板以及旧版草稿里的可输入槽位，转换为统一的槽位列表。
 */
internal object VideoEditTemplateInputSlotFactory {

    /**
     * 大模板从 index 0 开始构建全部输入槽位。
     */
    fun createBigTemplateSlots(
        filmScripts: List<FilmScriptInfo>,
        defaultUserMediaMap: JSONObject,
        runtimeDefaultImagePath: String,
        roots: VideoEditPathRoots,
        sourceRootPath: String? = null
    ): List<VideoEditTemplateInputSlotModel> {
        // Big-template slots get an empty scene identifier and no text fallback, and shorter
        // videos are not allowed; defaults come only from defaultUserMediaMap.
        return buildSlots(
            inputs = filmScripts,
            startIndex = 0,
            buildContext = SlotBuildContext(
                sceneIdentifier = "",
                defaultUserMediaMap = defaultUserMediaMap,
                fallbackText = "",
                runtimeDefaultImagePath = runtimeDefaultImagePath,
                roots = roots,
                sourceRootPath = sourceRootPath,
                allowShorterVideo = false
            )
        )
    }

    /**
     * 小模板从 wechartTempletInfo.userInputArray 读取输入，
     * slotIndex 从 startIndex 起依次递增。
     */
    fun createSceneSlots(
        installedScene: SingleSceneTemplateModel,
        sceneIdentifier: String,
        startIndex: Int,
        normalText: String,
        defaultImagePath: String,
        roots: VideoEditPathRoots
    ): List<VideoEditTemplateInputSlotModel> {
        // The scene's resource folder becomes the source root, so qjPath and bgPath assets of
        // cutout slots resolve against it.
        val sceneSourcePath = VideoEditPathResolver.resolveTemplateDirectory(
            rawPath = installedScene.sceneResourceFolderPath,
            roots = roots
        )
        // The default map is an empty JSONObject, so text slots fall back to normalText. Shorter
        // videos are allowed only when the scene's sourceType is 7.
        val buildContext = SlotBuildContext(
            sceneIdentifier = sceneIdentifier,
            defaultUserMediaMap = JSONObject(),
            fallbackText = normalText,
            runtimeDefaultImagePath = defaultImagePath,
            roots = roots,
            sourceRootPath = sceneSourcePath,
            allowShorterVideo = installedScene.sourceType == USER_VIDEO_SCENE_TYPE
        )

        // A null wechartTempletInfo or a null userInputArray gives an empty input list, and so an
        // empty slot list.
        val inputs = installedScene.wechartTempletInfo?.userInputArray
            .orEmpty()
        return buildSlots(
            inputs = inputs,
            startIndex = startIndex,
            buildContext = buildContext
        )
    }

    /**
     * 小视频输入从 index 0 开始构建槽位。
     */
    fun createShortVideoSlots(
        inputs: List<FilmScriptInfo>,
        normalText: String,
        defaultImagePath: String,
        roots: VideoEditPathRoots,
        sourceRootPath: String? = null,
        sceneIdentifier: String = ""
    ): List<VideoEditTemplateInputSlotModel> {
        // Same settings as scene slots, except that the caller passes the source root directly and
        // shorter videos are never allowed.
        return buildSlots(
            inputs = inputs,
            startIndex = 0,
            buildContext = SlotBuildContext(
                sceneIdentifier = sceneIdentifier,
                defaultUserMediaMap = JSONObject(),
                fallbackText = normalText,
                runtimeDefaultImagePath = defaultImagePath,
                roots = roots,
                sourceRootPath = sourceRootPath,
                allowShorterVideo = false
            )
        )
    }

    /**
     * 旧版草稿：userMediaMap 为用户已选素材，templateDefaultMap 为模板默认值。
     */
    internal fun createLegacySlots(
        inputs: List<FilmScriptInfo>,
        sceneIdentifier: String,
        startIndex: Int,
        userMediaMap: Map<String, String>,
        templateDefaultMap: JsonElement?,
        roots: VideoEditPathRoots,
        sourceRootPath: String? = null,
        allowShorterVideo: Boolean = false
    ): List<VideoEditTemplateInputSlotModel> {
        // The template default element is copied into a JSONObject through its string form; a null
        // or non-object element yields an empty JSONObject.
        val defaultMap = VideoEditDictionaryReader.objectOrNull(templateDefaultMap)
            ?.let { JSONObject(it.toString()) }
            ?: JSONObject()
        // Setting legacyUserMediaMap sends every slot through the legacy branch of
        // resolveSlotValues; the runtime default image path is left empty here.
        return buildSlots(
            inputs = inputs,
            startIndex = startIndex,
            buildContext = SlotBuildContext(
                sceneIdentifier = sceneIdentifier,
                defaultUserMediaMap = defaultMap,
                fallbackText = "",
                runtimeDefaultImagePath = "",
                roots = roots,
                sourceRootPath = sourceRootPath,
                allowShorterVideo = allowShorterVideo,
                legacyUserMediaMap = userMediaMap
            )
        )
    }

    private fun buildSlots(
        inputs: List<FilmScriptInfo>,
        startIndex: Int,
        buildContext: SlotBuildContext
    ): List<VideoEditTemplateInputSlotModel> {
        // Slot indices continue from startIndex, so startIndex 3 with three inputs yields indices
        // 3, 4 and 5; one context is shared by all slots in the list.
        return inputs.mapIndexed { position, input ->
            buildSlot(
                input = input,
                slotIndex = startIndex + position,
                buildContext = buildContext
            )
        }
    }

    private fun buildSlot(
        input: FilmScriptInfo,
        slotIndex: Int,
        buildContext: SlotBuildContext
    ): VideoEditTemplateInputSlotModel {
        // The slot is created first because resolveSlotValues and the text branch read slot.mapKey
        // from it.
        val slot = createSlot(
            renderMapKey = input.renderMapKey,
            sceneIdentifier = buildContext.sceneIdentifier,
            slotIndex = slotIndex,
            chinesePlaceholder = input.chinesePlaceholder,
            traditionalPlaceholder = input.traditionalPlaceholder,
            englishPlaceholder = input.englishPlaceholder,
            japanesePlaceholder = input.japanesePlaceholder
        )
        // Values are resolved once per slot, and every material branch below reads from them.
        val values = resolveSlotValues(
            input = input,
            slot = slot,
            buildContext = buildContext
        )

        // A null userInputType is treated as 1. Input type 0 maps to materialType 0 (text), 1 to 1
        // (image) or 3 (cutout), 2 to 2 (video), 100 to 4 (image or video), and any other value to
        // 1.
        when (input.userInputType ?: 1) {
            0 -> {
                slot.materialType = 0
                // Text default order: the template default map entry for mapKey if non-empty,
                // otherwise the context fallback (normalText for scene and short-video slots,
                // empty for big-template and legacy slots).
                val fallbackText = buildContext.defaultUserMediaMap.optString(slot.mapKey, "")
                    .ifEmpty { buildContext.fallbackText }
                slot.material = buildTextMaterial(
                    defaultText = fallbackText,
                    initialText = values.selectedText,
                    maxLength = input.maxLenght,
                    maxLine = input.maxLine,
                    is3DText = input.is3DText
                )
            }

            1 -> {
                // Either flag gives a cutout material, and buildCutoutMaterial sets
                // isPositionAdjustment to true in both cases.
                if (input.isCutout || input.isPositionAdjustment) {
                    slot.materialType = 3
                    slot.material = buildCutoutMaterial(
                        defaultPath = values.defaultPath,
                        selectedPath = values.selectedPath,
                        selectedMedia = values.selection,
                        aspectWidth = values.aspectWidth,
                        aspectHeight = values.aspectHeight,
                        beforeImagePath = VideoEditPathResolver.resolveTemplateAsset(
                            rawPath = input.qjPath,
                            roots = buildContext.roots,
                            sourceRootPath = buildContext.sourceRootPath
                        ),
                        afterImagePath = VideoEditPathResolver.resolveTemplateAsset(
                            rawPath = input.bgPath,
                            roots = buildContext.roots,
                            sourceRootPath = buildContext.sourceRootPath
                        ),
                        cutoutType = input.cutOutType
                    )
                } else {
                    slot.materialType = 1
                    slot.material = buildImageMaterial(
                        defaultPath = values.defaultPath,
                        selectedPath = values.selectedPath,
                        selectedMedia = values.selection,
                        aspectWidth = values.aspectWidth,
                        aspectHeight = values.aspectHeight,
                        serializeInitialPath = values.isLegacyUserSelection
                    )
                }
            }

            2 -> {
                slot.materialType = 2
                // A default path that isVideoPath rejects becomes empty, so an image default never
                // becomes a video slot's default.
                slot.material = buildVideoMaterial(
                    userPath = values.selectedPath,
                    userVideoInfo = values.selectedVideoInfo,
                    defaultPath = values.defaultPath.takeIf { MediaFileType.isVideoPath(it) }.orEmpty(),
                    defaultVideoInfo = values.defaultVideoInfo,
                    maxDuration = values.maxDuration,
                    aspectWidth = values.aspectWidth,
                    aspectHeight = values.aspectHeight,
                    thumbnailPath = values.selection.videoThumbnailPath,
                    selectedMedia = values.selection,
                    volumeMapKey = input.volumeMapKey.orEmpty(),
                    allowShorterVideo = buildContext.allowShorterVideo,
                    serializeInitialPath = values.isLegacyUserSelection
                )
            }

            // Mixed slots build both sub-materials and pick the active one in
            // buildImageOrVideoMaterial.
            100 -> {
                slot.materialType = 4
                slot.material = buildImageOrVideoMaterial(
                    input = input,
                    values = values,
                    allowShorterVideo = buildContext.allowShorterVideo
                )
            }

            else -> {
                // Unknown input types get the same image material as type 1 without cutout.
                slot.materialType = 1
                slot.material = buildImageMaterial(
                    defaultPath = values.defaultPath,
                    selectedPath = values.selectedPath,
                    selectedMedia = values.selection,
                    aspectWidth = values.aspectWidth,
                    aspectHeight = values.aspectHeight,
                    serializeInitialPath = values.isLegacyUserSelection
                )
            }
        }
        return slot
    }

    /**
     * Two paths produce the values. With a legacy map, the draft's entries are split into a
     * default path and a user selection. Without one, the template map supplies only the default
     * path and there is never a user selection.
     */
    private fun resolveSlotValues(
        input: FilmScriptInfo,
        slot: VideoEditTemplateInputSlotModel,
        buildContext: SlotBuildContext
    ): ResolvedSlotValues {
        // Both branches look up the default video info under mapKey plus the suffix "_videoinfo"
        // in the template default map.
        val defaultVideoInfo = buildContext.defaultUserMediaMap.optString(
            slot.mapKey + TEMPLATE_VIDEO_INFO_SUFFIX,
            ""
        )
        val fallbackSelection = VideoEditInitialMediaSelection.from(null)
        // The expanded runtime default path is used only by persistentDefaultPath in the
        // non-legacy branch.
        val resolvedRuntimeDefaultPath = expand(buildContext.runtimeDefaultImagePath, buildContext.roots)
        val aspectInfo = effectiveAspect(input)
        val maxDuration = effectiveDuration(input)

        val legacySource = buildContext.legacyUserMediaMap
        if (legacySource != null) {
            // A key missing from the draft map gives an empty selected path.
            val selectedPath = legacySource[slot.mapKey].orEmpty()
            val expandedSelectedPath = expand(selectedPath, buildContext.roots)
            val expandedTemplateDefaultPath = expand(
                buildContext.defaultUserMediaMap.optString(slot.mapKey, ""),
                buildContext.roots
            )
            // 选中的是模板占位图或模板默认素材时，不算作用户选择
            val isRuntimePlaceholder = expandedSelectedPath.isNotEmpty() &&
                VideoEditImageMaterialModel.isTemplatePlaceholderImagePath(expandedSelectedPath)
            // The template-default check runs only when the selection is not a placeholder. It
            // compares the expanded selected path with the expanded template default through
            // FileIdentity.sameAsset.
            val isTemplateDefault = !isRuntimePlaceholder && FileIdentity.sameAsset(
                expandedSelectedPath,
                expandedTemplateDefaultPath
            )
            // Outcomes: a placeholder gives an empty default and an empty selection. A selection
            // matching the template default becomes the default, and the selection is empty.
            // Otherwise the template default stays the default and the selection is kept.
            // selectedText keeps the raw, unexpanded map value, so text slots get the draft text
            // unchanged.
            return ResolvedSlotValues(
                defaultPath = when {
                    isRuntimePlaceholder -> ""
                    isTemplateDefault -> expandedSelectedPath
                    else -> expandedTemplateDefaultPath
                },
                selectedPath = if (isRuntimePlaceholder || isTemplateDefault) "" else expandedSelectedPath,
                selectedText = selectedPath,
                selectedVideoInfo = legacySource[slot.mapKey + TEMPLATE_VIDEO_INFO_SUFFIX].orEmpty(),
                defaultVideoInfo = defaultVideoInfo,
                aspectWidth = aspectInfo.first,
                aspectHeight = aspectInfo.second,
                maxDuration = maxDuration,
                selection = fallbackSelection,
                isLegacySource = true,
                isLegacyUserSelection = !isRuntimePlaceholder && !isTemplateDefault &&
                    expandedSelectedPath.isNotEmpty()
            )
        }

        // Outside legacy drafts the initial text comes from input.content, and the map value
        // serves only as a default path, never as a selection.
        val selectedText = input.content.orEmpty()
        val selectedPath = buildContext.defaultUserMediaMap.optString(slot.mapKey, "")
        val expandedSelectedPath = expand(selectedPath, buildContext.roots)
        // A template default that matches the runtime default image path is dropped to an empty
        // string.
        val defaultPath = persistentDefaultPath(
            userMediaPath = expandedSelectedPath,
            runtimeDefaultImagePath = resolvedRuntimeDefaultPath
        )
        return ResolvedSlotValues(
            defaultPath = defaultPath,
            selectedPath = "",
            selectedText = selectedText,
            selectedVideoInfo = "",
            defaultVideoInfo = defaultVideoInfo,
            aspectWidth = aspectInfo.first,
            aspectHeight = aspectInfo.second,
            maxDuration = maxDuration,
            selection = fallbackSelection,
            isLegacySource = false,
            isLegacyUserSelection = false
        )
    }

    /**
     * Per-call settings shared by every slot in one list; a non-null legacyUserMediaMap is the
     * only switch to the legacy branch.
     */
    private data class SlotBuildContext(
        val sceneIdentifier: String,
        val defaultUserMediaMap: JSONObject,
        val fallbackText: String,
        val runtimeDefaultImagePath: String,
        val roots: VideoEditPathRoots,
        val sourceRootPath: String?,
        val allowShorterVideo: Boolean,
        val legacyUserMediaMap: Map<String, String>? = null
    )

    /**
     * isLegacySource is true for every slot built from a draft map. isLegacyUserSelection is true
     * only when that draft held a non-empty path that is neither a placeholder nor the template
     * default.
     */
    private data class ResolvedSlotValues(
        val defaultPath: String,
        val selectedPath: String,
        val selectedText: String,
        val selectedVideoInfo: String,
        val defaultVideoInfo: String,
        val aspectWidth: Float,
        val aspectHeight: Float,
        val maxDuration: Double,
        val selection: VideoEditInitialMediaSelection,
        val isLegacySource: Boolean,
        val isLegacyUserSelection: Boolean
    )

    /**
     * Null render key and placeholders are stored as empty strings, so the slot model never holds
     * null for them.
     */
    private fun createSlot(
        renderMapKey: String?,
        sceneIdentifier: String,
        slotIndex: Int,
        chinesePlaceholder: String?,
        traditionalPlaceholder: String?,
        englishPlaceholder: String?,
        japanesePlaceholder: String?
    ): VideoEditTemplateInputSlotModel {
        return VideoEditTemplateInputSlotModel().apply {
            this.renderMapKey = renderMapKey.orEmpty()
            this.sceneIdentifier = sceneIdentifier
            this.slotIndex = slotIndex
            this.chinesePlaceholder = chinesePlaceholder.orEmpty()
            this.traditionalPlaceholder = traditionalPlaceholder.orEmpty()
            this.englishPlaceholder = englishPlaceholder.orEmpty()
            this.japanesePlaceholder = japanesePlaceholder.orEmpty()
        }
    }

    private fun buildTextMaterial(
        defaultText: String,
        initialText: String,
        maxLength: Int?,
        maxLine: Int?,
        is3DText: Boolean?
    ): VideoEditTextMaterialModel {
        return VideoEditTextMaterialModel().apply {
            this.defaultText = defaultText
            // userText stays null when the initial text is empty or equals the default; for
            // example, default "Hi" with initial "Hi" stores no user text.
            this.userText = initialText.takeIf {
                it.isNotEmpty() && it != defaultText
            }
            // Missing limits become 0 and a missing 3D flag becomes false.
            this.maxLength = maxLength ?: 0
            this.maxLine = maxLine ?: 0
            this.is3DText = is3DText ?: false
        }
    }

    private fun buildImageMaterial(
        defaultPath: String,
        selectedPath: String,
        selectedMedia: VideoEditInitialMediaSelection,
        aspectWidth: Float,
        aspectHeight: Float,
        serializeInitialPath: Boolean
    ): VideoEditImageMaterialModel {
        return VideoEditImageMaterialModel().apply {
            defaultFilePath = defaultPath
            this.aspectWidth = aspectWidth
            this.aspectHeight = aspectHeight
            // The selection writes the selected render path onto the image; the legacy flag is
            // passed on so the selection can tell real draft picks from empty ones.
            selectedMedia.applyToImage(
                material = this,
                renderPath = selectedPath,
                isLegacyUserSelection = serializeInitialPath
            )
        }
    }

    private fun buildCutoutMaterial(
        defaultPath: String,
        selectedPath: String,
        selectedMedia: VideoEditInitialMediaSelection,
        aspectWidth: Float,
        aspectHeight: Float,
        beforeImagePath: String?,
        afterImagePath: String?,
        cutoutType: Int
    ): VideoEditCutoutMaterialModel {
        return VideoEditCutoutMaterialModel().apply {
            defaultFilePath = defaultPath
            this.aspectWidth = aspectWidth
            this.aspectHeight = aspectHeight
            this.beforeImagePath = beforeImagePath
            this.afterImagePath = afterImagePath
            this.cutoutType = cutoutType
            // Position adjustment is set to true whatever the input flags were.
            isPositionAdjustment = true
            selectedMedia.applyToCutout(
                material = this,
                renderPath = selectedPath
            )
        }
    }

    private fun buildImageOrVideoMaterial(
        input: FilmScriptInfo,
        values: ResolvedSlotValues,
        allowShorterVideo: Boolean
    ): VideoEditImageOrVideoMaterialModel {
        // The default goes to exactly one sub-material: a path isVideoPath accepts becomes the
        // video default and leaves the image default empty; any other path becomes the image
        // default.
        val defaultVideoPath = values.defaultPath.takeIf { MediaFileType.isVideoPath(it) }.orEmpty()
        return VideoEditImageOrVideoMaterialModel().apply {
            // The first video material has no user path and a null selection, so applyToVideo is
            // skipped; it may be replaced below when the initial pick is a video.
            videoMaterial = buildVideoMaterial(
                userPath = "",
                userVideoInfo = "",
                defaultPath = defaultVideoPath,
                defaultVideoInfo = if (defaultVideoPath.isNotEmpty()) {
                    values.defaultVideoInfo
                } else {
                    ""
                },
                maxDuration = values.maxDuration,
                aspectWidth = values.aspectWidth,
                aspectHeight = values.aspectHeight,
                thumbnailPath = "",
                selectedMedia = null,
                volumeMapKey = input.volumeMapKey.orEmpty(),
                allowShorterVideo = allowShorterVideo,
                serializeInitialPath = false
            )
            imageMaterial = buildImageMaterial(
                defaultPath = values.defaultPath.takeIf { defaultVideoPath.isEmpty() }.orEmpty(),
                selectedPath = "",
                selectedMedia = VideoEditInitialMediaSelection.from(null),
                aspectWidth = values.aspectWidth,
                aspectHeight = values.aspectHeight,
                serializeInitialPath = false
            )
            // Non-legacy values always have an empty selectedPath, so those slots always reach
            // selectTemplateDefault; legacy slots without a pick get selectedMediaType 0.
            val initialPath = values.selectedPath
            if (initialPath.isEmpty()) {
                if (values.isLegacySource) {
                    selectedMediaType = 0
                } else {
                    selectTemplateDefault()
                }
            } else if (values.selection.isVideo(initialPath, values.selectedVideoInfo)) {
                selectedMediaType = 2
                this.videoMaterial = buildVideoMaterial(
                    userPath = initialPath,
                    userVideoInfo = values.selection.resolvedVideoInfo(
                        path = initialPath,
                        fallbackVideoInfo = values.selectedVideoInfo
                    ),
                    defaultPath = defaultVideoPath,
                    defaultVideoInfo = if (defaultVideoPath.isNotEmpty()) {
                        values.defaultVideoInfo
                    } else {
                        ""
                    },
                    maxDuration = values.maxDuration,
                    aspectWidth = values.aspectWidth,
                    aspectHeight = values.aspectHeight,
                    thumbnailPath = values.selection.videoThumbnailPath,
                    selectedMedia = values.selection,
                    volumeMapKey = input.volumeMapKey.orEmpty(),
                    allowShorterVideo = allowShorterVideo,
                    serializeInitialPath = values.isLegacyUserSelection
                )
            } else {
                // An image pick is applied to the image material assigned above; requireNotNull
                // throws only if that property reads back as null.
                selectedMediaType = 1
                values.selection.applyToImage(
                    material = requireNotNull(imageMaterial),
                    renderPath = initialPath,
                    isLegacyUserSelection = values.isLegacyUserSelection
                )
            }
        }
    }

    private fun buildVideoMaterial(
        userPath: String,
        userVideoInfo: String,
        defaultPath: String,
        defaultVideoInfo: String,
        maxDuration: Double,
        aspectWidth: Float,
        aspectHeight: Float,
        thumbnailPath: String,
        selectedMedia: VideoEditInitialMediaSelection?,
        volumeMapKey: String,
        allowShorterVideo: Boolean,
        serializeInitialPath: Boolean
    ): VideoEditVideoMaterialModel {
        return VideoEditVideoMaterialModel().apply {
            defaultFilePath = defaultPath
            this.defaultVideoInfo = defaultVideoInfo
            originalFilePath = userPath
            this.thumbnailPath = thumbnailPath
            // A non-positive duration becomes 60.0; for example 0.0 is stored as 60.0.
            this.maxDuration = maxDuration.takeIf { it > 0.0 } ?: DEFAULT_DURATION
            this.allowShorterVideo = allowShorterVideo
            this.volumeMapKey = volumeMapKey
            this.aspectWidth = aspectWidth
            this.aspectHeight = aspectHeight
            // A null selection skips applyToVideo, leaving only the plain fields set above.
            selectedMedia?.applyToVideo(
                material = this,
                userPath = userPath,
                userVideoInfo = userVideoInfo,
                readLegacyMetadata = serializeInitialPath
            )
        }
    }

    private fun persistentDefaultPath(
        userMediaPath: String,
        runtimeDefaultImagePath: String
    ): String {
        // Comparison is by normalized path, so spellings that normalize to the runtime default
        // count as equal and give an empty string.
        return if (FileIdentity.sameNormalizedPath(userMediaPath, runtimeDefaultImagePath)) {
            ""
        } else {
            userMediaPath
        }
    }

    /**
     * Paths are made absolute against the given roots with an empty project root.
     */
    private fun expand(path: String, roots: VideoEditPathRoots): String {
        return VideoEditPathResolver.absolutePath(
            path = path,
            projectRootPath = "",
            roots = roots
        )
    }

    /**
     * Fallback maximum video duration, used by effectiveDuration and buildVideoMaterial.
     */
    private const val DEFAULT_DURATION = 60.0
    /**
     * Scene sourceType value that enables shorter videos in createSceneSlots.
     */
    private const val USER_VIDEO_SCENE_TYPE = 7
    /**
     * Suffix appended to a slot's map key to find its stored video info.
     */
    private const val TEMPLATE_VIDEO_INFO_SUFFIX = "_videoinfo"

    /**
     * Uses aspectWidth/aspectHeight only when both parse to positive numbers, then the clip pair
     * under the same rule, otherwise (0, 0). For example, "16" and "0" fail, and clip values "9"
     * and "16" give (9, 16).
     */
    private fun effectiveAspect(input: FilmScriptInfo): Pair<Float, Float> {
        val primaryWidth = input.aspectWidth?.toFloatOrNull() ?: 0f
        val primaryHeight = input.aspectHeight?.toFloatOrNull() ?: 0f
        if (primaryWidth > 0f && primaryHeight > 0f) return primaryWidth to primaryHeight
        val fallbackWidth = input.clipAspectWidth?.toFloatOrNull() ?: 0f
        val fallbackHeight = input.clipAspectHeight?.toFloatOrNull() ?: 0f
        if (fallbackWidth > 0f && fallbackHeight > 0f) return fallbackWidth to fallbackHeight
        return 0f to 0f
    }

    private fun effectiveDuration(input: FilmScriptInfo): Double {
        return when {
            // videoMaxDuration wins when positive; otherwise a positive parsed duration is used,
            // so 0.0 with "15" gives 15.0, and 0.0 with "abc" gives 60.0.
            input.videoMaxDuration > 0.0 -> input.videoMaxDuration
            (input.duration?.toDoubleOrNull() ?: 0.0) > 0.0 -> input.duration!!.toDouble()
            else -> DEFAULT_DURATION
        }
    }
}
