/*
 * Builds a new editor project model from one of three sources: a big-template JSON config file, a
 * single short-video API record paired with its installed scene, or a free list of installed
 * scenes. Each public builder starts from newProject, attaches an audio model through createAudio,
 * then fills material slots, scene items, output size and frame timing from its source. Scene
 * identifiers come from the scene or config when present, otherwise from an MD5 of a seed built
 * from the source kind, IDs and position, so repeated builds give the same identifiers. Invalid or
 * incomplete input fails with IllegalArgumentException rather than producing a partial project.
 */
package com.pelrenor.editor.model

import com.google.gson.Gson
import com.pelrenor.bean.FilmScriptInfo
import com.pelrenor.bean.SingleSceneTemplateModel
import com.pelrenor.bean.VideoModel
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import org.json.JSONException
import org.json.JSONObject

object VideoEditProjectCreation {
    /**
     * Inputs for fromBigTemplate; a blank sourceTemplateRenderConfigPath makes the project point
     * at the config file's absolute path instead.
     */
    data class BigTemplateOptions(
        val projectName: String,
        val templateId: Int,
        val roots: VideoEditPathRoots,
        val runtimeDefaultImagePath: String = "",
        val serverDbId: Int = 0,
        val sourceTemplateRenderConfigPath: String = "",
        val templateInstallDirPath: String = "",
        val defaultBgMusicPath: String = "",
        val selectedAudioPath: String = "",
        val musicBegin: Double = 0.0,
        val musicEnd: Double = 0.0
    )

    /**
     * Inputs for fromShortVideo; a null projectName falls back to the video's cnName, and empty
     * install-dir or config paths are resolved from the installed scene.
     */
    data class ShortVideoOptions(
        val roots: VideoEditPathRoots,
        val normalText: String,
        val defaultImagePath: String,
        val projectName: String? = null,
        val sourceTemplateRenderConfigPath: String = "",
        val templateInstallDirPath: String = "",
        val defaultBgMusicPath: String = "",
        val selectedAudioPath: String = "",
        val musicBegin: Double = 0.0,
        val musicEnd: Double = 0.0
    )

    /**
     * Inputs for fromFreeScenes; width and height replace the first scene's media size only when
     * both are above zero.
     */
    data class FreeCreationOptions(
        val projectName: String,
        val roots: VideoEditPathRoots,
        val normalText: String,
        val defaultImagePath: String,
        val defaultBgMusicPath: String = "",
        val selectedAudioPath: String = "",
        val musicBegin: Double = 0.0,
        val musicEnd: Double = 0.0,
        val width: Float = 0f,
        val height: Float = 0f
    )

    /**
     * Used only to parse an installed scene's anim JSON string into a transition scene.
     */
    private val gson = Gson()

