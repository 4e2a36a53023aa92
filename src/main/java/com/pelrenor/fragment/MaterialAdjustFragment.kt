/*
 * Lets the user adjust the material slots of the host's edit project in a full-screen dialog,
 * working on a copy that only reaches the project on confirm. onCreate copies the project's slots
 * into workingSlots. EditorInputSourceManager reads and writes that list through lambdas for crop
 * and replace, while trims and thumbnails go through updateWorkingSlot, which records dirty keys.
 * showSlots and refreshPreview redraw the strip and the image or video preview, and generation
 * trackers make late async results drop out. Files created during the session are tracked in
 * temporaryPaths and deleted on cancel, or on confirm when no slot refers to them.
 */
package com.pelrenor.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.FragmentMaterialAdjustBinding
import com.pelrenor.activity.editor.EditorHost
import com.pelrenor.adapter.MaterialSlotAdapter
import com.pelrenor.callback.ItemCallBack
import com.pelrenor.crop.CropGeometry
import com.pelrenor.crop.VideoMetadata
import kotlin.jvm.internal.Ref
import com.pelrenor.editor.EditorInputSourceManager
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.editor.model.deepCopySlots
import com.pelrenor.editor.model.mergeAdjustedSlots
import com.pelrenor.util.MediaPermissionRequester
import com.pelrenor.util.applyBottomInsetPadding
import com.pelrenor.util.applyTopBarInset
import com.pelrenor.view.MaterialSlotSpacing
import com.pelrenor.view.VideoPreviewController
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MaterialAdjustFragment : DialogFragment() {

    internal lateinit var binding: FragmentMaterialAdjustBinding
    private lateinit var slotAdapter: MaterialSlotAdapter
    /**
     * Edits land only in this list, which comes from deepCopySlots of the project's slots; the
     * project is written only in confirmAndClose through mergeAdjustedSlots. The list is mutated
     * in place and never reassigned, so the manager's lambdas always see current contents.
     */
    private lateinit var workingSlots: MutableList<VideoEditTemplateInputSlotModel>
    /**
     * Derived paths the project already had when the dialog opened; showSlots only adds paths
     * outside this set to temporaryPaths.
     */
    private lateinit var originalDerivedPaths: Set<String>

    private val mediaPermissionRequester = MediaPermissionRequester(this)
    internal var previewController: VideoPreviewController? = null
    private var previewJob: Job? = null
    private var thumbnailJob: Job? = null

    private var projectFrameRate = 25
    private var sceneIdentifier: String? = null
    /**
     * An empty key means no slot is selected; showSlots replaces an unknown key with the first
     * visible slot.
     */
    internal var selectedSlotKey = ""
    /**
     * Scene-filtered subset of workingSlots; adapter positions index into this list, not into
     * workingSlots.
     */
    private var visibleSlots: List<VideoEditTemplateInputSlotModel> = emptyList()
    /**
     * Keys of slots edited in this session; confirm merges only these. A linked set keeps
     * insertion order and drops duplicates.
     */
    private val dirtySlotKeys = linkedSetOf<String>()
    /**
     * Files created during this session; saved in instance state so a recreated dialog still knows
     * which files to delete.
     */
    private val temporaryPaths = linkedSetOf<String>()
    /**
     * Metadata is paired with the slot key it was loaded for; commitVideoRange uses it only while
     * that key is still selected.
     */
    internal var selectedVideoMetadata: VideoMetadata? = null
    internal var selectedVideoMetadataSlotKey: String? = null
    /**
     * One named thread, so thumbnail renders run one at a time off the main thread; closed in
     * onDestroy.
     */
    private val thumbnailDispatcher = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "material-adjust-thumbnail")
    }.asCoroutineDispatcher()
    /**
     * Each begin() starts a new generation, and callbacks holding an older one stop at isCurrent.
     */
    internal val previewRequests = MaterialPreviewRequestTracker()
    private val thumbnailRequests = MaterialThumbnailRequestTracker()
    /**
     * Set once the dialog has closed through confirm or cancel; it blocks a second close and makes
     * a restored instance dismiss at once.
     */
    private var committed = false

    private lateinit var inputSourceManager: EditorInputSourceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Lam_Dialog_FullScreen)
        // A blank scene identifier is treated the same as none.
        sceneIdentifier = arguments?.getString(ARG_SCENE_IDENTIFIER)?.takeIf(String::isNotBlank)
        // A saved selection wins over the initial argument; with neither the key is empty.
        selectedSlotKey = savedInstanceState?.getString(STATE_SELECTED_SLOT_KEY)
            ?: arguments?.getString(ARG_INITIAL_SLOT_KEY).orEmpty()
        savedInstanceState?.getStringArrayList(STATE_TEMPORARY_PATHS)?.let(temporaryPaths::addAll)
        committed = savedInstanceState?.getBoolean(STATE_COMMITTED) == true
        // A restored, already committed instance dismisses without building workingSlots or the
        // manager, so later code checks isInitialized first.
        if (committed) {
            dismissAllowingStateLoss()
            return
        }

        val project = (activity as? EditorHost)?.requireEditProject()
        // With no host project nothing can be edited; setting committed also makes onDestroy skip
        // temporary-file cleanup.
        if (project == null) {
            committed = true
            dismissAllowingStateLoss()
            return
        }
        originalDerivedPaths = MaterialAdjustModel.derivedPaths(project.materialSlots)
        projectFrameRate = project.sceneGroupFpsRate
        workingSlots = project.materialSlots.deepCopySlots()
        // The manager gets accessors instead of the list: it reads slots, writes back through
        // replaceWorkingSlots and reports changes through onWorkingProjectChanged.
        inputSourceManager = EditorInputSourceManager(
            this,
            { workingSlots },
            ::visibleWorkingSlots,
            { projectFrameRate },
            ::replaceWorkingSlots,
            ::onWorkingProjectChanged
        )
        // Restored from the same bundle that onSaveInstanceState passes to saveState.
        inputSourceManager.restoreState(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMaterialAdjustBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTopBarInset(binding.adjustTopBar, 44)
        applyBottomInsetPadding(binding.adjustSlots)
        binding.adjustCancel.setOnClickListener { cancelAndClose() }
        binding.adjustConfirm.setOnClickListener { confirmAndClose() }
        binding.adjustCrop.setOnClickListener { launchCropForSelectedSlot() }
        binding.adjustReplace.setOnClickListener { requestReplacement() }
        // Only the release of a drag commits a range; intermediate moves are ignored here.
        binding.adjustTimeline.onRangeChange = { begin, end, released ->
            if (released) commitVideoRange(begin, end)
        }
        slotAdapter = MaterialSlotAdapter(
            requireActivity(),
            ItemCallBack(::selectSlot),
            { _, _, _ -> },
            MaterialSourceModel::aspect
        )
        binding.adjustSlots.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Converts the dp margin to pixels and truncates it, e.g. 10 dp at density 2.75 gives 27
        // px.
        val spacing = (ITEM_MARGIN_DP * resources.displayMetrics.density).toInt()
        binding.adjustSlots.addItemDecoration(MaterialSlotSpacing(spacing, 1))
        binding.adjustSlots.adapter = slotAdapter
        // Skipped when onCreate dismissed early and never built workingSlots.
        if (::workingSlots.isInitialized) showSlots(workingSlots)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(STATE_SELECTED_SLOT_KEY, selectedSlotKey)
        outState.putBoolean(STATE_COMMITTED, committed)
        // Copied into an ArrayList because the Bundle API takes one.
        outState.putStringArrayList(STATE_TEMPORARY_PATHS, ArrayList(temporaryPaths))
        if (::inputSourceManager.isInitialized) {
            inputSourceManager.saveState(outState)
        }
        super.onSaveInstanceState(outState)
    }

    @Deprecated("公共相册选择器仍通过 onActivityResult 返回")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The manager exists only when onCreate got past its early returns.
        if (::inputSourceManager.isInitialized) {
            inputSourceManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showSlots(slots: List<VideoEditTemplateInputSlotModel>) {
        val derivedPaths = MaterialAdjustModel.derivedPaths(slots)
        // Only paths new since opening count as temporary, e.g. original {a} and current {a, b}
        // adds b; the set ignores repeats on later calls.
        temporaryPaths.addAll(derivedPaths - originalDerivedPaths)
        visibleSlots = MaterialAdjustModel.visibleSlots(slots, sceneIdentifier)
        // The selection survives only while still visible; otherwise it moves to the first visible
        // slot, or to an empty key on an empty list, which leads to clearPreview.
        if (visibleSlots.none { it.mapKey == selectedSlotKey }) {
            selectedSlotKey = visibleSlots.firstOrNull()?.mapKey.orEmpty()
        }
        slotAdapter.setData(visibleSlots, selectedSlotKey)
        val selectedIndex = selectedIndex()
        if (selectedIndex >= 0) {
            // Posted so the scroll runs after the adapter's new data is laid out.
            binding.adjustSlots.post { binding.adjustSlots.scrollToPosition(selectedIndex) }
            refreshPreview()
        } else {
            clearPreview()
        }
    }

    private fun selectSlot(position: Int) {
        // Stale positions and taps on the current slot are ignored, so the preview is not rebuilt
        // needlessly.
        val slot = visibleSlots.getOrNull(position) ?: return
        if (slot.mapKey == selectedSlotKey) return
        // An in-flight thumbnail for the previous slot is discarded when it finishes.
        thumbnailRequests.invalidate()
        selectedSlotKey = slot.mapKey
        slotAdapter.selectSlot(selectedSlotKey)
        binding.adjustSlots.smoothScrollToPosition(position)
        refreshPreview()
    }

    private fun refreshPreview() {
        val slot = selectedSlot() ?: return clearPreview()
        val preview = MaterialAdjustModel.preview(slot)
        // The generation is taken before any async step, so older layout callbacks and jobs see
        // they are stale and stop.
        val generation = previewRequests.begin()
        previewJob?.cancel()
        releaseVideoPreview()
        // Cleared so a trim made before the new video's metadata loads passes null metadata.
        selectedVideoMetadata = null
        selectedVideoMetadataSlotKey = null
        Glide.with(this).clear(binding.adjustImage)
        binding.adjustImage.setImageDrawable(null)
        binding.adjustImage.isGone = true
        binding.adjustVideo.isGone = true
        // With no path both views stay hidden and the timeline is emptied.
        if (preview.path.isNullOrBlank()) {
            binding.adjustTimeline.configureImage(null)
            return
        }
        // The callback may run after a later layout pass, so it checks that this refresh is still
        // current and the view still exists.
        layoutPreviewBox(preview.aspectWidth, preview.aspectHeight) {
            if (!previewRequests.isCurrent(generation) || view == null) return@layoutPreviewBox
            if (preview.isVideo) {
                binding.adjustVideo.isVisible = true
                configureVideoPreview(slot, preview, generation)
            } else {
                binding.adjustImage.isVisible = true
                Glide.with(this)
                    .load(preview.path)
                    .signature(ObjectKey(File(preview.path).lastModified()))
                    .into(binding.adjustImage)
                val path = preview.path
                configureImageTimeline(path, generation)
            }
        }
    }

    private fun configureVideoPreview(
        slot: VideoEditTemplateInputSlotModel,
        preview: MaterialAdjustPreview,
        generation: Int
    ) {
        val path = preview.path ?: return
        val context = requireContext().applicationContext
        // Tied to the view lifecycle, so the job is cancelled when the view is destroyed.
        previewJob = viewLifecycleOwner.lifecycleScope.launch {
            loadVideoPreview(preview, generation, slot, path, context)
        }
    }

    private fun configureImageTimeline(path: String, generation: Int) {
        val context = requireContext().applicationContext
        previewJob = viewLifecycleOwner.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                decodeImageTimelineBitmap(context, path)
            }
            // A bitmap nobody will show is recycled instead of handed to the timeline.
            if (previewRequests.isCurrent(generation) && view != null) {
                binding.adjustTimeline.configureImage(bitmap)
            } else {
                bitmap?.recycle()
            }
        }
    }

    private fun commitVideoRange(beginSeconds: Double, endSeconds: Double) {
        val slot = workingSlot(selectedSlotKey) ?: return
        // Metadata loaded for a different slot is never applied; null is passed instead.
        val metadata = selectedVideoMetadata?.takeIf { selectedVideoMetadataSlotKey == selectedSlotKey }
        val updated = MaterialAdjustModel.withVideoRange(
            slot,
            beginSeconds,
            endSeconds,
            metadata,
            projectFrameRate
        ) ?: return
        // Only when the slot was replaced (which also marks it dirty) does the player jump to the
        // new range and the thumbnail re-render.
        if (updateWorkingSlot(updated)) {
            previewController?.updateRange(beginSeconds, endSeconds, true)
            renderSlotThumbnail(updated)
        }
    }

    private fun renderSlotThumbnail(slot: VideoEditTemplateInputSlotModel) {
        // A null ticket means no render is needed; the ticket carries the slot key checked later.
        val ticket = thumbnailRequests.begin(slot) ?: return
        // Slots without video material or crop info get no thumbnail.
        val material = MaterialAdjustModel.videoMaterial(slot) ?: return
        val cropInfo = material.cropInfo ?: return
        val crop = CropGeometry.copyOf(cropInfo) ?: return
        val context = requireContext().applicationContext
        // The previous render is cancelled; its finally block deletes any file it had created.
        thumbnailJob?.cancel()
        thumbnailJob = viewLifecycleOwner.lifecycleScope.launch {
            // Rendered file is deleted at the end unless the working slot took it over.
            val createdThumbnail = Ref.ObjectRef<String?>()
            try {
                val rendered = withContext(thumbnailDispatcher) {
                    // The path is recorded as soon as the file exists, so the finally block
                    // deletes it if the job is cancelled.
                    renderSlotThumbnailImage(material, context, ticket, crop, createdThumbnail)
                } ?: return@launch
                val (metadata, path) = rendered
                if (!isActive) return@launch
                // The slot is re-read because it may have changed during rendering; a stale ticket
                // drops the result.
                val currentSlot = workingSlot(ticket.slotKey) ?: return@launch
                if (!thumbnailRequests.isCurrent(ticket, currentSlot)) return@launch
                val updated = MaterialAdjustModel.withVideoPreviewCache(
                    currentSlot,
                    ticket,
                    metadata,
                    path
                ) ?: return@launch
                // Once the slot holds the path, it joins temporaryPaths and clearing the ref stops
                // finally from deleting a file now in use.
                if (updateWorkingSlot(updated)) {
                    if (!path.isNullOrBlank()) temporaryPaths += path
                    createdThumbnail.element = null
                }
            } finally {
                deleteThumbnail(createdThumbnail.element)
            }
        }
    }

    private fun launchCropForSelectedSlot() {
        val slot = selectedSlot() ?: return
        // A slot without user media has nothing to crop, so the button opens replacement instead.
        if (!slot.hasUserMedia) return requestReplacement()
        thumbnailRequests.invalidate()
        inputSourceManager.editMedia(slot.mapKey)
    }

    private fun requestReplacement() {
        // Checked before asking for permission, then re-read after the grant because the selection
        // may change meanwhile.
        selectedSlot() ?: return
        mediaPermissionRequester.runWithPermission {
            val slot = selectedSlot() ?: return@runWithPermission
            thumbnailRequests.invalidate()
            previewController?.pause()
            inputSourceManager.replaceMedia(slot.mapKey, slot.sceneIdentifier)
        }
    }

    /**
     * Uses the stage at once when it has a size or no layout is pending; otherwise waits for one
     * layout pass. applyPreviewBoxLayout returns without calling onReady when the stage has no
     * size.
     */
    private fun layoutPreviewBox(aspectWidth: Float, aspectHeight: Float, onReady: () -> Unit) {
        if (binding.adjustPreviewStage.width > 0 && binding.adjustPreviewStage.height > 0) {
            applyPreviewBoxLayout(this, aspectWidth, aspectHeight, onReady)
        } else if (ViewCompat.isLaidOut(binding.adjustPreviewStage) && !binding.adjustPreviewStage.isLayoutRequested) {
            applyPreviewBoxLayout(this, aspectWidth, aspectHeight, onReady)
        } else {
            binding.adjustPreviewStage.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so the listener runs only once.
                    v.removeOnLayoutChangeListener(this)
                    applyPreviewBoxLayout(this@MaterialAdjustFragment, aspectWidth, aspectHeight, onReady)
                }
            })
        }
    }

    private fun clearPreview() {
        // Starting a generation makes pending preview callbacks drop out.
        previewRequests.begin()
        previewJob?.cancel()
        releaseVideoPreview()
        Glide.with(this).clear(binding.adjustImage)
        binding.adjustImage.isGone = true
        binding.adjustVideo.isGone = true
        binding.adjustTimeline.configureImage(null)
    }

    internal fun releaseVideoPreview() {
        previewController?.release()
        previewController = null
    }

    private fun confirmAndClose() {
        if (committed) return
        thumbnailRequests.invalidate()
        // With no edits the dialog simply closes; the project is not touched.
        if (dirtySlotKeys.isEmpty()) {
            committed = true
            dismissAllowingStateLoss()
            return
        }
        val host = activity as? EditorHost ?: return
        // Filtering keeps the workingSlots order.
        val adjustedSlots = workingSlots.filter { it.mapKey in dirtySlotKeys }
        val project = host.requireEditProject()
        // When there is no host or the merge changes nothing, the dialog stays open and committed
        // stays false.
        if (project != null && project.mergeAdjustedSlots(adjustedSlots) > 0) {
            host.onProjectChanged()
            // The parent fragment manager receives the keys of the merged slots under the commit
            // result key.
            parentFragmentManager.setFragmentResult(
                RESULT_ADJUSTMENT_COMMITTED,
                bundleOf(RESULT_CHANGED_SLOT_KEYS to ArrayList(adjustedSlots.map { it.mapKey }))
            )
            // Runs before closing: temporary files still referenced by working slots are kept, all
            // others are deleted.
            cleanupUnusedTemporaryPaths()
            committed = true
            dismissAllowingStateLoss()
        }
    }

    private fun cancelAndClose() {
        if (committed) return
        committed = true
        thumbnailRequests.invalidate()
        // The project never sees the working slots on cancel, so every file created in the session
        // is deleted, including referenced ones.
        cleanupTemporaryPaths(temporaryPaths)
        temporaryPaths.clear()
        dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Back press and outside taps close through the same path, and committed blocks a second
        // cleanup.
        cancelAndClose()
        super.onCancel(dialog)
    }

    override fun onPause() {
        // The video pauses while the fragment is paused and resumes in onResume.
        previewController?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        previewController?.resume()
    }

    override fun onDestroyView() {
        // Both trackers move on and jobs are cancelled before the binding goes away, so no late
        // callback touches the old view.
        previewRequests.begin()
        thumbnailRequests.invalidate()
        previewJob?.cancel()
        thumbnailJob?.cancel()
        releaseVideoPreview()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Deletes only when the activity is finishing; on recreation the paths go through saved
        // state to the new instance instead.
        if (!committed && activity?.isFinishing == true) {
            cleanupTemporaryPaths(temporaryPaths)
            temporaryPaths.clear()
        }
        // Closing the dispatcher shuts down its executor thread.
        thumbnailDispatcher.close()
        super.onDestroy()
    }

    private fun selectedSlot(): VideoEditTemplateInputSlotModel? {
        // Searches visible slots, so a selected key outside the current scene yields null.
        return visibleSlots.firstOrNull { it.mapKey == selectedSlotKey }
    }

    internal fun workingSlot(slotKey: String): VideoEditTemplateInputSlotModel? {
        return workingSlots.firstOrNull { it.mapKey == slotKey }
    }

    internal fun visibleWorkingSlots(): List<VideoEditTemplateInputSlotModel> {
        return MaterialAdjustModel.visibleSlots(workingSlots, sceneIdentifier)
    }

    internal fun replaceWorkingSlots(updatedSlots: List<VideoEditTemplateInputSlotModel>) {
        // Replaces entries by key in place; unknown keys are ignored, and no slot is added or
        // removed, so order is kept.
        val byKey = updatedSlots.associateBy { it.mapKey }
        workingSlots.indices.forEach { index ->
            byKey[workingSlots[index].mapKey]?.let { workingSlots[index] = it }
        }
    }

    internal fun onWorkingProjectChanged() {
        // Manager changes are counted against the current selection; before the adapter exists
        // only the dirty key is recorded.
        if (selectedSlotKey.isNotEmpty()) dirtySlotKeys += selectedSlotKey
        if (!::slotAdapter.isInitialized) return
        thumbnailRequests.invalidate()
        showSlots(workingSlots)
    }

    private fun updateWorkingSlot(updated: VideoEditTemplateInputSlotModel): Boolean {
        val index = workingSlots.indexOfFirst { it.mapKey == updated.mapKey }
        if (index < 0) return false
        // The visible list and the adapter receive this same stored instance, so all three stay in
        // step.
        workingSlots[index] = listOf(updated).deepCopySlots().single()
        dirtySlotKeys += updated.mapKey
        val visibleIndex = visibleSlots.indexOfFirst { it.mapKey == updated.mapKey }
        if (visibleIndex >= 0) {
            // A new list is built rather than mutating the one the adapter was given.
            visibleSlots = visibleSlots.toMutableList().also { it[visibleIndex] = workingSlots[index] }
            if (::slotAdapter.isInitialized) {
                slotAdapter.updateSlot(workingSlots[index])
            }
        }
        return true
    }

    private fun updateWorkingSlotAndPreview(updated: VideoEditTemplateInputSlotModel): Boolean {
        // Same as updateWorkingSlot, but redraws the preview on success; false for an unknown key.
        if (!updateWorkingSlot(updated)) return false
        refreshPreview()
        return true
    }

    private fun selectedIndex(): Int {
        return visibleSlots.indexOfFirst { it.mapKey == selectedSlotKey }
    }

    private fun deleteThumbnail(path: String?) {
        if (path.isNullOrBlank()) return
        // Deletion failures are ignored.
        runCatching { File(path).delete() }
    }

    private fun cleanupUnusedTemporaryPaths() {
        val usedPaths = MaterialAdjustModel.derivedPaths(workingSlots)
        // Clearing afterwards keeps cancel or destroy from deleting files the project now uses.
        cleanupTemporaryPaths(temporaryPaths.filter { it !in usedPaths })
        temporaryPaths.clear()
    }

    private fun cleanupTemporaryPaths(paths: Iterable<String>) {
        // Each delete runs on its own, so one failure does not stop the rest.
        paths.forEach { runCatching { File(it).delete() } }
    }

    companion object {
        const val RESULT_ADJUSTMENT_COMMITTED = "material_adjustment_committed"
        const val RESULT_CHANGED_SLOT_KEYS = "material_adjustment_changed_slot_keys"

        private const val TAG = "material_adjust"
        private const val ARG_INITIAL_SLOT_KEY = "initial_slot_key"
        private const val ARG_SCENE_IDENTIFIER = "scene_identifier"
        private const val STATE_SELECTED_SLOT_KEY = "selected_slot_key"
        private const val STATE_TEMPORARY_PATHS = "temporary_paths"
        private const val STATE_COMMITTED = "committed"
        private const val ITEM_MARGIN_DP = 10

        fun show(
            fragmentManager: FragmentManager,
            initialSlotKey: String,
            sceneIdentifier: String? = null
        ) {
            // The tag check prevents a second dialog while one is present.
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            MaterialAdjustFragment().apply {
                arguments = bundleOf(
                    ARG_INITIAL_SLOT_KEY to initialSlotKey,
                    ARG_SCENE_IDENTIFIER to sceneIdentifier
                )
            }.show(fragmentManager, TAG)
        }
    }
}

