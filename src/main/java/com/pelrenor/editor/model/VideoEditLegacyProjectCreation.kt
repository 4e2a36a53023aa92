/*
 * Rebuilds an editor project from legacy draft data along one of two paths. The big-template path
 * reads scenes, film scripts and default media from one engine JSON. The free-creation path first
 * parses the scene list with parseFreeConfig, then fromFreeCreation matches each scene to a
 * caller-supplied scene template. Both paths parse the user input map and start from a shared base
 * project with expanded paths and background audio, then fill in scenes and material slots. Most
 * missing or malformed pieces make the whole result null rather than a partial project.
 */
package com.pelrenor.editor.model

import com.pelrenor.bean.FilmScriptInfo
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONException
import kotlin.math.roundToInt

object VideoEditLegacyProjectCreation {
    /**
     * Used whenever the config has no positive sceneGroupFpsRate.
     */
    private const val DEFAULT_FRAME_RATE = 25

    @Throws(JSONException::class)
    fun fromBigTemplate(
        source: LegacyDraftSource,
        engineJson: String,
        roots: VideoEditPathRoots
    ): VideoEditProjectModel? {
        // Null is returned if the JSON is not an object, lacks a filmScriptInfo array or a
        // userMediaMap object, or has an empty film script array.
        val config = VideoEditDictionaryReader.parseObject(engineJson) ?: return null
        val filmScripts = config["filmScriptInfo"] as? JsonArray ?: return null
        val userMediaMap = config["userMediaMap"] as? JsonObject ?: return null
        if (filmScripts.isEmpty()) return null

        // The total must be positive, and it doubles as the length of a lone scene that has no
        // sceneFpsLength of its own.
        val total = VideoEditDictionaryReader.positiveIntOrNull(config, "sceneGroupFpsTotal") ?: return null
        val scenes = parseBigTemplateScenes(config, total) ?: return null
        val userInputs = parseUserInputMap(source.userInputMapJson) ?: return null
        val decodedFilmScripts = decodeFilmScripts(filmScripts) ?: return null

        // Source type 0: legacy big template
        val project = createBaseProject(source, roots, 0)
            ?: return null

        // Both render config paths end up as the expanded renderConfigPath.
        project.sourceTemplateRenderConfigPath = project.userOutputRenderConfigPath
        project.sceneGroupFpsRate = configuredFrameRate(config)
        project.sceneGroupFpsTotal = total
        project.width = VideoEditDictionaryReader.float(config["width"] as JsonElement?)
        project.height = VideoEditDictionaryReader.float(config["height"] as JsonElement?)
        project.sceneItems = scenes
        // Slots are numbered from 0 with an empty scene identifier, and the template's
        // userMediaMap is passed as the default map beside the user inputs.
        project.materialSlots = VideoEditTemplateInputSlotFactory.createLegacySlots(
            inputs = decodedFilmScripts,
            sceneIdentifier = "",
            startIndex = 0,
            userMediaMap = userInputs,
            templateDefaultMap = userMediaMap,
            roots = roots
        ).toMutableList()

        return project
    }

    data class FreeSceneConfig(
        val mainSceneId: String,
        val sceneIdentifier: String,
        val transitionInfo: VideoEditTransitionModel?
    )

    data class FreeConfig(
        val frameRate: Int,
        val scenes: List<FreeSceneConfig>
    ) {
        /**
         * distinct keeps first-seen order, so a scene id reused by several scenes is listed once.
         */
        val requiredSceneIds: List<String> = scenes.map(FreeSceneConfig::mainSceneId).distinct()
    }

    /**
     * Validates free-creation JSON without building a project. sceneGroupFpsTotal must be positive
     * but is then discarded, since fromFreeCreation computes its own total.
     */
    fun parseFreeConfig(engineJson: String): FreeConfig? {
        val config = VideoEditDictionaryReader.parseObject(engineJson) ?: return null
        val scenes = config["scene"] as? JsonArray ?: return null
        if (scenes.isEmpty()) return null
        VideoEditDictionaryReader.positiveIntOrNull(config, "sceneGroupFpsTotal") ?: return null
        // This return exits parseFreeConfig, not only the lambda, so a single bad scene nulls the
        // whole config.
        val parsed = scenes.map { parseScene(it) ?: return null }
        return FreeConfig(configuredFrameRate(config), parsed)
    }