    /**
     * Reads the config before building anything, so a missing file, invalid JSON or missing
     * filmScriptInfo throws without creating a project.
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class, JSONException::class)
    fun fromBigTemplate(
        configFile: File,
        installedScenes: List<SingleSceneTemplateModel>,
        options: BigTemplateOptions
    ): VideoEditProjectModel {

        if (!configFile.isFile) {
            throw IllegalArgumentException("大模板配置文件不存在: ${configFile.absolutePath}")
        }

        val root = VideoEditDictionaryReader.parseObject(configFile.readText())
            ?: throw IllegalArgumentException("大模板配置 JSON 无效或不是对象")

        val filmScriptInfo = root["filmScriptInfo"] as? JsonArray
            ?: throw IllegalArgumentException("大模板缺少 filmScriptInfo")

        val filmScripts = FilmScriptInfoJsonParser.parse(filmScriptInfo)

        // An absent userMediaMap becomes an empty object, but one present with a non-object value
        // is rejected.
        val userMediaMap = root["userMediaMap"]?.let {
            it as? JsonObject ?: throw IllegalArgumentException("大模板 userMediaMap 不是对象")
        } ?: JsonObject(emptyMap())

        val project = newProject(
            sourceType = 0,
            projectName = options.projectName,
            templateId = options.templateId
        )
        project.serverDbId = options.serverDbId
        // ifBlank also treats whitespace-only paths as unset, unlike the ifEmpty checks in
        // fromShortVideo.
        project.sourceTemplateRenderConfigPath =
            options.sourceTemplateRenderConfigPath.ifBlank { configFile.absolutePath }
        project.templateInstallDirPath = options.templateInstallDirPath
        project.templateDefaultBgMusicPath = options.defaultBgMusicPath
        project.audioInfo = createAudio(
            options.defaultBgMusicPath,
            options.selectedAudioPath,
            options.musicBegin,
            options.musicEnd,
            VideoEditAudioRenderMode.COMPOSE_BACKGROUND
        )
        // The slot factory takes an org.json object, so the kotlinx JSON map is passed across
        // through its string form.
        project.materialSlots = VideoEditTemplateInputSlotFactory.createBigTemplateSlots(
            filmScripts,
            JSONObject(userMediaMap.toString()),
            options.runtimeDefaultImagePath,
            options.roots,
            options.templateInstallDirPath
        ).toMutableList()

        // outputSize yields 0 to 0 unless both dimensions resolve, so the project can end up with
        // a zero size.
        val size = outputSize(root)
        project.width = size.first.toFloat()
        project.height = size.second.toFloat()

        // The config value wins, then the first installed scene with a positive rate, then 25.
        project.sceneGroupFpsRate =
            VideoEditDictionaryReader.positiveIntOrNull(root, "sceneGroupFpsRate")
                ?: firstInstalledFrameRate(installedScenes)
                ?: 25
        // Scene items must exist before the frame total, because the fallback total sums their
        // lengths.
        project.sceneItems = createBigTemplateScenes(
            root,
            installedScenes,
            options.templateId,
            options.roots
        )
        // Example: no usable sceneGroupFpsTotal and scene lengths 100, 0 and 50 give 150; negative
        // lengths count as 0.
        project.sceneGroupFpsTotal =
            VideoEditDictionaryReader.nonNegativeIntOrNull(root, "sceneGroupFpsTotal")
                ?: project.sceneItems.sumOf { it.sceneFpsLength.coerceAtLeast(0) }
        return project
    }

    /**
     * All four API numbers and the scene ID are checked first, so any failing check throws before
     * a project exists.
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun fromShortVideo(
        videoModel: VideoModel,
        installedScene: SingleSceneTemplateModel,
        options: ShortVideoOptions
    ): VideoEditProjectModel {

        // Null values become 0 here and then fail the require checks below with
        // IllegalArgumentException.
        val width = videoModel.width ?: 0
        val height = videoModel.height ?: 0
        val fps = videoModel.frame_rate ?: 0
        val total = videoModel.total_frames ?: 0

        require(width > 0) { "短视频 API width 必须大于 0" }
        require(height > 0) { "短视频 API height 必须大于 0" }
        require(fps > 0) { "短视频 API frame_rate 必须大于 0" }
        require(total > 0) { "短视频 API total_frames 必须大于 0" }

        val sceneId = installedScene.sId.orEmpty()
        require(sceneId.isNotBlank()) { "已安装短视频缺少场景 ID" }

        // The seed includes the video id and scene ID, so the same pair always maps to the same
        // fallback identifier.
        val sceneIdentifier = resolveSceneIdentifier(
            installedScene,
            "short:${videoModel.id}:$sceneId"
        )
        // The template directory is resolved first because the config path lookup below resolves
        // against it.
        val templateDirectory = options.templateInstallDirPath.ifEmpty {
            VideoEditPathResolver.resolveTemplateDirectory(
                installedScene.sceneResourceFolderPath,
                options.roots
            ).orEmpty()
        }
        val configPath = options.sourceTemplateRenderConfigPath.ifEmpty {
            VideoEditPathResolver.resolveTemplateAsset(
                installedScene.scenePlistPath,
                options.roots,
                templateDirectory
            ).orEmpty()
        }

        // templateId tries the video id, then the scene ID parsed as a number, then 0.
        val project = newProject(
            sourceType = 1,
            projectName = options.projectName ?: videoModel.cnName.orEmpty(),
            templateId = videoModel.id?.toInt() ?: sceneId.toIntOrNull() ?: 0
        )
        project.sourceTemplateRenderConfigPath = configPath
        project.templateInstallDirPath = templateDirectory
        // Set before createAudio because the audio model is given this property as its default
        // path.
        project.templateDefaultBgMusicPath = shortVideoDefaultAudio(videoModel, options)
        project.audioInfo = createAudio(
            project.templateDefaultBgMusicPath,
            options.selectedAudioPath,
            options.musicBegin,
            options.musicEnd,
            VideoEditAudioRenderMode.SCENE_BACKGROUND_USER_MAP
        )
        // The scene item and slots below are created against templateDirectory, which is why this
        // flag is set.
        project.sceneResourcesInTemplateDir = true
        project.width = width.toFloat()
        project.height = height.toFloat()
        project.sceneGroupFpsRate = fps
        project.sceneGroupFpsTotal = total
        project.materialSlots = VideoEditTemplateInputSlotFactory.createShortVideoSlots(
            shortVideoInputs(videoModel, installedScene),
            options.normalText,
            options.defaultImagePath,
            options.roots,
            templateDirectory,
            sceneIdentifier
        ).toMutableList()
        // A short video has exactly one scene spanning the API's total frame count, with no
        // transition.
        project.sceneItems.add(
            createInstalledSceneItem(
                installedScene,
                sceneIdentifier,
                total,
                options.roots,
                includeTransition = false
            )
        )
        return project
    }

    /**
     * An empty scene list still yields a project: frame rate 25, no scenes or slots, and size from
     * the options or from a null media size.
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun fromFreeScenes(
        scenes: List<SingleSceneTemplateModel>,
        options: FreeCreationOptions
    ): VideoEditProjectModel {

        val project = newProject(
            sourceType = 1,
            projectName = options.projectName,
            templateId = -1
        )
        project.templateDefaultBgMusicPath = options.defaultBgMusicPath
        project.audioInfo = createAudio(
            options.defaultBgMusicPath,
            options.selectedAudioPath,
            options.musicBegin,
            options.musicEnd,
            VideoEditAudioRenderMode.COMPOSE_BACKGROUND
        )

        // Frame rate is taken once from the scenes before the loop, not per scene.
        project.sceneGroupFpsRate = firstInstalledFrameRate(scenes) ?: 25
        // The index is part of the seed, so the same scene used twice gets two different
        // identifiers.
        scenes.forEachIndexed { index, scene ->
            val sceneIdentifier = resolveSceneIdentifier(
                scene,
                "free:${scene.sId}:$index"
            )
            project.sceneItems.add(
                createInstalledSceneItem(
                    scene,
                    sceneIdentifier,
                    scene.fpsLength,
                    options.roots,
                    includeTransition = true
                )
            )
            // startIndex is the current slot count, so numbering continues across scenes; with 3
            // slots already added, the next scene's slots start at 3.
            project.materialSlots.addAll(
                VideoEditTemplateInputSlotFactory.createSceneSlots(
                    scene,
                    sceneIdentifier,
                    startIndex = project.materialSlots.size,
                    normalText = options.normalText,
                    defaultImagePath = options.defaultImagePath,
                    roots = options.roots
                )
            )
        }

        // Computed even when the option size is used, from the first scene only.
        val fallbackMediaSize = VideoEditDictionaryReader.mediaSize(
            scenes.firstOrNull()?.wechartTempletInfo?.mediaSize
        )
        if (options.width > 0f && options.height > 0f) {
            project.width = options.width
            project.height = options.height
        } else {
            project.width = fallbackMediaSize.first.toFloat()
            project.height = fallbackMediaSize.second.toFloat()
        }
        // Derived by the project model only after every scene item has been added.
        project.sceneGroupFpsTotal = project.computeSceneGroupFpsTotal()
        return project
    }

    /**
     * Only these three fields are set; callers fill in the rest.
     */
    private fun newProject(
        sourceType: Int,
        projectName: String,
        templateId: Int
    ): VideoEditProjectModel {
        val project = VideoEditProjectModel()
        project.sourceType = sourceType
        project.projectName = projectName
        project.templateId = templateId
        return project
    }

