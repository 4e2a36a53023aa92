/*
 * Holds a video editing project as a mutable model, edits its scenes and input slots, and turns
 * the model into render engine input or JSON. Scene edits store copies of the scenes, transitions
 * and slots they receive. Each edit then refreshes the frame total, which is recomputed only for
 * free-creation projects. A slot belongs to a scene through sceneIdentifier, so adding, replacing,
 * copying or deleting a scene also adds or removes that scene's slots. JSON goes through a Json
 * instance whose contextual String serializer rewrites @Contextual paths: drafts store them
 * relative or as macros, while memory JSON uses empty roots.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.modules.SerializersModule
import org.json.JSONObject

/**
 * A waveform is kept only when its version is 1 and it has one to 256 non-negative gains. Anything
 * else is cleared; loadDraft runs this check after decoding.
 */
internal fun VideoEditAudioModel.discardInvalidWaveform() {
    if (
        waveformVersion != 1 ||
        waveformGains.isEmpty() ||
        waveformGains.size > 256 ||
        waveformGains.any { it < 0 }
    ) {
        clearWaveform()
    }
}

@Serializable
class VideoEditProjectModel {
    var projectVersion: Int = 1
    var sourceType: Int = SOURCE_TYPE_HOME_TEMPLATE
    var isRecoveredFromLegacyRenderPlist: Boolean = false
    var projectName: String = ""
    var templateId: Int = 0
    var serverDbId: Int = 0
    var templateType: Int = 2
    /**
     * These path fields are written through the path serializer built in json(). Drafts therefore
     * store relative or macro text, and reading a draft restores absolute paths.
     */
    @Contextual var sourceTemplateRenderConfigPath: String = ""
    @Contextual var userOutputRenderConfigPath: String = ""
    @Contextual var templateInstallDirPath: String = ""
    @Contextual var templateDefaultBgMusicPath: String = ""
    var sceneResourcesInTemplateDir: Boolean = false
    var width: Float = 0f
    var height: Float = 0f
    var sceneGroupFpsRate: Int = 25
    /**
     * For home-template projects this stored value is the frame total. For free creation,
     * refreshFreeSceneDuration overwrites it after scene or slot edits.
     */
    var sceneGroupFpsTotal: Int = 0
    var sceneItems: MutableList<VideoEditSceneItemModel> = mutableListOf()
    var materialSlots: MutableList<@Serializable(with = VideoEditTemplateInputSlotSerializer::class) VideoEditTemplateInputSlotModel> =
        mutableListOf()
    var audioInfo: VideoEditAudioModel? = null
    /**
     * This field is not serialized. loadDraft and deepCopy set it, while fromMemoryJson leaves it
     * empty.
     */
    @Transient var projectRootPath: String = ""

    /**
     * Returns true when audio was created or changed. New audio spans 0 to the duration, with a
     * negative duration clamped to 0. Existing audio with no selection and an empty range such as
     * 0 to 0 becomes 0 to 30 for a 30-second project. The default path is filled only when empty,
     * and the render mode is replaced only when one is given.
     */
    fun initializeAudioIfAbsent(
        defaultAudioPath: String,
        projectDurationSec: Int,
        renderMode: VideoEditAudioRenderMode? = null,
    ): Boolean {
        val existing = audioInfo
        if (existing == null) {
            audioInfo = VideoEditAudioModel().apply {
                this.defaultAudioPath = defaultAudioPath
                beginTime = 0.0
                endTime = projectDurationSec.coerceAtLeast(0).toDouble()
                renderMode?.let { this.renderMode = it }
            }
            return true
        }
        var changed = false
        if (existing.defaultAudioPath.isEmpty() && defaultAudioPath.isNotEmpty()) {
            existing.defaultAudioPath = defaultAudioPath
            changed = true
        }
        if (!existing.hasSelectedAudio() && existing.endTime <= existing.beginTime && projectDurationSec > 0) {
            existing.beginTime = 0.0
            existing.endTime = projectDurationSec.toDouble()
            changed = true
        }
        if (renderMode != null && existing.renderMode != renderMode) {
            existing.renderMode = renderMode
            changed = true
        }
        return changed
    }

    /**
     * Returns every slot when the identifier is null or empty. In either case the result is a new
     * list sorted by slotIndex.
     */
    fun materialSlots(sceneIdentifier: String?): List<VideoEditTemplateInputSlotModel> =
        if (sceneIdentifier.isNullOrEmpty()) {
            materialSlots.sortedBy { it.slotIndex }
        } else {
            materialSlots.filter { it.sceneIdentifier == sceneIdentifier }.sortedBy { it.slotIndex }
        }

