/*
 * Shows the material slots of the host's edit project in a list, with a layout mode taken from the
 * fragment arguments: a horizontal strip for LAYOUT_SHORT and a 4-column grid otherwise. Only in
 * LAYOUT_FREE is the list narrowed to the selected scene. Tapping a slot seeks playback to it,
 * then either adds media behind a permission check or offers edit, replace and adjust actions.
 * EditorInputSourceManager reads and writes the project's slots through the lambdas given in
 * onCreate and reports back through notifyProjectChanged, which tells the host, refreshes the list
 * and reapplies the project to playback. Each refresh waits until the adapter exists, so calls
 * made before onViewCreated do nothing.
 */
package com.pelrenor.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.R
import com.pelrenor.activity.editor.EditorHost
import com.pelrenor.adapter.MaterialSlotAdapter
import com.pelrenor.editor.EditorInputSourceManager
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.editor.model.applyText
import com.pelrenor.util.MediaPermissionRequester
import com.pelrenor.util.UIUtils
import com.pelrenor.view.MaterialSlotSpacing
import com.pelrenor.view.showSlotEditActions

class MaterialSourceFragment : Fragment() {

    private lateinit var editorHost: EditorHost

    private var adapter: MaterialSlotAdapter? = null

    private lateinit var recyclerView: RecyclerView

    private lateinit var inputSourceManager: EditorInputSourceManager

    private val mediaPermissionRequester = MediaPermissionRequester(this)