    /**
     * Both paths are stored as given, including empty ones; this method does not choose between
     * them.
     */
    private fun createAudio(
        defaultAudioPath: String,
        selectedAudioPath: String,
        beginTime: Double,
        endTime: Double,
        renderMode: VideoEditAudioRenderMode
    ): VideoEditAudioModel {
        val audio = VideoEditAudioModel()
        audio.defaultAudioPath = defaultAudioPath
        audio.selectedAudioPath = selectedAudioPath
        audio.beginTime = beginTime
        audio.endTime = endTime
        audio.renderMode = renderMode
        return audio
    }

    /**
     * sceneFpsLength is passed in so callers decide the length: the API total for short videos,
     * the scene's own length for free scenes.
     */
    private fun createInstalledSceneItem(
        installedScene: SingleSceneTemplateModel,
        sceneIdentifier: String,
        sceneFpsLength: Int,
        roots: VideoEditPathRoots,
        includeTransition: Boolean
    ): VideoEditSceneItemModel {

        val sceneId = installedScene.sId.orEmpty()
        require(sceneId.isNotBlank()) { "已安装场景缺少场景 ID" }

        val item = VideoEditSceneItemModel()
        item.mainSceneId = sceneId
        item.sceneIdentifier = sceneIdentifier
        item.sceneFpsLength = sceneFpsLength
        item.templateTypeValue = installedScene.sourceType
        item.thumbnailPath = VideoEditPathResolver.resolveSceneAsset(
            installedScene.sceneThumbnailPath,
            installedScene.sceneResourceFolderPath,
            roots
        ).orEmpty()

        // Only the transition scene's sId, frame count and type are copied from the parsed anim
        // JSON.
        if (includeTransition && !installedScene.anim.isNullOrEmpty()) {
            val transitionScene = gson.fromJson(
                installedScene.anim,
                SingleSceneTemplateModel::class.java
            )
            val transition = VideoEditTransitionModel()
            transition.tansitionsSceneId = transitionScene.sId
            transition.fpsTotal = transitionScene.sceneTansitionsFps
            transition.sceneTansitionsType = transitionScene.sceneTansitionsType
            item.transitionInfo = transition
        }

        return item
    }