    fun materialSlot(mapKey: String): VideoEditTemplateInputSlotModel? =
        materialSlots.firstOrNull { it.mapKey == mapKey }

    fun addScene(
        scene: VideoEditSceneItemModel,
        slots: List<VideoEditTemplateInputSlotModel>,
        atIndex: Int
    ): Boolean {
        // atIndex may equal the size, which appends the scene. Blank or already used identifiers
        // are rejected, so slot ownership through sceneIdentifier stays unambiguous.
        if (scene.sceneIdentifier.isBlank() || atIndex !in 0..sceneItems.size) return false
        if (sceneItems.any { it.sceneIdentifier == scene.sceneIdentifier }) return false
        // Copies are stored, so later changes to the caller's objects do not reach the model. The
        // copied slots are re-tagged with the new scene's identifier.
        sceneItems.add(atIndex, scene.copyScene())
        materialSlots.addAll(slots.copySlots(scene.sceneIdentifier))
        refreshFreeSceneDuration()
        return true
    }

    fun replaceScene(
        sceneIdentifier: String,
        replacement: VideoEditSceneItemModel,
        replacementSlots: List<VideoEditTemplateInputSlotModel>
    ): Boolean {
        val index = sceneItems.indexOfFirst { it.sceneIdentifier == sceneIdentifier }
        if (index < 0 || replacement.sceneIdentifier.isBlank()) return false
        // The replacement may keep the old identifier, but it may not take an identifier used by
        // another scene.
        if (sceneItems.any { it.sceneIdentifier == replacement.sceneIdentifier && it.sceneIdentifier != sceneIdentifier }) {
            return false
        }
        val previousTransition = sceneItems[index].transitionInfo
        sceneItems[index] = replacement.copyScene().apply {
            // A replacement without a transition inherits the transition of the scene it replaces.
            if (transitionInfo == null) transitionInfo = previousTransition
        }
        materialSlots.removeAll { it.sceneIdentifier == sceneIdentifier }
        materialSlots.addAll(replacementSlots.copySlots(replacement.sceneIdentifier))
        refreshFreeSceneDuration()
        return true
    }

    fun copyScene(sourceSceneIdentifier: String, newSceneIdentifier: String): Boolean {
        val index = sceneItems.indexOfFirst { it.sceneIdentifier == sourceSceneIdentifier }
        if (index < 0 || newSceneIdentifier.isBlank()) return false
        if (sceneItems.any { it.sceneIdentifier == newSceneIdentifier }) return false
        // The duplicate goes directly after its source with no transition. Its slots keep the
        // source layout but have user media cleared.
        val newScene = sceneItems[index].copyScene().apply {
            this.sceneIdentifier = newSceneIdentifier
            transitionInfo = null
        }
        val newSlots = materialSlots
            .filter { it.sceneIdentifier == sourceSceneIdentifier }
            .copySlots(newSceneIdentifier)
            .onEach { it.clearUserMedia() }
        sceneItems.add(index + 1, newScene)
        materialSlots.addAll(newSlots)
        refreshFreeSceneDuration()
        return true
    }

    fun deleteScene(sceneIdentifier: String): Boolean {
        // The last remaining scene cannot be deleted. An unknown identifier returns false and
        // leaves the slots untouched.
        if (sceneItems.size <= 1) return false
        if (!sceneItems.removeAll { it.sceneIdentifier == sceneIdentifier }) return false
        materialSlots.removeAll { it.sceneIdentifier == sceneIdentifier }
        refreshFreeSceneDuration()
        return true
    }

    fun reorderScenes(sceneIdentifiers: List<String>): Boolean {
        // The list must be a permutation of the current identifiers with no duplicates. For scenes
        // [a, b], the list [b, a] succeeds, while [a, b] returns false because nothing changes.
        if (sceneIdentifiers.size != sceneItems.size) return false
        if (sceneIdentifiers.toSet().size != sceneItems.size) return false
        val currentIdentifiers = sceneItems.map { it.sceneIdentifier }
        if (sceneIdentifiers.toSet() != currentIdentifiers.toSet()) return false
        if (sceneIdentifiers == currentIdentifiers) return false
        val itemByIdentifier = sceneItems.associateBy { it.sceneIdentifier }
        sceneItems = sceneIdentifiers.map { itemByIdentifier.getValue(it) }.toMutableList()
        refreshFreeSceneDuration()
        return true
    }

