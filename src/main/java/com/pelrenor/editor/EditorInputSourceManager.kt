/*
 * Lets the user fill or change a template's media slots from a fragment. addMedia and replaceMedia
 * open the picture selector for one or more slots, editMedia opens an image or video crop screen
 * or the cutout editor, and onActivityResult routes each answer by request code. albumSlotKeys
 * carries the target slot keys from launch to result, and it survives recreation only if the host
 * calls saveState and restoreState from its matching callbacks. Results are applied to deep copies
 * of the slots, album picks are processed on the IO dispatcher, and only slots whose processing
 * succeeded are passed on.
 */
package com.pelrenor.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.pelrenor.activity.crop.ImageCropActivity
import com.pelrenor.activity.crop.VideoCropActivity
import com.pelrenor.crop.AlbumMediaEditInterceptor
import com.pelrenor.crop.AlbumSandboxFileEngine
import com.pelrenor.crop.AlbumSelectLimitTipsListener
import com.pelrenor.crop.CropResult
import com.pelrenor.crop.MaterialEditCoordinator
import com.pelrenor.crop.MaterialEditNavigator
import com.pelrenor.crop.SlotEditState
import com.pelrenor.crop.VideoThumbnailRenderer
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.editor.model.VideoInfoCodec
import com.pelrenor.editor.model.applyCropResult
import com.pelrenor.editor.model.applyCutout
import com.pelrenor.editor.model.applyImage
import com.pelrenor.editor.model.applyVideo
import com.pelrenor.editor.model.currentVideoMaterial
import com.pelrenor.editor.model.deepCopySlots
import com.pelrenor.fragment.MaterialSourceModel
import com.pelrenor.selectorbridge.MaterialMediaProcessor
import com.pelrenor.ucrop.model.GlideEngine
import com.pelrenor.util.TemplateImageSizeConfig
import com.luck.picture.lib.adapter.RoundRobinFiller
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaCopies
import com.luck.picture.lib.entity.LocalMediaSandboxGroups
import com.luck.picture.lib.entity.PicDesign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 槽位素材来源：打开相册（添加/替换）与裁剪页，并把结果写回槽位。
 *
 * 槽位总是通过 provider 现取，写回时交给 replaceSlots，再调用 notifyChanged。
 */
