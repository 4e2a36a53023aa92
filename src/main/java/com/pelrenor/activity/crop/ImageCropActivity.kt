/*
 * Lets the user rotate, mirror and crop one image, or switch to a full mode that fits the whole
 * image over a blurred backdrop, then saves the result as a JPEG and returns it to the calling
 * fragment. A CropRequest arrives as JSON in the intent, and the source is decoded once. Each
 * rotate or mirror tap derives a new display bitmap, lays out the stage again and reapplies the
 * clipping frame and fill mode. Blurring runs on a worker thread, and a generation counter
 * discards stale results so only the newest blur is shown. On confirm the crop frame becomes 0..1
 * fractions, and the bitmap is cropped or composed, capped at the max edge, saved and returned as
 * a CropResult.
 */
package com.pelrenor.activity.crop

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.updateLayoutParams
import com.google.gson.Gson
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ActivityImageCropBinding
import com.pelrenor.crop.CropGeometry
import com.pelrenor.crop.CropRequest
import com.pelrenor.crop.CropResult
import com.pelrenor.crop.ImageCropRenderer
import com.pelrenor.crop.SlotEditState
import com.pelrenor.editor.EditorTemporaryFiles
import com.pelrenor.editor.model.VideoEditCropInfoModel
import com.pelrenor.util.TemplateImageSizeConfig
import com.pelrenor.util.applyBottomInsetPadding
import com.pelrenor.util.applyTransparentEdgeToEdge
import java.io.File

/**
 * Three bitmaps are owned here: sourceBitmap is decoded once and never transformed, displayBitmap
 * is the mirrored and rotated image on screen, and blurBitmap backs the full-mode background; each
 * is recycled when replaced or on destroy.
 */
class ImageCropActivity : AppCompatActivity() {

    private lateinit var binding: ActivityImageCropBinding
    private lateinit var request: CropRequest

    private var sourceBitmap: Bitmap? = null
    private var displayBitmap: Bitmap? = null
    private var blurBitmap: Bitmap? = null
    private var rotation: Float = 0f
    private var scaleX: Float = 1f
    private var isFull: Boolean = false
    /**
     * Set by the first updateClippingFrame call, so a saved crop is restored at most once and
     * later rebuilds do not overwrite the user's frame.
     */
    private var didSetupInitialClipping: Boolean = false
    private var blurThread: Thread? = null
    /**
     * Hands out generation numbers; a blur result is applied only if its generation is still
     * current.
     */
    private val blurRequests = BlurRequestTracker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageCropBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyTransparentEdgeToEdge(this, false)
        binding.root.applyBottomInsetPadding()

        val json = intent.getStringExtra("crop_request")
        // A missing extra and malformed JSON both leave parsed null, and the activity then closes
        // without a result.
        val parsed = runCatching { Gson().fromJson(json, CropRequest::class.java) }.getOrNull()
        if (parsed == null) {
            finish()
            return
        }
        request = parsed
        // A request without cropInfo starts unrotated, unmirrored and in crop mode.
        rotation = request.cropInfo?.rotation ?: 0f
        scaleX = request.cropInfo?.scaleX ?: 1f
        isFull = request.cropInfo?.isFull ?: false

        val max = TemplateImageSizeConfig.getMaxEdge(this)
        sourceBitmap = ImageCropRenderer.decodeOriented(this, request.sourcePath, max)
        if (sourceBitmap == null) {
            finish()
            return
        }

        // 比例框
        binding.cropOverlay.aspectRatio =
            if (request.aspectWidth > 0f && request.aspectHeight > 0f) request.aspectHeight / request.aspectWidth
            else 0f

        // Cancel sets no result, so the caller receives the default canceled result.
        binding.btnCancel.setOnClickListener { finish() }
        binding.btnConfirm.setOnClickListener { confirm() }
        binding.btnRotate.setOnClickListener {
            // The double modulo keeps the angle in 0..359 even for a negative saved value: -180
            // gives (-90 % 360 + 360) % 360 = 270.
            rotation = ((rotation + 90f) % 360f + 360f) % 360f
            // Rotation swaps the image's width and height, so the old frame no longer fits and is
            // reset.
            rebuildDisplay(resetRect = true)
        }
        binding.btnMirror.setOnClickListener {
            // Any negative value counts as mirrored and toggles back to exactly 1; otherwise it
            // becomes -1.
            scaleX = if (scaleX < 0f) 1f else -1f
            rebuildDisplay(resetRect = false)
        }
        binding.btnFill.setOnClickListener { setFillMode(!isFull) }

