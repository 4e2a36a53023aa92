/*
 * Shows the edit project's scenes as a horizontal strip and lets the user select, add, replace,
 * copy, delete and reorder scenes, or set the transition after a scene. A nested material panel
 * always tracks the selected scene. Add, replace and transition work in three steps. First the
 * requested operation is stored in the pending fields, which survive instance-state saving. Then
 * the template selection activity is started. Finally its ModelSelectEvent arrives over EventBus
 * and is applied. Every successful change ends in projectChanged, which re-reads the scene
 * snapshot, repairs the selection and refreshes the host, the strip and the panel.
 */
package com.pelrenor.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.FragmentFreeSceneMaterialBinding
import com.pelrenor.App
import com.pelrenor.activity.SelectModelActivity
import com.pelrenor.activity.editor.EditorHost
import com.pelrenor.adapter.SceneDragAdapter
import com.pelrenor.adapter.SceneStripAdapter
import com.pelrenor.bean.SingleSceneTemplateModel
import com.pelrenor.draft.DraftRepository
import com.pelrenor.editor.model.VideoEditProjectCreation
import com.pelrenor.editor.model.VideoEditSceneItemModel
import com.pelrenor.editor.model.VideoEditTransitionModel
import com.pelrenor.event.ModelSelectEvent
import com.pelrenor.proxy.AppConfig
import com.pelrenor.proxy.ModelMenu
import com.pelrenor.util.TemplateInstallManager
import com.pelrenor.util.ToastUtils
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.woxthebox.draglistview.DragListView
import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 自由场景工作台：管理单场景模板结构并选择素材。 */
class FreeSceneMaterialFragment : Fragment() {
    /** 等待模板选择结果的场景操作类型。 */
    enum class PendingOperation {
        /**
         * NONE means no selection result is awaited, so onModelSelected ignores incoming events
         * while this value is set.
         */
        NONE,
        ADD,
        REPLACE,
        /**
         * ADD uses pendingInsertionIndex, while REPLACE and TRANSITION use
         * pendingTargetSceneIdentifier and leave the index at -1.
         */
        TRANSITION
    }

    /** 绑定自由场景面板视图。 */
    private var binding: FragmentFreeSceneMaterialBinding? = null

    /** 宿主 Activity，在 onViewCreated 中赋值一次。 */
    private lateinit var editorHost: EditorHost

    /** 场景条适配器。 */
    private lateinit var sceneAdapter: SceneStripAdapter

    /** 当前项目场景列表的快照。 */
    private var scenes: List<VideoEditSceneItemModel> = emptyList()

    /** 当前选中场景的标识。 */
    private var selectedSceneIdentifier: String? = null

    /** 等待模板选择结果的操作，随实例状态保存。 */
    private var pendingOperation = PendingOperation.NONE

    /** 新增场景的插入位置，未使用时为 -1。 */
    private var pendingInsertionIndex = -1

    /** 替换或过渡结果的目标场景身份。 */
    private var pendingTargetSceneIdentifier: String? = null