class EditorInputSourceManager(
    private val fragment: Fragment,
    private val slotsProvider: () -> List<VideoEditTemplateInputSlotModel>,
    private val visibleSlotsProvider: () -> List<VideoEditTemplateInputSlotModel>,
    private val frameRateProvider: () -> Int,
    private val replaceSlots: (List<VideoEditTemplateInputSlotModel>) -> Unit,
    private val notifyChanged: () -> Unit,
) {
    /** Keys of the slots the open album or cutout editor fills, in order; kept across recreation. */
    private var albumSlotKeys = arrayListOf<String>()

    /**
     * A null bundle, or one without the key, keeps the current list, which is empty for a new
     * instance.
     */
    fun restoreState(state: Bundle?) {
        state?.getStringArrayList(STATE_ALBUM_SLOT_KEYS)?.let { albumSlotKeys = it }
    }

    fun saveState(outState: Bundle) {
        outState.putStringArrayList(STATE_ALBUM_SLOT_KEYS, albumSlotKeys)
    }

    /** An empty slot: the picks fill it, then the other empty visible media slots in turn. */
    fun addMedia(slot: VideoEditTemplateInputSlotModel) {
        // The tapped slot is excluded by mapKey so it is not listed twice; with two other empty
        // visible slots, the album then allows up to three picks.
        val emptySlots = MaterialSourceModel.mediaSlots(visibleSlotsProvider())
            .filter { !it.hasUserMedia && it.mapKey != slot.mapKey }
        openAlbum(listOf(slot) + emptySlots)
    }

    /** One pick replaces the slot's media; sceneIdentifier, when given, must match the slot's. */
    fun replaceMedia(slotKey: String, sceneIdentifier: String? = null) {
        // If no slot has the key, or the scene check fails, nothing opens and albumSlotKeys keeps
        // its old value.
        val slot = slotsProvider().firstOrNull {
            it.mapKey == slotKey && (sceneIdentifier == null || it.sceneIdentifier == sceneIdentifier)
        } ?: return
        openAlbum(listOf(slot))
    }

    /** Opens the crop screen for the slot's media; a cutout slot opens the cutout editor. */
    fun editMedia(slotKey: String) {
        val slot = slotsProvider().firstOrNull { it.mapKey == slotKey } ?: return
        // For IMAGE and VIDEO, a null request means no crop screen opens.
        when (MaterialSourceModel.editKind(slot)) {
            MaterialSourceModel.EditKind.IMAGE ->
                MaterialSourceModel.imageRequest(slot)?.let { ImageCropActivity.start(fragment, it) }
            MaterialSourceModel.EditKind.VIDEO ->
                MaterialSourceModel.videoRequest(slot)?.let { VideoCropActivity.start(fragment, it) }
            MaterialSourceModel.EditKind.CUTOUT -> {
                val aspect = MaterialSourceModel.aspect(slot)
                // Set before launching because applyCutoutResult takes the first key to find the
                // slot the answer belongs to.
                albumSlotKeys = arrayListOf(slot.mapKey)
                MaterialEditNavigator.startExistingCutoutEdit(
                    fragment, aspect.first.toString(), aspect.second.toString(),
                    MaterialEditCoordinator.cutoutEditState(slot, MaterialSourceModel.selectorMedia(slot)),
                    MaterialEditCoordinator.cutoutGuidePaths(slot, null, null),
                    slot.cutoutMaterial?.cutoutType ?: 0, true
                )
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed result returns here without clearing albumSlotKeys; the next
        // openAlbum or cutout edit overwrites it.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_ALBUM -> applyPicks(PictureSelector.obtainSelectorList(data))
            // Both crop screens answer under this code with the same crop_result extra.
            REQUEST_CROP -> ImageCropActivity.parseResult(data)?.let(::applyCropResult)
            REQUEST_CUTOUT -> applyCutoutResult(data)
        }
    }

    private fun openAlbum(targets: List<VideoEditTemplateInputSlotModel>) {
        if (targets.isEmpty()) return
        // Copied into an ArrayList because saveState stores it with putStringArrayList; the order
        // matches targets, which applyPicks relies on.
        albumSlotKeys = ArrayList(targets.map { it.mapKey })
        val model = PictureSelector.create(fragment)
            .openGallery(MaterialSourceModel.batchSelectorMimeType(targets))
            .setImageEngine(GlideEngine.createGlideEngine())
            .setEditMediaInterceptListener(AlbumMediaEditInterceptor)
            .setSandboxFileEngine(AlbumSandboxFileEngine)
            .setSelectLimitTipsListener(AlbumSelectLimitTipsListener)
            .setSelectionMode(if (targets.size > 1) PictureSelectionConfig.MULTIPLE else PictureSelectionConfig.SINGLE)
            .setMaxSelectNum(targets.size)
            .isGif(false)
        // The first slot is the selected one: the album's edit action crops to its aspect.
        val config = PictureSelectionConfig.getInstance()
        // The first target's spec sets the album-wide aspect ratio and maximum duration; the other
        // slots' limits travel only in their PicDesign.
        val first = MaterialSourceModel.selectorSlot(targets.first())
        config.aspect_ratio_x = first.aspectWidth
        config.aspect_ratio_y = first.aspectHeight
        config.currentSlotMaxDurationSec = first.maxDurationSec
        // One entry per target, in the same order, with only index 0 marked selected.
        config.pics = targets.mapIndexed { index, slot -> picDesign(slot, index == 0) }
        model.forResult(REQUEST_ALBUM)
    }

    private fun picDesign(slot: VideoEditTemplateInputSlotModel, selected: Boolean): PicDesign {
        val spec = MaterialSourceModel.selectorSlot(slot)
        return PicDesign().apply {
            localMedia = MaterialSourceModel.selectorMedia(slot)
            isSelect = selected
            width = spec.aspectWidth
            height = spec.aspectHeight
            slotMimeType = spec.mimeType
            maxDurationSec = spec.maxDurationSec
            isAllowShorterVideo = spec.allowShorterVideo
            isCutoutSlot = spec.isCutout
            // Without cutout material, the two paths and the cutout type keep PicDesign's
            // defaults.
            slot.cutoutMaterial?.let {
                qjPath = it.beforeImagePath
                bgPath = it.afterImagePath
                cutOutType = it.cutoutType
            }
        }
    }

    /**
     * Gives each waiting slot the next compatible pick, in turn; the first use of a pick keeps the
     * edits made in the album, a reuse starts fresh. The files are made off the main thread.
     */
    private fun applyPicks(picks: List<LocalMedia>) {
        val keys = albumSlotKeys
        // Cleared at once so a later result cannot reuse these keys; an empty pick list then
        // returns with nothing changed.
        albumSlotKeys = arrayListOf()
        if (picks.isEmpty()) return
        // Keys whose slot no longer exists are dropped; the rest are deep copies, so live slots
        // change only through replaceSlots.
        val targets = keys.mapNotNull { key -> slotsProvider().firstOrNull { it.mapKey == key } }
            .deepCopySlots()
        val used = HashSet<Int>()
        var next = 0
        val assigned = targets.mapNotNull { slot ->
            val spec = MaterialSourceModel.selectorSlot(slot)
            // Searches the picks starting at next and wrapping round. Example with three
            // compatible picks and four slots: the slots take indexes 0, 1 and 2, then (3 + 0) % 3
            // = 0 again. A slot with no compatible pick is skipped, and next stays as it was.
            val index = picks.indices.map { (next + it) % picks.size }.firstOrNull {
                RoundRobinFiller.isCompatible(spec.mimeType, spec.maxDurationSec, spec.allowShorterVideo, picks[it])
            } ?: return@mapNotNull null
            next = index + 1
            // used.add returns false for an index already taken, which selects freshForSlot.
            val media = if (used.add(index)) LocalMediaCopies.snapshot(picks[index]) else LocalMediaCopies.freshForSlot(picks[index])
            slot to media
        }
        if (assigned.isEmpty()) return
        // The context and frame rate are read on the main thread before launching, since
        // requireContext throws once the fragment is detached.
        val context = fragment.requireContext().applicationContext
        val frameRate = frameRateProvider()
        // lifecycleScope cancels the work when the fragment is destroyed, in which case no slot is
        // replaced.
        fragment.lifecycleScope.launch {
            val updated = withContext(Dispatchers.IO) {
                // Each pick is processed in turn; a slot whose applyMedia returns false is dropped
                // and keeps its old media.
                assigned.filter { (slot, media) -> applyMedia(context, slot, media, frameRate) }.map { it.first }
            }
            if (updated.isEmpty()) return@launch
            replaceSlots(updated)
            notifyChanged()
        }
    }

    /** Writes one pick into the slot: a centre crop for images, a default range for videos. */
    private fun applyMedia(context: Context, slot: VideoEditTemplateInputSlotModel, media: LocalMedia, frameRate: Int): Boolean {
        val spec = MaterialSourceModel.selectorSlot(slot)
        // Values below 1 after toInt, such as 0, become 1.
        val aspectWidth = spec.aspectWidth.toInt().coerceAtLeast(1)
        val aspectHeight = spec.aspectHeight.toInt().coerceAtLeast(1)
        // With no usable file for the pick, the slot is left unchanged.
        val source = sourcePath(media) ?: return false
        if (spec.isCutout) {
            // A cutout confirmed in the album's editor (its cutPath with one of processImage's
            // markers) is used as it is; otherwise the default cutout is made.
            val edited = media.cutPath?.takeIf { it.isNotEmpty() && (SlotEditState.of(media) != null || media.isCut || media.isEditorImage) }
            // Otherwise a new temporary PNG receives the default cutout; if processDefaultCutout
            // fails, the slot is left unchanged.
            val output = edited ?: EditorTemporaryFiles.createFile(context, "image_crop", "png").absolutePath
            if (edited == null && !MaterialMediaProcessor.processDefaultCutout(context, media, aspectWidth, aspectHeight, output)) return false
            val state = SlotEditState.of(media)
            // The matting path and crop info come from the pick's edit state and are null when it
            // has none.
            slot.applyCutout(output, source, state?.mattingPath, media.path, state?.cutoutCropInfo())
            return true
        }
        if (PictureMimeType.isHasVideo(media.mimeType)) {
            if (!MaterialMediaProcessor.prepareVideo(context, media, spec.maxDurationSec, aspectWidth, aspectHeight)) return false
            val metadata = SlotEditState.videoMetadata(media) ?: return false
            val crop = VideoInfoCodec.decode(media.videoInfo)?.cropInfo ?: return false
            val thumbnail = VideoThumbnailRenderer.render(context, source, metadata, crop)
            // The frame count is the crop's length times the frame rate, never below 0; for
            // example (4.0 - 1.5) × 30 = 75, and a frame rate of 0 counts as 1.
            val frames = ((crop.endTime - crop.beginTime) * frameRate.coerceAtLeast(1)).toInt().coerceAtLeast(0)
            // Keeps the volume the slot's current video had, or 1f when it has none.
            val volume = slot.currentVideoMaterial()?.volume ?: 1f
            slot.applyVideo("", source, media.path, thumbnail, null, frames, volume, crop, metadata)
            return true
        }
        // Images are written to a new temporary JPEG, with the maximum edge from
        // TemplateImageSizeConfig passed to processImage.
        val output = EditorTemporaryFiles.createFile(context, "image_crop", "jpg").absolutePath
        val maxEdge = TemplateImageSizeConfig.getMaxEdge(context)
        if (!MaterialMediaProcessor.processImage(context, media, aspectWidth, aspectHeight, maxEdge, output)) return false
        slot.applyImage(output, source, media.path, SlotEditState.of(media)?.imageCropInfo())
        return true
    }

    /** The pick as a file: its sandbox copy, else its path, else MediaStore's file for a content Uri. */
    private fun sourcePath(media: LocalMedia): String? {
        val path = LocalMediaSandboxGroups.sourcePath(media) ?: media.availablePath
        // A content Uri is swapped for realPath only when realPath is non-empty; otherwise the Uri
        // string itself is returned.
        return if (PictureMimeType.isContent(path) && !media.realPath.isNullOrEmpty()) media.realPath else path
    }

    private fun applyCropResult(result: CropResult) {
        val slot = slotsProvider().firstOrNull { it.mapKey == result.slotKey } ?: return
        // Edits a copy; if applyCropResult returns false, the live slot is untouched and no
        // callback runs.
        val updated = listOf(slot).deepCopySlots().single()
        if (!updated.applyCropResult(result, frameRateProvider())) return
        replaceSlots(listOf(updated))
        notifyChanged()
    }

    /** The cutout editor's answer for the slot its edit action opened it for. */
    private fun applyCutoutResult(data: Intent?) {
        val slotKey = albumSlotKeys.firstOrNull()
        // Cleared before the lookups, so a result that fails below still leaves no stale key.
        albumSlotKeys = arrayListOf()
        val slot = slotsProvider().firstOrNull { it.mapKey == slotKey } ?: return
        val aspect = MaterialSourceModel.aspect(slot)
        // The slot's current edit source path is passed along; a null answer from cutoutResult
        // leaves the slot as it was.
        val result = MaterialEditNavigator.cutoutResult(
            data, aspect.first.toString(), aspect.second.toString(), slot.cutoutMaterial?.editSourcePath()
        ) ?: return
        val state = SlotEditState.of(result.media)
        val updated = listOf(slot).deepCopySlots().single()
        updated.applyCutout(result.outputPath, result.media.path, state?.mattingPath, null, state?.cutoutCropInfo())
        replaceSlots(listOf(updated))
        notifyChanged()
    }

    companion object {
        /** The crop screens' fixed request code. */
        const val REQUEST_CROP = 37121
        /** The cutout editor's request code (MaterialEditNavigator). */
        const val REQUEST_CUTOUT = 300
        /**
         * Album results arrive under this code and are routed to applyPicks.
         */
        const val REQUEST_ALBUM = 37122
        /**
         * Bundle key for albumSlotKeys in saveState and restoreState.
         */
        private const val STATE_ALBUM_SLOT_KEYS = "editor_input_album_slot_keys"
    }
}