        // Posted so the stage has been measured; layoutStage does nothing while the stage size is
        // zero.
        binding.cropStage.post { rebuildDisplay(resetRect = false) }
    }

    private fun rebuildDisplay(resetRect: Boolean) {
        val source = sourceBitmap ?: return
        // The pending or shown blur was made from the old display bitmap, so it is dropped first.
        invalidateBlurRequest()
        val old = displayBitmap
        val next = ImageCropRenderer.applyMirrorRotate(source, scaleX, rotation)
        displayBitmap = next
        // The guards keep the source and the newly returned bitmap alive even if the renderer
        // hands back one of them.
        if (old != null && old !== source && old !== next && !old.isRecycled) {
            old.recycle()
        }
        val bmp = displayBitmap ?: return
        val target = binding.cropImage
        target.setImageBitmap(bmp)
        binding.blurFg.setImageBitmap(bmp)
        layoutStage(bmp)
        updateClippingFrame(resetRequested = resetRect)
        // Passing the current mode leaves changed false, so the frame is not reset, but full mode
        // still restarts the blur from the new bitmap.
        setFillMode(isFull)
    }

    /**
     * On the first call a saved crop is restored only in crop mode; with no saved crop, or later
     * when reset is requested, the overlay is reset after its next layout pass.
     */
    private fun updateClippingFrame(resetRequested: Boolean) {
        if (!didSetupInitialClipping) {
            didSetupInitialClipping = true
            if (!isFull) {
                if (request.hasCrop()) {
                    restoreInitialClippingFrame()
                    return
                }
                binding.cropOverlay.post { binding.cropOverlay.resetRect() }
            }
        } else if (resetRequested) {
            binding.cropOverlay.post { binding.cropOverlay.resetRect() }
        }
    }

    /**
     * Runs after the overlay is laid out, fits the saved fractions to the target aspect and the
     * bitmap size, and stores them back into the request; for example x 0.1 and width 0.5 on an
     * 800px overlay give left 80 and right 480.
     */
    private fun restoreInitialClippingFrame() {
        binding.cropOverlay.post {
            val bitmap = displayBitmap ?: return@post
            val saved = request.cropInfo
            val normalized = CropGeometry.normalizedForAspect(
                saved,
                bitmap.width,
                bitmap.height,
                request.aspectWidth,
                request.aspectHeight
            )
            request.cropInfo = normalized
            val width = binding.cropOverlay.width.toFloat()
            val height = binding.cropOverlay.height.toFloat()
            binding.cropOverlay.setRect(
                RectF(
                    normalized.x * width,
                    normalized.y * height,
                    (normalized.x + normalized.width) * width,
                    (normalized.y + normalized.height) * height
                )
            )
        }
    }

    /**
     * 舞台区域：除左右 20dp 留白外尽量填满，底部预留操作栏空间；
     * 图像等比缩放后在舞台安全区内水平居中，上方留出 40dp 的间距。
     */
    private fun layoutStage(bmp: Bitmap) {
        val stageW = binding.cropStage.width
        val stageH = binding.cropStage.height
        // Before layout both sizes are zero and nothing is changed.
        if (stageW == 0 || stageH == 0) return
        val density = resources.displayMetrics.density
        val hPad = (20 * density).toInt()
        val vGap = 40 * density
        val safeW = stageW - hPad
        // 170dp of height is held back for the bottom controls.
        val safeH = stageH - (170 * density).toInt()
        var vw = safeW.toFloat()
        var vh = vw * bmp.height / bmp.width
        // The image first takes the full safe width and shrinks only if too tall: at density 2 on
        // a 1080x1920 stage, safeW is 1040 and safeH is 1580, so a 1000x2000 bitmap becomes
        // 790x1580 with a topMargin of 80.
        if (vh > safeH) {
            vh = safeH.toFloat()
            vw = vh * bmp.width / bmp.height
        }
        val w = vw.toInt()
        val h = vh.toInt()
        binding.cropImage.updateLayoutParams<FrameLayout.LayoutParams> {
            width = w; height = h
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = ((safeH - vh) / 2 + vGap).toInt().coerceAtLeast(0)
        }
        // The overlay gets exactly the image's box, so overlay pixels divided by overlay size
        // equal fractions of the display bitmap, which confirm relies on.
        binding.cropOverlay.updateLayoutParams<FrameLayout.LayoutParams> {
            width = w; height = h
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = ((safeH - vh) / 2 + vGap).toInt().coerceAtLeast(0)
        }
        // 整视图模式：blurContainer 按目标比例（无比例时按图像比例）在舞台安全区内等比缩放至内切尺寸。
        val bAspect = if (request.aspectWidth > 0f && request.aspectHeight > 0f)
            request.aspectWidth / request.aspectHeight
        else bmp.width.toFloat() / bmp.height
        // Width-limited if the height this gives still fits: with a 1:1 aspect in the safe area
        // above, the container is 1040x1040 with topMargin (1580 - 1040) / 2 + 80 = 350.
        val safeForFull = if (safeW.toFloat() / bAspect <= safeH) safeW.toFloat() to (safeW.toFloat() / bAspect)
        else (safeH * bAspect) to safeH.toFloat()
        binding.blurContainer.updateLayoutParams<FrameLayout.LayoutParams> {
            width = safeForFull.first.toInt()
            height = safeForFull.second.toInt()
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = ((safeH - safeForFull.second) / 2 + vGap).toInt().coerceAtLeast(0)
        }
    }

    private fun setFillMode(on: Boolean) {
        // The frame is reset only when the user actually leaves full mode, not when rebuildDisplay
        // reapplies the same mode.
        val changed = isFull != on
        isFull = on
        binding.btnFill.setImageResource(
            if (on) R.drawable.ic_crop_fill_sel else R.drawable.ic_crop_fill_nor
        )
        binding.cropImage.visibility = if (on) View.GONE else View.VISIBLE
        binding.cropOverlay.visibility = if (on) View.GONE else View.VISIBLE
        binding.blurContainer.visibility = if (on) View.VISIBLE else View.GONE
        if (changed && !on) binding.cropOverlay.resetRect()
        if (on) {
            val bmp = displayBitmap ?: return
            startBlur(bmp)
        } else {
            invalidateBlurRequest()
        }
    }

    private fun startBlur(source: Bitmap) {
        invalidateBlurRequest()
        // The worker blurs a private copy, so the display bitmap can be recycled on the UI thread
        // meanwhile; if copying fails, no blur is started.
        val copy = runCatching { source.copy(Bitmap.Config.ARGB_8888, false) }.getOrNull() ?: return
        val generation = blurRequests.begin()
        val thread = Thread {
            // If blurring fails, the unblurred copy is used as the background.
            val blurred = runCatching { ImageCropRenderer.blurred(copy) }.getOrDefault(copy)
            if (blurred !== copy && !copy.isRecycled) copy.recycle()
            runOnUiThread {
                // The result is shown only if no newer request superseded it, full mode is still
                // on and the activity is alive; in every other case it is recycled.
                if (blurRequests.isCurrent(generation) && isFull && !isFinishing && !isDestroyed) {
                    replaceBlurBitmap(blurred)
                } else if (!blurred.isRecycled) {
                    blurred.recycle()
                }
                // The field is cleared only when it still belongs to this generation, so a newer
                // thread's reference survives.
                if (blurRequests.isCurrent(generation)) blurThread = null
            }
        }
        thread.name = "image-crop-blur-$generation"
        blurThread = thread
        thread.start()
    }

    private fun invalidateBlurRequest() {
        // Advancing the generation makes any in-flight result be discarded when it arrives.
        blurRequests.invalidate()
        blurThread?.interrupt()
        blurThread = null
        replaceBlurBitmap(null)
    }

    private fun replaceBlurBitmap(nextBitmap: Bitmap?) {
        val oldBitmap = blurBitmap
        blurBitmap = nextBitmap
        // The view is switched to the new bitmap before the old one is recycled, so it never draws
        // a recycled bitmap.
        binding.blurBg.setImageBitmap(nextBitmap)
        if (oldBitmap != null && oldBitmap !== nextBitmap && !oldBitmap.isRecycled) {
            oldBitmap.recycle()
        }
    }

    private fun confirm() {
        val bmp = displayBitmap ?: return
        val max = TemplateImageSizeConfig.getMaxEdge(this)
        val outPath = EditorTemporaryFiles.createFile(this, "image_crop", "jpg").absolutePath

        val info = VideoEditCropInfoModel().also {
            it.isFull = isFull
            it.rotation = rotation
            it.scaleX = if (scaleX < 0f) -1f else 1f
        }
        val result: Bitmap = if (isFull) {
            // 整视图：按目标比例合成输出
            info.width = 1f
            info.height = 1f
            ImageCropRenderer.composeFullFill(bmp, request.aspectWidth, request.aspectHeight, max)
        } else {
            // 按裁剪框在视图中的位置归一化输出
            val r = binding.cropOverlay.clippingRect
            val vw = binding.cropOverlay.width.toFloat()
            val vh = binding.cropOverlay.height.toFloat()
            // With an unmeasured overlay confirm does nothing and the activity stays open.
            if (vw <= 0f || vh <= 0f) return
            // Pixel edges become fractions: a left edge of 100 on an 800px overlay gives x 0.125.
            info.x = r.left / vw; info.y = r.top / vh
            info.width = r.width() / vw; info.height = r.height() / vh
            val nc = CropGeometry.clamp(info)
            info.x = nc.x; info.y = nc.y; info.width = nc.width; info.height = nc.height
            val cropped = ImageCropRenderer.cropNormalized(bmp, info.x, info.y, info.width, info.height)
            val s = if (cropped.width > max || cropped.height > max) {
                // The longer side is scaled down to max: a 3000x2000 crop with max 2048 gives
                // ratio 0.683 and a 2048x1365 bitmap.
                val ratio = max.toFloat() / maxOf(cropped.width, cropped.height)
                val scaled = Bitmap.createScaledBitmap(
                    cropped,
                    (cropped.width * ratio).toInt(),
                    (cropped.height * ratio).toInt(),
                    true
                )
                if (scaled !== cropped && !cropped.isRecycled) cropped.recycle()
                scaled
            } else cropped
            s
        }

        // Read before the bitmap is recycled below.
        val resultWidth = result.width
        val resultHeight = result.height

        val saved = ImageCropRenderer.save(result, outPath)
        if (!result.isRecycled) result.recycle()
        // The bitmap is recycled whether or not saving worked; on failure the activity closes
        // without a result.
        if (!saved) { finish(); return }

        val cropResult = CropResult(request.slotKey, request.sourcePath, outPath, info)
        val data = Intent().putExtra("crop_result", Gson().toJson(cropResult))
        // Album mode repeats the output as extra keys, the edit state twice, a file Uri and the
        // saved pixel size.
        if (intent.getBooleanExtra(EXTRA_ALBUM_MODE, false)) {
            val slotState = SlotEditState.fromCropResult(null, cropResult)
            data.putExtra("edited_image_path", outPath)
                .putExtra("edited_image_source", request.sourcePath)
                .putExtra("edited_image_state", Gson().toJson(slotState))
                .putExtra("output", Uri.fromFile(File(outPath)))
                .putExtra("customExtraData", Gson().toJson(slotState))
                .putExtra("com.yalantis.ucrop.ImageWidth", resultWidth)
                .putExtra("com.yalantis.ucrop.ImageHeight", resultHeight)
        }
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onDestroy() {
        invalidateBlurRequest()
        // The display bitmap is recycled only when it is a different object from the source, so
        // the source is not recycled twice.
        displayBitmap?.takeIf { it !== sourceBitmap && !it.isRecycled }?.recycle()
        sourceBitmap?.takeIf { !it.isRecycled }?.recycle()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_ALBUM_MODE = "album_mode"

        /**
         * Uses a fixed request code; startFromAlbum lets the caller choose one.
         */
        fun start(fragment: androidx.fragment.app.Fragment, request: CropRequest) {
            val intent = Intent(fragment.requireContext(), ImageCropActivity::class.java)
                .putExtra("crop_request", Gson().toJson(request))
            fragment.startActivityForResult(intent, 37121)
        }

        fun startFromAlbum(
            fragment: androidx.fragment.app.Fragment,
            request: CropRequest,
            requestCode: Int,
        ) {
            val intent = Intent(fragment.requireContext(), ImageCropActivity::class.java)
                .putExtra("crop_request", Gson().toJson(request))
                .putExtra(EXTRA_ALBUM_MODE, true)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Returns null when data is null, the extra is missing or its JSON cannot be parsed.
         */
        fun parseResult(data: Intent?): CropResult? {
            val json = data?.getStringExtra("crop_result") ?: return null
            return runCatching { Gson().fromJson(json, CropResult::class.java) }.getOrNull()
        }
    }
}