    /**
     * Restores the four values written in onSaveInstanceState. With no saved bundle, every value
     * takes its default: null selection, NONE, and index -1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedSceneIdentifier =
            savedInstanceState?.getString(STATE_SELECTED_SCENE)
        pendingOperation =
            savedInstanceState?.getString(STATE_PENDING_OPERATION)?.let {
                // A stored name that matches no constant makes valueOf throw; runCatching turns
                // that into null, so the operation falls back to NONE.
                runCatching { PendingOperation.valueOf(it) }.getOrNull()
            } ?: PendingOperation.NONE
        pendingInsertionIndex =
            savedInstanceState?.getInt(STATE_PENDING_INDEX, -1) ?: -1
        pendingTargetSceneIdentifier =
            savedInstanceState?.getString(STATE_PENDING_SCENE)
        // Registration lasts from onCreate to onDestroy rather than following the view, so a
        // selection result can still be handled after the view has been recreated.
        EventBus.getDefault().register(this)
        // The listener sits on the activity's fragment manager under the key
        // "editor_project_ready". It can fire before onViewCreated has run, which is why
        // refreshProjectState checks its lateinit fields first.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "editor_project_ready",
            this
        ) { _, _ -> refreshProjectState() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFreeSceneMaterialBinding.inflate(inflater, container, false)
        // binding was assigned on the previous line, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    /** 接线适配器与按钮，附加素材面板并刷新场景。 */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val localBinding = binding ?: return
        // If the host activity does not implement EditorHost, error throws an
        // IllegalStateException and the panel cannot be built.
        editorHost = requireActivity() as? EditorHost
            ?: error("自由场景面板宿主必须实现 EditorHost")
        // Tapping a scene pauses playback, asks the host to seek to that scene, and then selects
        // it. The add and transition callbacks pass along the identifier of the scene they belong
        // to.
        sceneAdapter = SceneStripAdapter(
            onAddScene = { afterSceneIdentifier ->
                requestAddScene(afterSceneIdentifier)
            },
            onSelectScene = { sceneIdentifier ->
                pausePlayback()
                editorHost.seekToSceneCenter(sceneIdentifier)
                selectScene(sceneIdentifier)
            },
            onSelectTransition = { sourceSceneIdentifier ->
                requestTransition(sourceSceneIdentifier)
            }
        )
        localBinding.sceneList.layoutManager =
            LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
        localBinding.sceneList.adapter = sceneAdapter
        localBinding.copyView.setOnClickListener { copySelectedScene() }
        localBinding.exchangeView.setOnClickListener { requestReplaceScene() }
        localBinding.deleteView.setOnClickListener { deleteSelectedScene() }
        localBinding.sortView.setOnClickListener { showSortDialog() }
        // The panel is attached before the first refresh, so that updateSelectedSourceSlots has a
        // tagged fragment to look up.
        attachMaterialPanel()
        refreshProjectState()
    }

    /** 保存待定操作与选中场景。 */
    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps the pending operation, insertion index and target alongside the selection, so a
        // template result can still be matched after the fragment is recreated.
        super.onSaveInstanceState(outState)
        outState.putString(STATE_PENDING_OPERATION, pendingOperation.name)
        outState.putInt(STATE_PENDING_INDEX, pendingInsertionIndex)
        outState.putString(STATE_PENDING_SCENE, pendingTargetSceneIdentifier)
        outState.putString(STATE_SELECTED_SCENE, selectedSceneIdentifier)
    }

    /** 视图销毁时解除列表适配器。 */
    override fun onDestroyView() {
        // The adapter is detached from the RecyclerView and the binding is dropped. sceneAdapter
        // itself stays initialized and is reused if the view is created again.
        binding?.sceneList?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** 从宿主项目重建场景列表与选中状态，并同步素材面板。 */
    private fun refreshProjectState() {
        // Returns early while onViewCreated has not yet set the host and adapter, for example when
        // the project-ready result arrives first.
        if (!::editorHost.isInitialized || !::sceneAdapter.isInitialized) return
        // If no project is available, the previous scene snapshot and selection are kept
        // unchanged.
        val project = editorHost.requireEditProject() ?: return
        scenes = project.sceneItems
        // The old selection is kept only if it still exists. For example, with selection "b" and
        // scenes [a, c], the selection becomes "a"; with an empty list it becomes null.
        selectedSceneIdentifier =
            selectedSceneIdentifier?.takeIf { identifier ->
                scenes.any { it.sceneIdentifier == identifier }
            } ?: scenes.firstOrNull()?.sceneIdentifier
        showScenes()
        updateSelectedSourceSlots()
    }

    /** 素材面板不存在时才添加。 */
    private fun attachMaterialPanel() {
        // On recreation the child fragment manager restores the panel itself, so this check
        // prevents a second instance from being added under the same tag.
        if (childFragmentManager.findFragmentByTag(TAG_MATERIAL) is MaterialSourceFragment) {
            return
        }
        val materialFragment = MaterialSourceFragment.newInstance(2)
        childFragmentManager.beginTransaction()
            .replace(R.id.material_container, materialFragment, TAG_MATERIAL)
            .commit()
    }

    /** 将场景列表推送到场景条。 */
    private fun showScenes() {
        // Guards against calls made before onViewCreated has created the adapter.
        if (!::sceneAdapter.isInitialized) return
        sceneAdapter.setData(
            FreeScenePanelModel.stripItems(scenes, selectedSceneIdentifier)
        )
    }

    /** 仅当场景存在时选中并同步素材槽位。 */
    private fun selectScene(sceneIdentifier: String) {
        // An identifier that is not in the current snapshot is ignored and leaves the selection
        // unchanged.
        if (scenes.none { it.sceneIdentifier == sceneIdentifier }) return
        selectedSceneIdentifier = sceneIdentifier
        showScenes()
        updateSelectedSourceSlots()
    }

    /** 让素材面板显示选中场景的槽位。 */
    private fun updateSelectedSourceSlots() {
        // With no selected scene, for example when the project is empty, the panel is not updated
        // at all.
        val sceneIdentifier = selectedSceneIdentifier ?: return
        val materialFragment =
            childFragmentManager.findFragmentByTag(TAG_MATERIAL) as? MaterialSourceFragment
        // The panel first reloads the project and then switches to the scene, so its slots come
        // from the current project state.
        materialFragment?.onEditProjectReady()
        materialFragment?.selectScene(sceneIdentifier)
    }

    /** 项目结构变化后刷新场景、选中状态与宿主。 */
    fun projectChanged(
        preferredSceneIdentifier: String? = selectedSceneIdentifier
    ) {
        // Runs after every successful mutation. The parameter defaults to the current selection,
        // and callers pass the scene that should be selected afterwards, such as a new, copied or
        // landing scene.
        val project = editorHost.requireEditProject() ?: return
        scenes = project.sceneItems
        // The same fallback as in refreshProjectState applies. If the preferred scene was removed,
        // the first remaining scene is selected instead.
        selectedSceneIdentifier =
            preferredSceneIdentifier?.takeIf { identifier ->
                scenes.any { it.sceneIdentifier == identifier }
            } ?: scenes.firstOrNull()?.sceneIdentifier
        // The host is told about the change before the strip and panel refresh. The final call
        // receives the requested identifier, even when the selection fell back to a different
        // scene.
        editorHost.onProjectChanged()
        showScenes()
        updateSelectedSourceSlots()
        editorHost.applyStructureChangesWithLanding(preferredSceneIdentifier)
    }

    /** 非法的插入位置绝不会打开选择器。 */
    fun requestAddScene(afterSceneIdentifier: String?) {
        // insertionIndexAfter returning null ends the request here, so no dialog opens and no
        // pending state is written.
        val insertionIndex =
            FreeScenePanelModel.insertionIndexAfter(scenes, afterSceneIdentifier)
            ?: return
        showTemplateTypeMenu(
            PendingOperation.ADD,
            insertionIndex,
            null
        )
    }

    /** 以当前选中场景为替换目标。 */
    private fun requestReplaceScene() {
        // Replacing requires a selected scene. The index is -1 because replacing does not insert.
        val targetSceneIdentifier = selectedSceneIdentifier ?: return
        showTemplateTypeMenu(
            PendingOperation.REPLACE,
            -1,
            targetSceneIdentifier
        )
    }

    /** 从场景条打开过渡模板选择。 */
    fun requestTransition(sourceSceneIdentifier: String) {
        // A transition skips the category menu and opens the selector directly with the
        // TRANSITIONS type.
        pausePlayback()
        launchTemplateSelector(
            PendingOperation.TRANSITION,
            ModelMenu.TRANSITIONS.index,
            targetSceneIdentifier = sourceSceneIdentifier
        )
    }

    /** 底部弹窗选择模板分类。 */
    private fun showTemplateTypeMenu(
        operation: PendingOperation,
        insertionIndex: Int,
        targetSceneIdentifier: String?
    ) {
        // Offers four template categories: image, text, cut and video. Each one carries the same
        // operation, index and target.
        pausePlayback()
        // Because the dialog is not cancelable, only the close button or picking a category
        // dismisses it.
        BottomDialog.show("", "", object : OnBindView<BottomDialog>(
            R.layout.layout_bottom_model_menu_view
        ) {
            override fun onBind(dialog: BottomDialog?, view: View) {
                view.findViewById<AppCompatImageView>(R.id.close_btn)
                    .setOnClickListener { dialog?.dismiss() }
                bindTemplateType(
                    view,
                    R.id.image_panel_view,
                    ModelMenu.IMAGE.index,
                    dialog,
                    operation,
                    insertionIndex,
                    targetSceneIdentifier
                )
                bindTemplateType(
                    view,
                    R.id.text_panel_view,
                    ModelMenu.TEXT.index,
                    dialog,
                    operation,
                    insertionIndex,
                    targetSceneIdentifier
                )
                bindTemplateType(
                    view,
                    R.id.head_pannel_view,
                    ModelMenu.CUT.index,
                    dialog,
                    operation,
                    insertionIndex,
                    targetSceneIdentifier
                )
                bindTemplateType(
                    view,
                    R.id.video_panel_view,
                    ModelMenu.VIDEO.index,
                    dialog,
                    operation,
                    insertionIndex,
                    targetSceneIdentifier
                )
            }
        }).setCancelable(false)
            .setBackgroundColorRes(R.color.black_bg_normal)
            .setAllowInterceptTouch(false)
    }

    /** 点击分类后关闭弹窗并打开模板选择页。 */
    private fun bindTemplateType(
        view: View,
        typeViewId: Int,
        modelTypeIndex: Int,
        dialog: BottomDialog?,
        operation: PendingOperation,
        insertionIndex: Int,
        targetSceneIdentifier: String?
    ) {
        // Tapping a category dismisses the dialog first and then opens the selector with that
        // category's ModelMenu index.
        view.findViewById<View>(typeViewId).setOnClickListener {
            dialog?.dismiss()
            launchTemplateSelector(
                operation,
                modelTypeIndex,
                insertionIndex,
                targetSceneIdentifier
            )
        }
    }

    /** 记录待定操作并打开模板选择页。 */
    private fun launchTemplateSelector(
        operation: PendingOperation,
        modelTypeIndex: Int,
        insertionIndex: Int = -1,
        targetSceneIdentifier: String? = null
    ) {
        // Pending state is written before the activity starts. onModelSelected is the only place
        // that reads it, and clearPendingOperation is the only place that resets it.
        pendingOperation = operation
        pendingInsertionIndex = insertionIndex
        pendingTargetSceneIdentifier = targetSceneIdentifier
        val intent = Intent(requireContext(), SelectModelActivity::class.java).apply {
            // The ModelMenu index is passed to the selection activity as the "MODELTYPE" extra.
            putExtra("MODELTYPE", modelTypeIndex)
        }
        startActivity(intent)
    }

    /**
     * 模板选定后在 IO 线程执行待定操作，任何异常都视为失败；
     * 失败时在主线程提示。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModelSelected(event: ModelSelectEvent) {
        // The pending values are copied and then cleared before the asynchronous work begins. A
        // second event arriving during that work finds NONE and is ignored.
        val operation = pendingOperation
        if (operation == PendingOperation.NONE) return
        val insertionIndex = pendingInsertionIndex
        val targetSceneIdentifier = pendingTargetSceneIdentifier
        clearPendingOperation()
        // The coroutine is bound to the fragment's lifecycle. The template lookup runs on IO, and
        // the apply methods switch back to Main themselves for project changes.
        lifecycleScope.launch {
            val applied = withContext(Dispatchers.IO) {
                // Any exception thrown while applying, including the IOException and
                // NoSuchAlgorithmException declared on applySelectedSceneTemplate, becomes false
                // through getOrDefault.
                runCatching {
                    when (operation) {
                        PendingOperation.ADD, PendingOperation.REPLACE -> {
                            applySelectedSceneTemplate(
                                event.sid,
                                operation,
                                insertionIndex,
                                targetSceneIdentifier
                            )
                        }
                        PendingOperation.TRANSITION -> {
                            applySelectedTransition(
                                event.sid,
                                targetSceneIdentifier
                            )
                        }
                        // This branch cannot be reached because NONE already returned above; it
                        // exists so the when expression is exhaustive.
                        PendingOperation.NONE -> false
                    }
            }.getOrDefault(false)
        }
            // isAdded is checked first because requireContext throws once the fragment is
            // detached.
            if (!applied && isAdded) {
                ToastUtils.showToast(
                    requireContext(),
                    getString(R.string.loading_failed)
                )
            }
        }
    }

    /** 用已安装模板构建新场景，并在主线程新增或替换。 */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    suspend fun applySelectedSceneTemplate(
        templateIdentifier: String,
        operation: PendingOperation,
        insertionIndex: Int,
        targetSceneIdentifier: String?
    ): Boolean {
        // A template that is not installed returns false, which makes the caller show the
        // loading-failed toast.
        val freeTemplate = queryInstalledTemplate(templateIdentifier) ?: return false
        val project = editorHost.requireEditProject() ?: return false
        // Serializing and deserializing with Gson produces a separate SingleSceneTemplateModel.
        // That copy then gets a fresh scene identifier and a null anim before it is used.
        val scena = Gson().fromJson(
            Gson().toJson(freeTemplate),
            SingleSceneTemplateModel::class.java
        ).apply {
            sceneIdentifier = FreeScenePanelModel.newSceneIdentifier()
            anim = null
        }
        // Builds a one-scene creation that uses the existing project's name, width and height, so
        // the new scene matches the project it joins.
        val creation = VideoEditProjectCreation.fromFreeScenes(
            scenes = listOf(scena),
            options = VideoEditProjectCreation.FreeCreationOptions(
                projectName = project.projectName,
                roots = DraftRepository.appRoots(),
                normalText = getString(R.string.normal_text),
                defaultImagePath =
                    AppConfig.MEDIA_LOCAL_CACHE_ROOT +
                            File.separator +
                            "template_imageDefault.jpg",
                width = project.width,
                height = project.height
            )
        )
        // The creation must produce exactly one scene; zero scenes or several both yield false.
        val insertedScene = creation.sceneItems.singleOrNull() ?: return false
        val materialSlots = creation.materialSlots
        // The project is mutated and the UI refreshed on the main thread. immediate avoids a
        // redispatch when the code is already on Main.
        return withContext(Dispatchers.Main.immediate) {
            val changed = when (operation) {
                PendingOperation.ADD -> {
                    // insertionIndex comes from requestAddScene. On success the inserted scene
                    // becomes the selection.
                    project.addScene(insertedScene, materialSlots, insertionIndex).also {
                        if (it) projectChanged(insertedScene.sceneIdentifier)
                    }
                }
                PendingOperation.REPLACE -> {
                    // A REPLACE without a target returns false and leaves the project unchanged.
                    targetSceneIdentifier?.let {
                        project.replaceScene(
                            it,
                            insertedScene,
                            materialSlots
                        ).also { applied ->
                            if (applied) {
                                projectChanged(insertedScene.sceneIdentifier)
                            }
                        }
                    } ?: false
                }
                else -> false
            }
            changed
        }
    }

    /** 把已安装模板设为目标场景的过渡。 */
    suspend fun applySelectedTransition(
        templateIdentifier: String,
        targetSceneIdentifier: String?
    ): Boolean {
        // For transitions, the stored target is the scene the transition follows; without it
        // nothing is applied.
        val sourceSceneIdentifier = targetSceneIdentifier ?: return false
        val freeTemplate = queryInstalledTemplate(templateIdentifier) ?: return false
        val transition = VideoEditTransitionModel().apply {
            // A template without an sId gets an empty string as its transition scene id.
            tansitionsSceneId = freeTemplate.sId ?: ""
            fpsTotal = freeTemplate.sceneTansitionsFps
            sceneTansitionsType = freeTemplate.sceneTansitionsType
        }
        // Here the project is fetched on Main, just before updateTransition. If it is missing, the
        // result is false.
        return withContext(Dispatchers.Main.immediate) {
            val project = editorHost.requireEditProject() ?: return@withContext false
            project.updateTransition(sourceSceneIdentifier, transition).also {
                if (it) projectChanged(sourceSceneIdentifier)
            }
        }
    }

    /** 查找已安装的单场景模板。 */
    private fun queryInstalledTemplate(identifier: String) =
        TemplateInstallManager.findSingleSceneInstall(
            App.getInstance().daoSession,
            DraftRepository.appRoots(),
            identifier
        )

    /**
     * Copies the selected scene under a freshly generated identifier. If copyScene succeeds, the
     * copy becomes the selection.
     */
    private fun copySelectedScene() {
        val source = selectedSceneIdentifier ?: return
        pausePlayback()
        val copy = FreeScenePanelModel.newSceneIdentifier()
        val project = editorHost.requireEditProject() ?: return
        if (project.copyScene(source, copy)) {
            projectChanged(copy)
        }
    }

    private fun deleteSelectedScene() {
        val scenceIdentifier = selectedSceneIdentifier ?: return
        // The last scene can never be deleted; the user gets a toast instead.
        if (scenes.size <= 1) {
            ToastUtils.showToast(
                requireContext(),
                getString(R.string.must_keep_one_model)
            )
            return
        }
        pausePlayback()
        // The landing scene is computed from the snapshot taken before deletion, while the deleted
        // scene is still present to position against.
        val replacementSelection =
            FreeScenePanelModel.landingSceneIdentifierAfterDelete(scenes, scenceIdentifier)
        val project = editorHost.requireEditProject() ?: return
        if (project.deleteScene(scenceIdentifier)) {
            projectChanged(replacementSelection)
        }
    }

    /** 底部弹窗拖拽排序场景，至少两个场景时才打开。 */
    private fun showSortDialog() {
        // Sorting needs at least two scenes; otherwise the dialog does not open.
        if (scenes.size < 2) return
        pausePlayback()
        BottomDialog.show("", "", object : OnBindView<BottomDialog>(
            R.layout.layout_bottom_sort_view
        ) {
            override fun onBind(dialog: BottomDialog?, view: View) {
                val sortListView = view.findViewById<DragListView>(R.id.sort_list_view)
                // The drag list is filled from the current snapshot and laid out as a three-column
                // grid that can be dragged in both directions.
                val sortAdapter = SceneDragAdapter(FreeScenePanelModel.sortItems(scenes))
                sortListView.setLayoutManager(GridLayoutManager(requireContext(), 3))
                sortListView.setAdapter(sortAdapter, true)
                sortListView.setCanDragHorizontally(true)
                sortListView.setCanDragVertically(true)
                sortListView.setCustomDragItem(null)
                view.findViewById<View>(R.id.cancel_btn).setOnClickListener {
                    dialog?.dismiss()
                }
                view.findViewById<View>(R.id.ok_btn).setOnClickListener {
                    // The new order is read from the adapter before the dialog is dismissed.
                    val orderedIdentifiers = sortAdapter.orderedSceneIdentifiers()
                    dialog?.dismiss()
                    val project = editorHost.requireEditProject() ?: return@setOnClickListener
                    if (project.reorderScenes(orderedIdentifiers)) {
                        // After a successful reorder, the first scene in the new order is
                        // selected.
                        projectChanged(project.sceneItems.firstOrNull()?.sceneIdentifier)
                    }
                }
            }
        }).setCancelable(false)
            .setBackgroundColorRes(R.color.black_bg_normal)
            .setAllowInterceptTouch(false)
    }

    /**
     * Resets the pending fields to the same defaults onCreate uses when there is no saved bundle.
     */
    private fun clearPendingOperation() {
        pendingOperation = PendingOperation.NONE
        pendingInsertionIndex = -1
        pendingTargetSceneIdentifier = null
    }

    /**
     * Uses a nullable cast, so nothing happens when the fragment has no activity or the activity
     * is not an EditorHost.
     */
    private fun pausePlayback() {
        (activity as? EditorHost)?.pauseVideoPlay()
    }

    /**
     * These keys pair with onSaveInstanceState and onCreate; the tag identifies the nested
     * material panel.
     */
    companion object {
        /** 保存待定操作类型的状态键。 */
        private const val STATE_PENDING_OPERATION =
            "free_pending_scene_operation"

        /** 保存待定插入位置的状态键。 */
        private const val STATE_PENDING_INDEX =
            "free_pending_scene_index"

        /** 保存替换或过渡目标场景身份的状态键。 */
        private const val STATE_PENDING_SCENE =
            "free_pending_scene_identifier"

        /** 保存选中场景的状态键。 */
        private const val STATE_SELECTED_SCENE =
            "free_selected_scene_identifier"

        /** 嵌套素材面板的 Fragment 标签。 */
        private const val TAG_MATERIAL = "free_material_source"

        /**
         * Takes no arguments, because all of the fragment's state is restored from the saved
         * bundle instead.
         */
        fun newInstance(): FreeSceneMaterialFragment =
            FreeSceneMaterialFragment()
    }
}
