/*
 * Routes album media and cutout slots to the right editor screen, and turns the cutout editor's
 * result back into a media item. An album edit first tries the cutout editor for the selected
 * design. If that does not apply, it builds a crop request and opens the video or image crop
 * screen by mime type. Every cutout launch goes through existingCutoutIntent, which packs the
 * paths, guide images and saved transform into extras. cutoutResult reads those extra keys back
 * and stores the transform with SlotEditState.save.
 */
package com.pelrenor.crop

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.pelrenor.activity.PhotoAIEditActivity
import com.pelrenor.activity.crop.ImageCropActivity
import com.pelrenor.activity.crop.VideoCropActivity
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaSandboxGroups
import com.luck.picture.lib.entity.PicDesign

import java.io.File
import kotlin.math.roundToInt

object MaterialEditNavigator {
    fun startAlbumMediaEdit(
        fragment: Fragment,
        currentMedia: LocalMedia,
        requestCode: Int
    ) {
        // A cutout edit takes precedence. When it launches, the crop screens are skipped entirely.
        if (startAlbumCutoutEdit(fragment, currentMedia, requestCode)) return

        val config = PictureSelectionConfig.getInstance()
        // The sandbox group's source path is preferred over availablePath. The !! throws if both
        // are null.
        val sourcePath = (LocalMediaSandboxGroups.sourcePath(currentMedia)
            ?: currentMedia.availablePath)!!
        // A blank path launches nothing, so the caller gets no result.
        if (sourcePath.isBlank()) return

        val request = MaterialEditCoordinator.albumCropRequest(
            media = currentMedia,
            sourcePath = sourcePath,
            aspectWidth = config.aspect_ratio_x.takeIf { it > 0f } ?: 1f,
            aspectHeight = config.aspect_ratio_y.takeIf { it > 0f } ?: 1f,
            maxDurationSec = config.currentSlotMaxDurationSec
        )
        // Any mime type that PictureMimeType reports as video goes to the video crop screen;
        // everything else is treated as an image.
        if (PictureMimeType.isHasVideo(currentMedia.mimeType)) {
            VideoCropActivity.startFromAlbum(
                fragment = fragment,
                request = request,
                requestCode = requestCode,
                sourceSandboxPath = currentMedia.sandboxPath,
                sourceMimeType = currentMedia.mimeType
            )
        } else {
            ImageCropActivity.startFromAlbum(fragment, request, requestCode)
        }
    }

    private fun startAlbumCutoutEdit(
        fragment: Fragment,
        currentMedia: LocalMedia,
        requestCode: Int
    ): Boolean {
        // Only the first selected design counts. A missing list, no selection or a design that is
        // not a cutout slot returns false, so the caller falls back to cropping.
        val selectedDesign: PicDesign = PictureSelectionConfig.getInstance().pics
            ?.firstOrNull { it.isSelect }
            ?.takeIf { it.isCutoutSlot }
            ?: return false
        val editState = MaterialEditCoordinator.cutoutEditState(slot = null, media = currentMedia)
        // The saved original path falls back to availablePath. If both are blank, the method
        // returns false and the crop path runs instead.
        val originalPath = editState.originalPath?.takeIf(String::isNotBlank)
            ?: currentMedia.availablePath?.takeIf(String::isNotBlank) ?: return false
        // A matting path is kept only if the file still exists on disk. The copy below passes
        // these cleaned paths on.
        val mattingPath = editState.mattingPath?.takeIf { it.isNotBlank() && File(it).isFile }
        val intent = existingCutoutIntent(
            context = fragment.requireContext(),
            aspectWidth = selectedDesign.width.toString(),
            aspectHeight = selectedDesign.height.toString(),
            editState = editState.copy(originalPath = originalPath, mattingPath = mattingPath),
            guidePaths = MaterialEditCoordinator.CutoutGuidePaths(
                beforeImagePath = selectedDesign.qjPath,
                afterImagePath = selectedDesign.bgPath
            ),
            cutoutType = selectedDesign.cutOutType,
            isCutout = true
        ) ?: return false
        // This flag is set only on album launches; the replacement and existing-edit entry points
        // do not set it.
        intent.putExtra("cutout_album_edit", true)
        fragment.startActivityForResult(intent, requestCode)
        return true
    }

    fun startCutoutReplacementEdit(
        fragment: Fragment,
        selectedMedia: LocalMedia,
        aspectWidth: String?,
        aspectHeight: String?,
        guidePaths: MaterialEditCoordinator.CutoutGuidePaths,
        cutoutType: Int,
        isCutout: Boolean
    ): Boolean {
        val intent = existingCutoutIntent(
            context = fragment.requireContext(),
            aspectWidth = aspectWidth,
            aspectHeight = aspectHeight,
            editState = MaterialEditCoordinator.CutoutEditState(
                LocalMediaSandboxGroups.sourcePath(selectedMedia)
                    ?: selectedMedia.cutPath?.takeIf(String::isNotBlank)
                    ?: selectedMedia.path,
                null,
                0f,
                0f,
                1f,
                0f,
                0f,
                0f
            ),
            guidePaths = guidePaths,
            cutoutType = cutoutType,
            isCutout = isCutout
        ) ?: return false
        // The request code is fixed at 300 here and in startExistingCutoutEdit, so result handling
        // must match 300, not a caller value.
        fragment.startActivityForResult(intent, 300)
        return true
    }