    @Throws(JSONException::class)
    fun fromFreeCreation(
        source: LegacyDraftSource,
        config: FreeConfig,
        sceneTemplates: Map<String, LegacySceneTemplateSource>,
        roots: VideoEditPathRoots
    ): VideoEditProjectModel? {
        val userInputs = parseUserInputMap(source.userInputMapJson) ?: return null
        // Source type 1: legacy free creation
        val project = createBaseProject(
            source,
            roots,
            1
        ) ?: return null
        project.sceneGroupFpsRate = config.frameRate

        // Scenes are appended in config order. A scene id with no template, a non-positive
        // fpsLength or an input without renderMapKey aborts the whole project with null.
        config.scenes.forEach { sceneConfig ->
            val sceneTemplate = sceneTemplates[sceneConfig.mainSceneId] ?: return null
            if (sceneTemplate.fpsLength <= 0 || sceneTemplate.inputs.hasInvalidInput()) return null

            // startIndex is the running slot count, so numbering continues across scenes. For
            // example, a first scene with 3 inputs makes the second scene's slots start at 3.
            // Source type 7 also permits shorter videos.
            project.sceneItems.add(VideoEditSceneItemModel().apply {
                mainSceneId = sceneConfig.mainSceneId
                sceneIdentifier = sceneConfig.sceneIdentifier
                sceneFpsLength = sceneTemplate.fpsLength
                templateTypeValue = sceneTemplate.sourceType
                thumbnailPath = sceneTemplate.thumbnailPath
                transitionInfo = sceneConfig.transitionInfo
            }.also { scene ->
                project.materialSlots.addAll(VideoEditTemplateInputSlotFactory.createLegacySlots(
                    inputs = sceneTemplate.inputs,
                    sceneIdentifier = scene.sceneIdentifier,
                    startIndex = project.materialSlots.size,
                    userMediaMap = userInputs,
                    templateDefaultMap = null,
                    roots = roots,
                    sourceRootPath = sceneTemplate.sourceRootPath,
                    allowShorterVideo = sceneTemplate.sourceType == 7
                ))
            })
        }
        // This must run after every slot exists and the frame rate is set, because lengths are
        // derived from sceneGroupFpsRate.
        restoreUserVideoFrameLengths(project)
        // The total comes from the built project rather than the config, and it must be positive.
        val total = project.computeSceneGroupFpsTotal()
        if (total <= 0) return null
        project.sceneGroupFpsTotal = total

        return project
    }

    private fun createBaseProject(
        source: LegacyDraftSource,
        roots: VideoEditPathRoots,
        sourceType: Int
    ): VideoEditProjectModel? {
        // A blank expanded project directory or render config path rejects the draft.
        val root = expand(source.projectDirectoryPath.orEmpty(), roots)
        val userOutputPath = expand(source.renderConfigPath.orEmpty(), roots)
        if (root.isBlank() || userOutputPath.isBlank()) return null
        return VideoEditProjectModel().apply {
            this.sourceType = sourceType
            projectName = source.projectName.orEmpty()
            templateId = source.templateId
            serverDbId = source.serverDbId
            projectRootPath = root
            userOutputRenderConfigPath = userOutputPath
            audioInfo = createLegacyAudio(source, roots)
            isRecoveredFromLegacyRenderPlist = true
        }
    }

    /**
     * Replaces videoFpsLength with crop duration times frame rate. For example, a crop from 1.0 to
     * 3.5 s at 25 fps gives 62.5, which rounds to 63 frames; the result is never below 1.
     */
    private fun restoreUserVideoFrameLengths(project: VideoEditProjectModel) {
        val sceneGroupFpsRate = project.sceneGroupFpsRate
        // Only plain video materials and image-or-video materials whose selectedMediaType is 2
        // (VideoEditMaterialType.VIDEO) are handled; all others are skipped.
        project.materialSlots.forEach { slot ->
            val video = when (val material = slot.material) {
                is VideoEditVideoMaterialModel -> material
                is VideoEditImageOrVideoMaterialModel ->
                    material.videoMaterial.takeIf { material.selectedMediaType == 2 }
                else -> null
            } ?: return@forEach
            val cropInfo = video.cropInfo ?: return@forEach
            val durationSec = cropInfo.endTime - cropInfo.beginTime
            // NaN, infinite, zero or negative durations leave the existing length untouched.
            if (!durationSec.isFinite() || durationSec <= 0.0) return@forEach
            video.videoFpsLength = (durationSec * sceneGroupFpsRate)
                .roundToInt()
                .coerceAtLeast(1)
        }
    }

    private fun parseBigTemplateScenes(
        config: JsonObject,
        totalFrames: Int
    ): MutableList<VideoEditSceneItemModel>? {
        val scenes = config["scene"] as? JsonArray ?: return null
        if (scenes.isEmpty()) return null
        // Each element must be an object and a valid scene; otherwise the whole list is null.
        return scenes.mapTo(ArrayList<VideoEditSceneItemModel>()) { element ->
            val object_ = element as? JsonObject ?: return null
            val scene = parseScene(element) ?: return null
            VideoEditSceneItemModel().apply {
                mainSceneId = scene.mainSceneId
                sceneIdentifier = scene.sceneIdentifier
                // A missing or non-positive sceneFpsLength falls back to the group total only when
                // there is exactly one scene. With two or more scenes it returns null.
                sceneFpsLength = VideoEditDictionaryReader.positiveIntOrNull(object_, "sceneFpsLength")
                    ?: totalFrames.takeIf { scenes.size == 1 }
                    ?: return null
                // A missing or negative template type defaults to 0.
                templateTypeValue = VideoEditDictionaryReader.nonNegativeIntOrNull(
                    object_,
                    "templateTypeValue"
                ) ?: 0
                transitionInfo = scene.transitionInfo
            }
        }
    }