    /**
     * Each config scene entry must name an installed scene by mainSceneId, and the result keeps
     * the config's order.
     */
    private fun createBigTemplateScenes(
        root: JsonObject,
        installedScenes: List<SingleSceneTemplateModel>,
        bigTemplateId: Int,
        roots: VideoEditPathRoots
    ): MutableList<VideoEditSceneItemModel> {

        val scenes = root["scene"] as? JsonArray
            ?: throw IllegalArgumentException("大模板缺少 scene")
        require(!scenes.isEmpty()) { "大模板 scene 不能为空" }

        // If two installed scenes share an sId, associateBy keeps the last one.
        val installedById = installedScenes.associateBy { it.sId }
        return scenes.mapIndexedTo(mutableListOf()) { index, element ->
            val sceneConfig = element as? JsonObject
                ?: throw IllegalArgumentException("大模板 scene[$index] 不是对象")

            val mainSceneId = VideoEditDictionaryReader.string(
                sceneConfig["mainSceneId"]
            )
            // mainSceneId is checked before the lookup, so an empty ID fails with its own message
            // rather than "not installed".
            require(mainSceneId.isNotEmpty()) { "大模板 scene[$index] 缺少 mainSceneId" }
            val installedScene = installedById[mainSceneId]
                ?: throw IllegalArgumentException("大模板场景未安装: $mainSceneId")

            val configuredIdentifier = VideoEditDictionaryReader.string(
                sceneConfig["sceneIdentifier"]
            )
            // Example: template 7, scene "abc" at index 2 with no configured identifier hashes the
            // seed "big:7:abc:2".
            val sceneIdentifier = configuredIdentifier.ifEmpty {
                stableIdentifier("big:$bigTemplateId:$mainSceneId:$index")
            }

            VideoEditSceneItemModel().apply {
                this.mainSceneId = mainSceneId
                this.sceneIdentifier = sceneIdentifier
                // Length comes from the installed scene, not the config, with negative values
                // clamped to 0.
                sceneFpsLength = installedScene.fpsLength.coerceAtLeast(0)
                templateTypeValue = installedScene.sourceType
                thumbnailPath = VideoEditPathResolver.resolveSceneAsset(
                    installedScene.sceneThumbnailPath,
                    installedScene.sceneResourceFolderPath,
                    roots
                ).orEmpty()
                // Transitions here come from the config entry, not from the installed scene's anim
                // field.
                transitionInfo = readTransition(sceneConfig)
            }
        }
    }