    /**
     * Null until onEditProjectReady picks a scene; selectScene can replace it, and it filters the
     * list only in LAYOUT_FREE.
     */
    private var currentSceneIdentifier: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must implement EditorHost, or creation fails at once.
        editorHost = requireActivity() as? EditorHost
            ?: throw IllegalStateException("素材面板宿主必须实现 EditorHost")
        // When nested in FreeSceneMaterialFragment, the activity-level ready result is not
        // subscribed to; onViewCreated and onResume still refresh.
        if (parentFragment !is FreeSceneMaterialFragment) {
            requireActivity().supportFragmentManager.setFragmentResultListener("editor_project_ready", this) { _, _ -> onEditProjectReady() }
        }
        // Each lambda asks the host for the project at call time, so it sees the current project;
        // with no project it yields an empty list and 0 fps, and slot replacement is skipped.
        inputSourceManager = EditorInputSourceManager(
            this,
            { editorHost.requireEditProject()?.materialSlots ?: emptyList() },
            ::currentVisibleSlots,
            { editorHost.requireEditProject()?.sceneGroupFpsRate ?: 0 },
            { updated -> editorHost.requireEditProject()?.replaceMaterialSlots(updated) },
            ::notifyProjectChanged
        ).also { it.restoreState(savedInstanceState) }
        // This listens on parentFragmentManager, the same manager openAllAdjustment uses. A
        // missing key list becomes empty, so no slot is redrawn, but the project is still
        // reapplied.
        parentFragmentManager.setFragmentResultListener("material_adjustment_committed", this) { _, result ->
            refreshChangedSlots(
                result.getStringArrayList("material_adjustment_changed_slot_keys").orEmpty()
            )
        }
    }

    /**
     * LAYOUT_HOME and LAYOUT_FREE share the list layout; configureList gives them the grid.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(
            if (layoutMode() == LAYOUT_SHORT) R.layout.fragment_split_model_short_video_view else R.layout.fragment_list_view,
            container,
            false
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view id must match the layout that onCreateView chose for the same mode.
        recyclerView = if (layoutMode() == LAYOUT_SHORT) view.findViewById(R.id.content_view) else view.findViewById(R.id.list_view)
        configureList()

        adapter = MaterialSlotAdapter(
            requireActivity(),
            ::onSlotClicked,
            ::updateText
        )
        recyclerView.adapter = adapter
        // A ready signal that arrived before the adapter existed was ignored, so the list is
        // filled here.
        onEditProjectReady()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        inputSourceManager.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        onEditProjectReady()
    }

    override fun onDestroyView() {
        // This detaches only the view; the adapter field keeps its value.
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        inputSourceManager.onActivityResult(requestCode, resultCode, data)
    }

    fun selectScene(sceneIdentifier: String) {
        // Selecting the scene that is already current does not trigger a refresh.
        if (currentSceneIdentifier == sceneIdentifier) return
        currentSceneIdentifier = sceneIdentifier
        refreshSlots()
    }

    private fun configureList() {
        // The 12dp gap goes to the item decoration, together with a column count that matches the
        // layout manager (1 or 4).
        val spacing = UIUtils.dipToPx(requireContext(), 12f)
        when (layoutMode()) {
            LAYOUT_SHORT -> {
                recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                val start = UIUtils.dipToPx(requireContext(), 20f)
                // 20dp of side padding with clipToPadding off lets items scroll into the padded
                // edges.
                recyclerView.setPadding(start, recyclerView.paddingTop, start, recyclerView.paddingBottom)
                recyclerView.clipToPadding = false
                recyclerView.addItemDecoration(MaterialSlotSpacing(spacing, 1))
            }

            else -> {
                recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
                recyclerView.addItemDecoration(MaterialSlotSpacing(spacing, 4))
            }
        }
    }

    // Only the free layout narrows the slots down to the selected scene.
    private fun currentVisibleSlots(): List<VideoEditTemplateInputSlotModel> {
        // This applies the same filter as refreshSlots, so the manager sees the slots the adapter
        // shows.
        val scene = if (layoutMode() == LAYOUT_FREE) currentSceneIdentifier else null
        return MaterialSourceModel.visibleSlots(
            editorHost.requireEditProject()?.materialSlots ?: return emptyList(),
            scene
        )
    }

    internal fun onEditProjectReady() {
        if (adapter == null) return
        val project = editorHost.requireEditProject() ?: return
        // The scene is chosen once: first the fixed argument, then the project's first scene. If
        // both are missing it stays null and is tried again on the next call.
        if (currentSceneIdentifier == null) {
            currentSceneIdentifier = fixedSceneIdentifier()
                ?: project.sceneItems.firstOrNull()?.sceneIdentifier
        }
        refreshSlots()
    }

    private fun refreshSlots() {
        if (adapter == null) return
        val scene = if (layoutMode() == LAYOUT_FREE) currentSceneIdentifier else null
        adapter?.setData(
            MaterialSourceModel.visibleSlots(
                editorHost.requireEditProject()?.materialSlots ?: return,
                scene
            )
        )
    }

    private fun notifyProjectChanged() {
        editorHost.requireEditProject() ?: return
        editorHost.onProjectChanged()
        refreshSlots()
        applyProjectChangesForCurrentLayout()
    }

    private fun refreshChangedSlots(changedSlotKeys: List<String>) {
        if (adapter == null) return
        // Keys that no longer match a slot are skipped.
        changedSlotKeys.forEach { slotKey ->
            editorHost.requireEditProject()?.materialSlot(slotKey)?.let { slot ->
                adapter?.updateSlot(slot)
            }
        }
        applyProjectChangesForCurrentLayout()
    }

    private fun applyProjectChangesForCurrentLayout() {
        // Free mode applies structure changes, passing the current scene.
        if (layoutMode() == LAYOUT_FREE) editorHost.applyStructureChangesWithLanding(currentSceneIdentifier)
        else editorHost.applyProjectChangesToPlayback()
    }

    private fun updateText(slotKey: String, text: String, fontName: String?) {
        val slot = editorHost.requireEditProject()?.materialSlot(slotKey) ?: return
        val material = slot.textMaterial ?: return
        // With the same text and a null fontName nothing happens; with the same text and a
        // different font, the text is applied again.
        if (material.userText == text && (fontName == null || fontName == material.fontName)) return
        // A null fontName keeps the material's current font.
        slot.applyText(text, fontName ?: material.fontName)
        notifyProjectChanged()
    }

    private fun onSlotClicked(position: Int) {
        val slotKey = adapter?.slotKeyAt(position) ?: return
        val slot = editorHost.requireEditProject()?.materialSlot(slotKey) ?: return
        // The seek happens even for materialType 0, which then stops with no further action.
        editorHost.seekToSlotCenter(slot.sceneIdentifier, slot.renderMapKey)
        if (slot.materialType == 0) return
        if (!slot.hasUserMedia) {
            // The slot is looked up again by mapKey inside the callback, because the project may
            // change while permission is requested.
            mediaPermissionRequester.runWithPermission {
                editorHost.requireEditProject()?.materialSlot(slot.mapKey)
                    ?.let { inputSourceManager.addMedia(it) }
            }
            return
        }
        // Of the three actions, editing needs no permission check, replacing needs one, and the
        // third opens the adjustment panel.
        recyclerView.showSlotEditActions(
            position,
            { inputSourceManager.editMedia(slot.mapKey) },
            {
                mediaPermissionRequester.runWithPermission {
                    inputSourceManager.replaceMedia(slot.mapKey)
                }
            },
            { openAllAdjustment(slot.mapKey) }
        )
    }

    private fun openAllAdjustment(slotKey: String) {
        // Free mode opens with no initial scene; other modes use the fixed scene argument, which
        // may be null.
        val initialScene = if (layoutMode() == LAYOUT_FREE) null else fixedSceneIdentifier()
        MaterialAdjustFragment.show(
            parentFragmentManager,
            slotKey,
            initialScene
        )
    }

    /**
     * A missing bundle or missing key both fall back to LAYOUT_HOME.
     */
    private fun layoutMode(): Int = arguments?.getInt(ARG_LAYOUT_MODE, LAYOUT_HOME) ?: LAYOUT_HOME

    /**
     * A blank argument is treated as no fixed scene.
     */
    private fun fixedSceneIdentifier(): String? =
        arguments?.getString(ARG_SCENE_IDENTIFIER)?.takeIf(String::isNotBlank)

    companion object {
        private const val ARG_LAYOUT_MODE = "material_layout_mode"
        private const val ARG_SCENE_IDENTIFIER = "material_scene_identifier"
        const val LAYOUT_HOME = 0
        const val LAYOUT_SHORT = 1
        const val LAYOUT_FREE = 2

        // The mode and scene are passed as arguments, so they survive the fragment being
        // re-created.
        fun newInstance(layoutMode: Int = LAYOUT_HOME, sceneIdentifier: String? = null) =
            MaterialSourceFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_LAYOUT_MODE, layoutMode)
                    putString(ARG_SCENE_IDENTIFIER, sceneIdentifier)
                }
            }
    }
}