    /**
     * Both ids must be non-blank. The transition key is read exactly as spelled in the JSON. An
     * absent or null transition is allowed, but any other non-object value rejects the scene.
     */
    private fun parseScene(element: Any?): FreeSceneConfig? {
        val object_ = element as? JsonObject ?: return null
        val mainSceneId = VideoEditDictionaryReader.string(object_["mainSceneId"])
        val sceneIdentifier = VideoEditDictionaryReader.string(object_["sceneIdentifier"])
        if (mainSceneId.isBlank() || sceneIdentifier.isBlank()) return null

        val transitionElement = object_["sceneTansitionsInfo"]
        val transition = when {
            transitionElement == null || transitionElement is JsonNull -> null
            transitionElement is JsonObject -> createTransition(transitionElement)
            else -> return null
        }

        return FreeSceneConfig(mainSceneId, sceneIdentifier, transition)
    }

    /**
     * Missing or negative numeric fields become 0, and the scene id becomes whatever string the
     * reader yields.
     */
    private fun createTransition(transition: JsonObject): VideoEditTransitionModel {
        return VideoEditTransitionModel().apply {
            tansitionsSceneId = VideoEditDictionaryReader.string(transition["tansitionsSceneId"])
            fpsTotal = VideoEditDictionaryReader.nonNegativeIntOrNull(transition, "fpsTotal") ?: 0
            sceneTansitionsType = VideoEditDictionaryReader.nonNegativeIntOrNull(
                transition,
                "sceneTansitionsType"
            ) ?: 0
        }
    }

    /**
     * Every element must be a JSON object. A parser IllegalArgumentException or any entry without
     * a renderMapKey yields null.
     */
    private fun decodeFilmScripts(array: JsonArray): List<FilmScriptInfo>? {
        if (array.any { element -> element !is JsonObject }) return null
        return try {
            val inputs = FilmScriptInfoJsonParser.parse(array)
            if (inputs.hasInvalidInput()) null else inputs
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    private fun List<FilmScriptInfo>.hasInvalidInput(): Boolean {
        return any { input ->
            input.renderMapKey.isNullOrBlank()
        }
    }

    /**
     * Null or blank JSON means no user inputs. Otherwise every value must be a JSON string, and a
     * single number, null or nested value rejects the whole map.
     */
    private fun parseUserInputMap(json: String?): Map<String, String>? {
        if (json.isNullOrBlank()) return emptyMap()
        val object_ = VideoEditDictionaryReader.parseObject(json) ?: return null
        // LinkedHashMap preserves the key order of the JSON object.
        val result = LinkedHashMap<String, String>(object_.size)
        object_.forEach { (key, value) ->
            result[key] = (value as? JsonPrimitive)
                ?.takeIf { primitive -> primitive !is JsonNull && primitive.isString }
                ?.content
                ?: return null
        }
        return result
    }

    private fun configuredFrameRate(config: JsonObject): Int {
        return VideoEditDictionaryReader.positiveIntOrNull(config, "sceneGroupFpsRate")
            ?: DEFAULT_FRAME_RATE
    }

    private fun createLegacyAudio(
        source: LegacyDraftSource,
        roots: VideoEditPathRoots
    ): VideoEditAudioModel {
        val audioPath = expand(source.selectedAudioPath.orEmpty(), roots)
        // A missing, non-finite or non-positive project duration becomes 0.0, giving an empty
        // audio range.
        val durationSec = source.projectDurationSec
            ?.takeIf { value -> value.isFinite() && value > 0.0 }
            ?: 0.0
        return VideoEditAudioModel().apply {
            selectedAudioPath = audioPath
            // Rounds to whole seconds; for example, 12.6 s becomes 13. The prepared fields copy
            // the selected path and range.
            selectedAudioDurationSec = durationSec.roundToInt()
            beginTime = 0.0
            endTime = durationSec
            preparedAudioPath = audioPath
            preparedForSelectedPath = audioPath
            preparedBeginTime = 0.0
            preparedEndTime = durationSec
            // This reads the selectedAudioDurationSec assigned above, so the order of these
            // assignments matters.
            preparedSourceDurationSec = selectedAudioDurationSec
            renderMode = VideoEditAudioRenderMode.COMPOSE_BACKGROUND
        }
    }

    private fun expand(path: String, roots: VideoEditPathRoots): String {
        // Every path field in this object goes through this single expansion against the given
        // roots.
        return VideoEditPathResolver.absolutePath(path, "", roots)
    }
}
