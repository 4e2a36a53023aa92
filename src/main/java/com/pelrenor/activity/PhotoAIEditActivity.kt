/*
 * Reads the slot's aspect ratio, any earlier transform and the image paths from the intent,
 * decodes a background, a foreground and a guide on the IO dispatcher, and gives them to the edit
 * view. The foreground is, in order of preference, an earlier matting passed as the centre image,
 * a new matting of the original, or the original as decoded. On confirm, the view is rendered to a
 * temporary PNG at the default cutout size, any new matting is saved beside it, and the path,
 * original, matting path and view transform go back as the result.
 */
package com.pelrenor.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ActivityPhotoAiEditBinding
import com.pelrenor.App
import com.pelrenor.base.BaseActivity
import com.pelrenor.crop.ImageCropRenderer
import com.pelrenor.editor.EditorTemporaryFiles
import com.pelrenor.selectorbridge.MaterialMediaProcessor
import com.pelrenor.util.ToastUtils
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.ZZLog

/**
 * 抠图编辑：把照片的主体抠出（matting 引擎），在槽位比例的画布上拖动、缩放、旋转，
 * 结果（透明底 PNG、抠图原图与变换）回传给槽位。
 */
class PhotoAIEditActivity : BaseActivity() {
    private lateinit var binding: ActivityPhotoAiEditBinding
    private var originalPath: String = ""
    /**
     * Either the earlier matting's path or the path a fresh matting was saved to; returned as null
     * when neither exists.
     */
    private var mattingPath: String? = null
    // A matting made in this session, written to a file only when the user confirms.
    private var freshMatting: Bitmap? = null
    private var aspectWidth = 1
    /**
     * 1 when the extra is missing or not positive, so an absent aspect becomes 1:1.
     */
    private var aspectHeight = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoAiEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        originalPath = intent.getStringExtra("AI_PHOTO_ORIGINAL").orEmpty()
        aspectWidth = intent.getStringExtra("width").positiveInt()
        aspectHeight = intent.getStringExtra("height").positiveInt()
        binding.photoaieditview.setCanvasAspect(aspectWidth, aspectHeight)
        // When the intent has no earlier transform, the defaults are offset 0, scale 1, angle 0
        // and canvas size 0.
        binding.photoaieditview.setTransform(
            intent.getFloatExtra("AI_CUTOUT_TX", 0f),
            intent.getFloatExtra("AI_CUTOUT_TY", 0f),
            intent.getFloatExtra("AI_CUTOUT_SCALE", 1f),
            intent.getFloatExtra("AI_CUTOUT_ANGLE", 0f),
            intent.getFloatExtra("AI_CUTOUT_CANVAS_WIDTH", 0f),
            intent.getFloatExtra("AI_CUTOUT_CANVAS_HEIGHT", 0f)
        )
        // Another photo is chosen through the slot's replace action, not here.
        binding.photoselect.visibility = View.GONE
        // The button stays disabled until loadImages has shown a foreground, so confirm never runs
        // before then.
        binding.ok.setOnClickListener { confirm() }
        loadImages()
    }

    override fun onDestroy() {
        freshMatting = null
        super.onDestroy()
    }

    private fun loadImages() {
        // Without an original there is nothing to edit or return.
        if (originalPath.isBlank()) {
            finish()
            return
        }
        val centerPath = intent.getStringExtra("AI_PHOTO_CENTER")
        // isClearColorHave: the centre image is an earlier matting; isClearColor: the slot wants
        // the subject cut out.
        val hasMatting = intent.getBooleanExtra("isClearColorHave", false) && !centerPath.isNullOrBlank()
        val wantsMatting = intent.getBooleanExtra("isClearColor", true)
        binding.loadPageInfo.visibility = View.VISIBLE
        binding.ok.isEnabled = false
        lifecycleScope.launch {
            val images = withContext(Dispatchers.IO) {
                runCatching {
                    val context = this@PhotoAIEditActivity
                    // Background and guide are optional: a missing file gives null. 1280 is the
                    // size limit passed to every decode here.
                    val background = intent.getStringExtra("AI_PHOTO_BG")?.takeIf { File(it).isFile }
                        ?.let { ImageCropRenderer.decodeOriented(context, it, 1280) }
                    val guide = intent.getStringExtra("AI_PHOTO_QJ")?.takeIf { File(it).isFile }
                        ?.let { ImageCropRenderer.decodeOriented(context, it, 1280) }
                    val foreground = when {
                        hasMatting -> {
                            mattingPath = centerPath
                            // hasMatting already checked that centerPath is not blank, so the
                            // assertion holds.
                            ImageCropRenderer.decodeOriented(context, centerPath!!, 1280)
                        }
                        // wantsMatting is true when the extra is absent.
                        wantsMatting -> matting(originalPath)
                        else -> ImageCropRenderer.decodeOriented(context, originalPath, 1280)
                    }
                    Triple(background, foreground, guide)
                }.onFailure { ZZLog.d("PhotoAIEditActivity: 图片加载失败 ${it.message}") }.getOrNull()
            }
            // The screen may have closed while decoding ran; its views are then left alone.
            if (isFinishing || isDestroyed) return@launch
            binding.loadPageInfo.visibility = View.GONE
            val foreground = images?.second
            // Only the foreground is required; an exception anywhere in the block also lands here,
            // because images is then null.
            if (foreground == null) {
                ToastUtils.showToast(this@PhotoAIEditActivity, getString(R.string.loading_failed))
                finish()
                return@launch
            }
            binding.photoaieditview.setImages(images.first, foreground, images.third)
            binding.ok.isEnabled = true
        }
    }

    /** Cuts the subject out with the app's matting engine; the photo as it is when that fails. */
    private fun matting(path: String): Bitmap? {
        val decoded = ImageCropRenderer.decodeOriented(this, path, 1280) ?: return null
        // The engine works on the bitmap in place, so it needs a mutable ARGB_8888 copy; if
        // copying fails, the decoded photo is used without matting.
        val mutable = decoded.copy(Bitmap.Config.ARGB_8888, true) ?: return decoded
        if (!App.getInstance().styletransferncnn.mattingRVM(mutable, false)) {
            ZZLog.d("PhotoAIEditActivity: 抠图失败，使用原图")
            return decoded
        }
        // Only a matting made here is kept for confirm to write out; an earlier one loaded from
        // centerPath leaves this null.
        freshMatting = mutable
        return mutable
    }

    private fun confirm() {
        val view = binding.photoaieditview
        // The on-screen size is read on the main thread before the background work and is returned
        // with the transform.
        val canvasWidth = view.width.toFloat()
        val canvasHeight = view.height.toFloat()
        // The output pixel size depends only on the slot aspect, not on the view's size on screen.
        val (outWidth, outHeight) = MaterialMediaProcessor.defaultCutoutCanvasSize(aspectWidth, aspectHeight)
        binding.ok.isEnabled = false
        binding.loadPageInfo.visibility = View.VISIBLE
        lifecycleScope.launch {
            val outputPath = withContext(Dispatchers.IO) {
                runCatching {
                    val output = EditorTemporaryFiles.createFile(this@PhotoAIEditActivity, "cutout", "png")
                    // Output pair as the default cutout writes it: <out>.png and <out>_matting.png.
                    freshMatting?.let { matting ->
                        val file = File(output.parentFile, output.nameWithoutExtension + "_matting.png")
                        // If this save fails, mattingPath keeps its earlier value, which may be
                        // null.
                        if (ImageCropRenderer.save(matting, file.absolutePath, true)) mattingPath = file.absolutePath
                    }
                    // A null render makes the whole block yield null, which leads to the failure
                    // toast.
                    val rendered = view.render(outWidth, outHeight) ?: return@runCatching null
                    val saved = ImageCropRenderer.save(rendered, output.absolutePath, true)
                    // Recycled whether or not the save succeeded.
                    rendered.recycle()
                    // null when the save failed.
                    output.absolutePath.takeIf { saved }
                }.onFailure { ZZLog.d("PhotoAIEditActivity: 保存失败 ${it.message}") }.getOrNull()
            }
            if (isFinishing || isDestroyed) return@launch
            binding.loadPageInfo.visibility = View.GONE
            // Re-enabled on either outcome so a failed save can be retried.
            binding.ok.isEnabled = true
            if (outputPath == null) {
                ToastUtils.showToast(this@PhotoAIEditActivity, getString(R.string.loading_failed))
                return@launch
            }
            setResult(RESULT_OK, Intent().apply {
                putExtra("path", outputPath)
                putExtra("AI_PHOTO_ORIGINAL", originalPath)
                putExtra("AI_MATTING_PATH", mattingPath)
                putExtra("AI_CUTOUT_TX", view.translateX)
                putExtra("AI_CUTOUT_TY", view.translateY)
                putExtra("AI_CUTOUT_SCALE", view.scale)
                putExtra("AI_CUTOUT_ANGLE", view.angle)
                putExtra("AI_CUTOUT_CANVAS_WIDTH", canvasWidth)
                putExtra("AI_CUTOUT_CANVAS_HEIGHT", canvasHeight)
            })
            // Closing only after setResult makes the caller receive these extras.
            finish()
        }
    }

    // "1080.6" gives 1081; anything not positive gives 1.
    private fun String?.positiveInt(): Int = this?.toFloatOrNull()?.roundToInt()?.takeIf { it > 0 } ?: 1
}