    fun updateTransition(sceneIdentifier: String, transition: VideoEditTransitionModel): Boolean {
        val index = sceneItems.indexOfFirst { it.sceneIdentifier == sceneIdentifier }
        // Only a scene that has a following scene can hold a transition. The last index and an
        // unknown scene (-1) fall outside 0 until lastIndex, so a single-scene project never
        // accepts one.
        if (index !in 0 until sceneItems.lastIndex) return false
        if (transition.tansitionsSceneId.isBlank() || transition.fpsTotal < 0) return false
        sceneItems[index].transitionInfo = transition.copyTransition()
        refreshFreeSceneDuration()
        return true
    }

    fun replaceMaterialSlots(updatedSlots: List<VideoEditTemplateInputSlotModel>): Int {
        // Slots are matched by mapKey. Updates with unknown keys are ignored, and for a repeated
        // key the last update wins. Each stored slot is a deep copy that keeps the update's own
        // sceneIdentifier.
        val updatesByKey = updatedSlots.associateBy { it.mapKey }
        var applied = 0
        for (index in materialSlots.indices) {
            val updated = updatesByKey[materialSlots[index].mapKey] ?: continue
            materialSlots[index] = listOf(updated).copySlots(updated.sceneIdentifier).single()
            applied += 1
        }
        if (applied > 0) refreshFreeSceneDuration()
        return applied
    }

    private fun refreshFreeSceneDuration() {
        if (sourceType == SOURCE_TYPE_FREE_CREATION) {
            sceneGroupFpsTotal = computeSceneGroupFpsTotal()
        }
    }

    private fun VideoEditSceneItemModel.copyScene(): VideoEditSceneItemModel =
        VideoEditSceneItemModel().also {
            it.mainSceneId = mainSceneId
            it.sceneIdentifier = sceneIdentifier
            it.sceneFpsLength = sceneFpsLength
            it.templateTypeValue = templateTypeValue
            it.thumbnailPath = thumbnailPath
            it.transitionInfo = transitionInfo?.copyTransition()
        }

    private fun VideoEditTransitionModel.copyTransition(): VideoEditTransitionModel =
        VideoEditTransitionModel().also {
            it.fpsTotal = fpsTotal
            it.tansitionsSceneId = tansitionsSceneId
            it.sceneTansitionsType = sceneTansitionsType
        }

    // Deep-copies the slots through a JSON round trip and assigns them to the given scene.
    private fun List<VideoEditTemplateInputSlotModel>.copySlots(sceneIdentifier: String): List<VideoEditTemplateInputSlotModel> {
        // The round trip uses memory JSON with empty roots, which passes absolute and plain
        // relative paths through unchanged.
        if (isEmpty()) return mutableListOf()
        return VideoEditProjectModel().also { it.materialSlots = this.toMutableList() }
            .deepCopy().materialSlots.onEach { it.sceneIdentifier = sceneIdentifier }
    }

    fun computeSceneGroupFpsTotal(): Int {
        // Home-template projects keep the stored total. Other projects sum scene durations in a
        // Long and stop at Int.MAX_VALUE instead of wrapping.
        if (sourceType == SOURCE_TYPE_HOME_TEMPLATE) return sceneGroupFpsTotal

        var total = 0L
        sceneItems.forEach { scene ->
            total += scene.sceneDurationFrames(materialSlots)
            if (total >= Int.MAX_VALUE.toLong()) return Int.MAX_VALUE
        }
        return total.toInt()
    }

    /**
     * Each scene is written as identifier, main scene id, frames and transition, for example
     * s1:m1:250:tnone|s2:m2:125:tx/1/10. A change to order, duration or transitions therefore
     * changes the string.
     */
    fun timelineSignature(): String = sceneItems.joinToString("|") { scene ->
        val transition = scene.transitionInfo?.let {
            "${it.tansitionsSceneId}/${it.sceneTansitionsType}/${it.fpsTotal}"
        } ?: "none"
        "${scene.sceneIdentifier}:${scene.mainSceneId}:${scene.sceneDurationFrames(materialSlots)}:t$transition"
    }

    private fun engineResourceSearchPath(): String {
        val configPath = sourceTemplateRenderConfigPath
        val separator = configPath.lastIndexOf('/')
        // /t/a/config.json gives /t/a/. A path with no slash, or whose only slash comes first,
        // gives an empty string.
        if (separator <= 0) return ""
        return configPath.substring(0, separator + 1)
    }