    /**
     * Returns null when the entry has no sceneTansitionsInfo object; missing or negative numeric
     * fields become 0.
     */
    private fun readTransition(
        sceneConfig: JsonObject
    ): VideoEditTransitionModel? {
        val info = VideoEditDictionaryReader.objectOrNull(
            sceneConfig["sceneTansitionsInfo"]
        ) ?: return null

        val transition = VideoEditTransitionModel()
        transition.tansitionsSceneId = VideoEditDictionaryReader.string(
            info["tansitionsSceneId"]
        )
        transition.fpsTotal = VideoEditDictionaryReader.nonNegativeIntOrNull(
            info,
            "fpsTotal"
        ) ?: 0
        transition.sceneTansitionsType = VideoEditDictionaryReader.nonNegativeIntOrNull(
            info,
            "sceneTansitionsType"
        ) ?: 0
        return transition
    }

    /**
     * Inputs from the API record take priority; an empty or missing API list falls back to the
     * installed scene's inputs.
     */
    private fun shortVideoInputs(
        template: VideoModel,
        fallbackScene: SingleSceneTemplateModel
    ): List<FilmScriptInfo> {
        val apiInputs = template.materialObject?.userInputArray.orEmpty()
        if (apiInputs.isNotEmpty()) return apiInputs
        return fallbackScene.wechartTempletInfo?.userInputArray.orEmpty()
    }

    /**
     * An explicit option path wins; otherwise the API value is used, with its marker string for no
     * music turned into an empty path.
     */
    private fun shortVideoDefaultAudio(
        template: VideoModel,
        options: ShortVideoOptions
    ): String {
        if (options.defaultBgMusicPath.isNotEmpty()) {
            return options.defaultBgMusicPath
        }
        val apiAudio = template.background_music.orEmpty()
        return if (apiAudio == "无") "" else apiAudio
    }

    /**
     * Returns the first scene that yields a positive rate, preferring its wechartTempletInfo rate
     * over its own; example: rates (0, 30) then (24, 0) give 30.
     */
    private fun firstInstalledFrameRate(
        installedScenes: List<SingleSceneTemplateModel>
    ): Int? {
        return installedScenes.firstNotNullOfOrNull { scene ->
            (scene.wechartTempletInfo?.videoFrameRate ?: 0)
                .takeIf { it > 0 }
                ?: scene.videoFrameRate.takeIf { it > 0 }
        }
    }

    /**
     * Each dimension tries the plain key before the scene key; example: width 1080 with
     * sceneHeight 1920 gives 1080 to 1920, but width alone gives 0 to 0.
     */
    private fun outputSize(root: JsonObject): Pair<Int, Int> {
        val width = VideoEditDictionaryReader.positiveIntOrNull(root, "width")
            ?: VideoEditDictionaryReader.positiveIntOrNull(root, "sceneWidth")
        val height = VideoEditDictionaryReader.positiveIntOrNull(root, "height")
            ?: VideoEditDictionaryReader.positiveIntOrNull(root, "sceneHeight")
        return if (width != null && height != null) width to height else 0 to 0
    }

    /**
     * A non-blank identifier on the scene is kept as is; only a blank one is replaced by the hash
     * of the seed.
     */
    private fun resolveSceneIdentifier(
        scene: SingleSceneTemplateModel,
        fallbackSeed: String
    ): String {
        return scene.sceneIdentifier.ifBlank {
            stableIdentifier(fallbackSeed)
        }
    }

    // Lowercase hex MD5 of the seed, so the same seed always yields the same identifier.
    private fun stableIdentifier(seed: String): String {
        // MD5 gives 16 bytes, each formatted as two hex digits, so the result is always 32
        // characters.
        return MessageDigest.getInstance("MD5")
            .digest(seed.toByteArray(StandardCharsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }
}