/**
 * Fits the preview box inside the stage minus 40 dp across and 24 dp down, keeping the aspect
 * ratio; a missing ratio gives a square. E.g. a 1080x1500 stage at density 3 gives a 960x1428
 * limit; ratio 0.5625 gives height 1706.67, above 1428, so the box becomes 803x1428.
 */
private fun applyPreviewBoxLayout(
    fragment: MaterialAdjustFragment,
    aspectWidth: Float,
    aspectHeight: Float,
    onReady: () -> Unit
) {
    with(fragment) {
        val stageWidth = binding.adjustPreviewStage.width
        val stageHeight = binding.adjustPreviewStage.height
        if (stageWidth <= 0 || stageHeight <= 0) return
        val density = resources.displayMetrics.density
        val maxWidth = stageWidth - (40 * density).toInt()
        val maxHeight = stageHeight - (24 * density).toInt()
        val aspectRatio = if (aspectWidth > 0f && aspectHeight > 0f) aspectWidth / aspectHeight else 1f
        var boxWidth = maxWidth.toFloat()
        var boxHeight = boxWidth / aspectRatio
        if (boxHeight > maxHeight) {
            boxHeight = maxHeight.toFloat()
            boxWidth = boxHeight * aspectRatio
        }
        binding.adjustPreviewBox.updateLayoutParams<FrameLayout.LayoutParams> {
            // At least one pixel, because the limits go negative on a stage smaller than the
            // margins.
            width = boxWidth.toInt().coerceAtLeast(1)
            height = boxHeight.toInt().coerceAtLeast(1)
            gravity = Gravity.CENTER
        }
        // Setting layout params normally requests a layout, so onReady usually waits for the next
        // pass, where the box has its new size.
        if (ViewCompat.isLaidOut(binding.adjustPreviewBox) && !binding.adjustPreviewBox.isLayoutRequested) {
            onReady()
        } else {
            binding.adjustPreviewBox.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, or0: Int, or1: Int, or2: Int, or3: Int) {
                    v.removeOnLayoutChangeListener(this)
                    onReady()
                }
            })
        }
    }
}