    fun startExistingCutoutEdit(
        fragment: Fragment,
        aspectWidth: String?,
        aspectHeight: String?,
        editState: MaterialEditCoordinator.CutoutEditState,
        guidePaths: MaterialEditCoordinator.CutoutGuidePaths,
        cutoutType: Int,
        isCutout: Boolean
    ): Boolean {
        val intent = existingCutoutIntent(
            context = fragment.requireContext(),
            aspectWidth = aspectWidth,
            aspectHeight = aspectHeight,
            editState = editState,
            guidePaths = guidePaths,
            cutoutType = cutoutType,
            isCutout = isCutout
        ) ?: return false
        fragment.startActivityForResult(intent, 300)
        return true
    }

    fun existingCutoutIntent(
        context: Context,
        aspectWidth: String?,
        aspectHeight: String?,
        editState: MaterialEditCoordinator.CutoutEditState,
        guidePaths: MaterialEditCoordinator.CutoutGuidePaths,
        cutoutType: Int,
        isCutout: Boolean
    ): Intent? {
        // With no usable original path the result is null, and every caller returns false without
        // launching anything.
        val originalPath = editState.originalPath?.takeIf(String::isNotBlank) ?: return null
        val mattingPath = editState.mattingPath?.takeIf { it.isNotBlank() && File(it).isFile }
        return Intent(context, PhotoAIEditActivity::class.java).apply {
            putExtra("width", aspectWidth.positiveDimension())
            putExtra("height", aspectHeight.positiveDimension())
            // The editor's centre image is the matting when it exists, otherwise the original.
            putExtra("AI_PHOTO_CENTER", mattingPath ?: originalPath)
            putExtra("AI_PHOTO_ORIGINAL", originalPath)
            putExtra("AI_PHOTO_QJ", guidePaths.beforeImagePath)
            putExtra("AI_PHOTO_BG", guidePaths.afterImagePath)
            putExtra("KEY_CUT_OUT_TYPE", cutoutType)
            putExtra("AI_CUTOUT_TX", editState.translateX)
            putExtra("AI_CUTOUT_TY", editState.translateY)
            putExtra("AI_CUTOUT_SCALE", editState.scale)
            putExtra("AI_CUTOUT_ANGLE", editState.angle)
            putExtra("AI_CUTOUT_CANVAS_WIDTH", editState.canvasWidth)
            putExtra("AI_CUTOUT_CANVAS_HEIGHT", editState.canvasHeight)
            // This tells the editor whether a matting file was found on disk.
            putExtra("isClearColorHave", mattingPath != null)
            putExtra("isClearColor", isCutout)
        }
    }

    /**
     * Returns null when data is missing or "path" is blank. Otherwise it builds a JPEG media item
     * whose cutPath is the edited output and whose path comes from the returned original, then the
     * fallback, then the output itself.
     */
    fun cutoutResult(
        data: Intent?,
        aspectWidth: String?,
        aspectHeight: String?,
        fallbackOriginalPath: String?
    ): CutoutResult? {
        val intent = data ?: return null
        val outputPath = intent.getStringExtra("path")?.takeIf { it.isNotBlank() } ?: return null
        val originalPath = intent.getStringExtra("AI_PHOTO_ORIGINAL")?.takeIf { it.isNotBlank() }
            ?: fallbackOriginalPath?.takeIf { it.isNotBlank() }
            ?: outputPath
        val media = LocalMedia().apply {
            path = originalPath
            realPath = originalPath
            cutPath = outputPath
            mimeType = "image/jpeg"
            this.width = aspectWidth.positiveDimensionValue()
            this.height = aspectHeight.positiveDimensionValue()
        }
        // The defaults form an identity transform, with scale 1 and the other values 0, so a
        // result without transform extras stores an unmoved cutout.
        SlotEditState.save(
            media = media,
            state = SlotEditState(
                mattingPath = intent.getStringExtra("AI_MATTING_PATH"),
                cutoutTranslateX = intent.getFloatExtra("AI_CUTOUT_TX", 0f),
                cutoutTranslateY = intent.getFloatExtra("AI_CUTOUT_TY", 0f),
                cutoutScale = intent.getFloatExtra("AI_CUTOUT_SCALE", 1f),
                cutoutAngle = intent.getFloatExtra("AI_CUTOUT_ANGLE", 0f),
                cutoutCanvasWidth = intent.getFloatExtra("AI_CUTOUT_CANVAS_WIDTH", 0f),
                cutoutCanvasHeight = intent.getFloatExtra("AI_CUTOUT_CANVAS_HEIGHT", 0f)
            )
        )
        return CutoutResult(outputPath = outputPath, media = media)
    }

    data class CutoutResult(
        val outputPath: String,
        val media: LocalMedia
    )

    private fun String?.positiveDimension(): String = positiveDimensionValue().toString()

    /**
     * Parses as a float, rounds, and keeps only positive values. For example "3.6" gives 4, while
     * "0.4" rounds to 0 and, like null or "abc", becomes 1.
     */
    private fun String?.positiveDimensionValue(): Int {
        return this?.toFloatOrNull()?.roundToInt()?.takeIf { it > 0 } ?: 1
    }
}