    fun renderEngineInput(fallbacks: EditorRenderFallbacks): EditorRenderInput {
        val sceneInput = sceneItems.map { it.renderEngineSceneInfo() }
        // Scenes whose templateTypeValue is 7 are collected, so their slots get true as the last
        // renderMapEntries argument.
        val videoPictureSceneIds = sceneItems
            .filter { it.templateTypeValue == 7 }
            .map { it.sceneIdentifier }
            .toHashSet()
        val userMediaMap = linkedMapOf<String, Any?>()
        // Slots are added in slotIndex order to a linked map. Entries keep that order, and a later
        // slot overwrites an earlier entry with the same key.
        materialSlots.sortedBy { it.slotIndex }.forEach { slot ->
            userMediaMap.putAll(
                slot.renderMapEntries(
                    fallbacks.defaultImagePath,
                    fallbacks.normalText,
                    slot.sceneIdentifier in videoPictureSceneIds
                )
            )
        }
        val audioRenderInput = audioInfo?.appendToRenderInput(
            this,
            userMediaMap
        ).orEmpty()
        // The total is computed once, so the configuration and the returned input carry the same
        // value.
        val fpsTotal = computeSceneGroupFpsTotal()
        val configuration = linkedMapOf<String, Any>(
            "scene" to sceneInput,
            "sceneGroupFpsRate" to sceneGroupFpsRate,
            "sceneGroupFpsTotal" to fpsTotal
        )
        // Width and height go into the configuration only when both are finite and positive. The
        // returned input always gets truncated ints clamped at 0.
        if (width.isFinite() && height.isFinite() && width > 0 && height > 0) {
            configuration["width"] = width
            configuration["height"] = height
        }
        configuration["userMediaMap"] = userMediaMap
        val configurationString = JSONObject(configuration).toString()
        return EditorRenderInput(
            configurationString,
            JSONObject(userMediaMap),
            audioRenderInput,
            if (sceneResourcesInTemplateDir) {
                engineResourceSearchPath()
            } else {
                ""
            },
            width.toInt().coerceAtLeast(0),
            height.toInt().coerceAtLeast(0),
            sceneGroupFpsRate,
            fpsTotal
        )
    }

    /**
     * Drafts are encoded with this project root and the given roots, so paths are written in
     * relative or macro form.
     */
    fun toDraftJson(roots: VideoEditPathRoots): String = json(projectRootPath, roots).encodeToString(serializer(), this)

    fun toMemoryJson(): String = json("", VideoEditPathRoots("", "")).encodeToString(serializer(), this)

    /**
     * Memory JSON uses empty roots. projectRootPath is transient, so it is copied over by hand.
     */
    fun deepCopy(): VideoEditProjectModel =
        json("", VideoEditPathRoots("", "")).decodeFromString(serializer(), this.toMemoryJson()).apply {
            projectRootPath = this@VideoEditProjectModel.projectRootPath
        }

    companion object {
        const val PROJECT_VERSION = 1
        const val SOURCE_TYPE_HOME_TEMPLATE = 0
        const val SOURCE_TYPE_FREE_CREATION = 1

        fun loadDraft(json: String, projectRootPath: String, roots: VideoEditPathRoots): VideoEditProjectModel? {
            return try {
                // Drafts written with another project version are rejected.
                val version = Json.parseToJsonElement(json).jsonObject["projectVersion"]
                    ?.jsonPrimitive
                    ?.intOrNull
                // A missing or non-integer projectVersion reads as null and is rejected as well.
                if (version != PROJECT_VERSION) return null
                json(projectRootPath, roots).decodeFromString(serializer(), json).apply {
                    this.projectRootPath = projectRootPath
                    // Slots are put into slotIndex order after decoding. Any exception, such as
                    // malformed JSON, makes the load return null.
                    if (materialSlots.size > 1) materialSlots.sortBy { it.slotIndex }
                    audioInfo?.let(VideoEditAudioModel::discardInvalidWaveform)
                }
            } catch (e: Exception) {
                null
            }
        }

        fun fromMemoryJson(json: String): VideoEditProjectModel? =
            try {
                // With empty roots, absolute paths come back as stored and projectRootPath stays
                // empty. Any failure returns null.
                json(projectRootPath = "", roots = VideoEditPathRoots("", ""))
                    .decodeFromString(serializer(), json)
            } catch (e: Exception) {
                null
            }

        private fun json(projectRootPath: String, roots: VideoEditPathRoots): Json {
            // A new Json is built on each call because the String serializer is bound to this root
            // and these roots. Unknown keys are ignored, nulls or unknown values fall back to
            // field defaults, and defaults and nulls are always written.
            val pathSerializer = VideoEditProjectPathSerializer(projectRootPath, roots)
            val pathModule = SerializersModule {
                contextual(String::class, pathSerializer)
            }
            return Json {
                serializersModule = pathModule
                ignoreUnknownKeys = true
                coerceInputValues = true
                encodeDefaults = true
                explicitNulls = true
                prettyPrint = true
            }
        }
    }
}
