/*
 * Reads metadata for the selected video slot, sets up the adjustment timeline from its crop and
 * duration limits, and then swaps in a new preview controller. After the IO read, and before any
 * toast, the request generation is checked again. A stale load therefore leaves a newer selection
 * alone.
 */
package com.pelrenor.fragment

import android.content.Context

import com.evlevia.videoAlbum.R
import com.pelrenor.util.ToastUtils

import com.pelrenor.crop.VideoMetadataReader
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.view.VideoPreviewController

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 为选中的视频素材读取元数据并创建预览控制器。
internal suspend fun MaterialAdjustFragment.loadVideoPreview(
    preview: MaterialAdjustPreview,
    requestGeneration: Int,
    slot: VideoEditTemplateInputSlotModel,
    path: String,
    appContext: Context?,
) {
    // Metadata already cached on the preview skips the disk read. A null read shows the
    // invalid-source toast and ends the load.
    val videoMetadata = preview.videoMetadata
        ?: withContext(Dispatchers.IO) {
            VideoMetadataReader.read(appContext!!, path)
        }
        ?: return showInputSourceInvalid(requestGeneration)

    // The IO suspend may outlive the request, the slot selection or the view. If any has changed,
    // the load stops without a message.
    if (!previewRequests.isCurrent(requestGeneration) ||
        selectedSlotKey != slot.mapKey ||
        view == null
    ) {
        return
    }

    val model = workingSlot(slot.mapKey) ?: return
    val crop = MaterialAdjustModel.cropForPreview(model, videoMetadata)
    // Metadata duration is in milliseconds, so 12500 ms becomes 12.5 seconds.
    val originDuration = videoMetadata.durationMs / 1000.0
    val selectedVideoDuration = crop?.let { it.endTime - it.beginTime }?.takeIf { it > 0.0 }

    // 使用预览时长限制和素材长度计算片段范围。
    val maxSelectionDuration = when {
        // A positive preview limit wins, then a positive crop length, each capped by the source
        // length. For example, a limit of 5 on a 12.5 s clip gives 5.
        preview.maxDurationSec > 0.0 -> min(preview.maxDurationSec, originDuration)
        selectedVideoDuration != null -> min(selectedVideoDuration, originDuration)
        else -> originDuration
    }
    val initialStartTime = crop?.beginTime ?: 0.0

    binding.adjustTimeline.configureVideo(
        path,
        originDuration,
        maxSelectionDuration,
        initialStartTime,
    )

    // The controller is loaded with the range the timeline reports after configuration, not the
    // values passed in.
    val beginTime = binding.adjustTimeline.beginTime()
    val endTime = binding.adjustTimeline.endTime()
    selectedVideoMetadata = videoMetadata
    selectedVideoMetadataSlotKey = slot.mapKey
    // The previous controller is released before the new one is built and stored at the end.
    releaseVideoPreview()

    val controller = VideoPreviewController(
        requireContext(),
        binding.adjustVideo,
    ) { currentSeconds ->
        binding.adjustTimeline.setCurrentTime(currentSeconds)
    }
    // Playback errors pass through the same generation guard, so a superseded load shows no toast.
    controller.setOnError { showInputSourceInvalid(requestGeneration) }
    controller.load(
        path,
        videoMetadata,
        crop,
        beginTime,
        endTime,
    )
    previewController = controller
}

private fun MaterialAdjustFragment.showInputSourceInvalid(requestGeneration: Int) {
    if (previewRequests.isCurrent(requestGeneration) && view != null) {
        ToastUtils.showToast(requireContext(), getString(R.string.lam_prev_toast_input_source_invalid))
    }
}
