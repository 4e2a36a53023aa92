/*
 * Shows one saved draft in a list row and handles its actions: play, delete, rename, reopen in the
 * right editor, and export to a video file. Before leaving the row for another screen or action,
 * the code asks the shared hardware player to exit. It then clears hwPlayer and carries on from
 * the exit callback. Export runs in stages: output, then download(), which loads the draft project
 * on the IO dispatcher, then download(preparation), which starts renderPlayer. The player listener
 * that loadData installs drives the progress dialog and the finish. exportPreparationGeneration
 * drops preparation results that arrive after a rebind, a dialog cancel or a pause.
 */
package com.pelrenor.holder

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.cyvenix.ffmpegmediacodechw.ZZVideoHWPlayer
import com.cyvenix.ffmpegmediacodechw.listener.ZZMeidaPalyerListener
import com.google.gson.Gson
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ProductItemViewBinding
import com.pelrenor.App
import com.pelrenor.activity.EditFreeActivity
import com.pelrenor.activity.EditShortVideoActivity
import com.pelrenor.activity.EditTemplateActivity
import com.pelrenor.activity.MainActivity
import com.pelrenor.activity.SurfacePlayActivity
import com.pelrenor.activity.VipActivity
import com.pelrenor.activity.editor.EditorExportGeometry
import com.pelrenor.activity.editor.EditorProjectLoader
import com.pelrenor.activity.editor.EditorRenderPlayer
import com.pelrenor.activity.editor.EditorSource
import com.pelrenor.activity.editor.EditorWatermark
import com.pelrenor.bean.ZZVideoAlbumModel
import com.pelrenor.draft.DraftRepository
import com.pelrenor.editor.model.EditorRenderFallbacks
import com.pelrenor.editor.model.EditorRenderInput
import com.pelrenor.event.ProductRefreshActionEvent
import com.pelrenor.holder.base.BaseViewHolder
import com.pelrenor.proxy.AppConfig
import com.pelrenor.proxy.BigVideoTemplateApi
import com.pelrenor.util.MediaProgressDialog
import com.pelrenor.util.SaveAndShareNavigator
import com.pelrenor.util.ToastUtils
import com.pelrenor.util.UIUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.ZZLog
import org.greenrobot.eventbus.EventBus

class ProductItemViewHolder(val binding: ProductItemViewBinding) :
    BaseViewHolder<Any>(binding.root), DefaultLifecycleObserver {
    /**
     * The lambda reads the hwPlayer field each time the render player invokes it, so after an exit
     * callback sets the field to null, the renderer sees null too.
     */
    private val renderPlayer = EditorRenderPlayer { hwPlayer }

    /**
     * Set only by bindData. Click handlers and callbacks read it when they run, not when they were
     * created, so a row rebound to another draft acts on the newer model.
     */
    private lateinit var data: ZZVideoAlbumModel


    /**
     * Stays null until loadData fetches the ZZVideoHWPlayer singleton at export time. Every exit
     * path calls cutVideoExit and sets it back to null inside the callback.
     */
    private var hwPlayer: ZZVideoHWPlayer? = null
    /**
     * Holds the listener that loadData builds for the export; it is handed to the player right
     * after it is created.
     */
    private var playerListenerForClear: ZZMeidaPalyerListener? = null
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * holder. The player callbacks use it to touch the dialog and show toasts.
     */
    private val mHandler: Handler = Handler()
    /**
     * Rises on each bind, dialog cancel, pause and export start. download() compares the value it
     * captured with the current one: if it captured 5 and a pause raised it to 6, the loaded
     * project is thrown away.
     */
    private var exportPreparationGeneration = 0L

    /**
     * Carries the render input built on the IO dispatcher back to the main-thread export step.
     */
    private data class ExportPreparation(val renderInput: EditorRenderInput)

    /**
     * Created again by loadDialog on every bindData, so it always belongs to the current binding.
     */
    private lateinit var exportProgressDialog: MediaProgressDialog

    init {
        // The lifecycle observer is added only under MainActivity, so onPause handling runs only
        // there, and only while the row is attached, so a discarded holder is not kept.
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                (context as? MainActivity)?.lifecycle?.addObserver(this@ProductItemViewHolder)
            }

            override fun onViewDetachedFromWindow(v: View) {
                (context as? MainActivity)?.lifecycle?.removeObserver(this@ProductItemViewHolder)
            }
        })
        // 播放器存在时先 cutVideoExit，再清 hwPlayer 并启动 Activity
        binding.root.setOnClickListener {
            context?.let { ctx ->
                hwPlayer
                    ?.let { player ->
                        player.cutVideoExit {
                            this.hwPlayer = null
                            ctx.startActivity(Intent(ctx, SurfacePlayActivity::class.java).apply {
                                // The whole model goes into the "item" extra as Gson JSON. It is
                                // read when the exit callback fires, not when the row is tapped.
                                putExtra("item", Gson().toJson(this@ProductItemViewHolder.data))
                            })
                        }
                    }
                    ?: ctx.startActivity(Intent(ctx, SurfacePlayActivity::class.java).apply {
                        putExtra("item", Gson().toJson(this@ProductItemViewHolder.data))
                    })
            }
        }

        // Deletion waits for the player to exit, so the draft is not removed while the shared
        // player may still be using it.
        binding.deleteLayout.setOnClickListener {
            context?.let {
                hwPlayer
                    ?.let { player ->
                        player.cutVideoExit {
                            hwPlayer = null
                            deleteDraft(data)
                        }
                    }
                    ?: deleteDraft(data)
            }
        }

        // Export is gated: a user without VIP who taps a template marked isVip is sent to
        // VipActivity with the page_in animation, and nothing is exported.
        binding.downloadLayout.setOnClickListener {
            context?.let { ctx ->
                if (!App.instance.getIsInVip() && isVipTemplate(data)) {
                    ctx.startActivity(Intent(ctx, VipActivity::class.java))
                    (ctx as Activity).overridePendingTransition(
                        R.anim.page_in,
                        R.anim.page_no_anim
                    )
                    return@setOnClickListener
                }
                // 进度显示期间禁止重复触发导出
                if (exportProgressDialog.isShowing) return@setOnClickListener
                output()
            }
        }


        // isEnabled on modelName doubles as the edit-mode flag. A tap while editing saves and
        // locks the field. A tap while locked unlocks it and shows the keyboard. An empty title
        // keeps the field in edit mode and shows a toast.
        binding.editTitle.setOnClickListener {
            hwPlayer
                ?.let { player ->
                    player.cutVideoExit {
                        this.hwPlayer = null
                        if (binding.modelName.isEnabled) {
                            if (!binding.modelName.text.isNullOrEmpty()) {
                                saveTitle()
                                clearEditView()
                            } else {
                                ToastUtils.showToast(
                                    binding.editTitle.context,
                                    binding.editTitle.context.getString(R.string.title_can_not_empty)
                                )
                            }
                        } else {
                            focusEditView()
                        }
                    }
                }
                ?: run {
                    if (binding.modelName.isEnabled) {
                        if (!binding.modelName.text.isNullOrEmpty()) {
                            saveTitle()
                            clearEditView()
                        } else {
                            ToastUtils.showToast(
                                binding.editTitle.context,
                                binding.editTitle.context.getString(R.string.title_can_not_empty)
                            )
                        }
                    } else {
                        focusEditView()
                    }
                }
        }

        // The keyboard's Done key runs the same save path as the edit button. Returning true
        // consumes Done; any other action returns false and gets the default handling.
        binding.modelName.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!binding.modelName.text.isNullOrEmpty()) {
                    saveTitle()
                    clearEditView()
                } else {
                    ToastUtils.showToast(
                        binding.editTitle.context,
                        binding.editTitle.context.getString(R.string.title_can_not_empty)
                    )
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        binding.editLayout.setOnClickListener {
            context?.let { ctx ->
                hwPlayer
                    ?.let { player ->
                        player.cutVideoExit {
                            hwPlayer = null
                            // The order of checks matters: editorType 2 wins even when tId is -1.
                            // Only the draft id is passed, so each editor loads the draft itself.
                            when {
                                data.editorType == 2 -> {
                                    ctx.startActivity(
                                        Intent(
                                            ctx,
                                            EditShortVideoActivity::class.java
                                        ).apply {
                                            putExtra("draftId", this@ProductItemViewHolder.data.id)
                                        }
                                    )
                                }

                                data.tId == -1 -> {
                                    ctx.startActivity(
                                        Intent(ctx, EditFreeActivity::class.java).apply {
                                            putExtra("draftId", this@ProductItemViewHolder.data.id)
                                        }
                                    )
                                }

                                else -> {
                                    ctx.startActivity(
                                        Intent(ctx, EditTemplateActivity::class.java).apply {
                                            putExtra("draftId", this@ProductItemViewHolder.data.id)
                                        }
                                    )
                                }
                            }
                        }
                    }
                    ?: run {
                        when {
                            data.editorType == 2 -> {
                                ctx.startActivity(
                                    Intent(ctx, EditShortVideoActivity::class.java).apply {
                                        putExtra("draftId", this@ProductItemViewHolder.data.id)
                                    }
                                )
                            }

                            data.tId == -1 -> {
                                ctx.startActivity(Intent(ctx, EditFreeActivity::class.java).apply {
                                    putExtra("draftId", this@ProductItemViewHolder.data.id)
                                })
                            }

                            else -> {
                                ctx.startActivity(
                                    Intent(ctx, EditTemplateActivity::class.java).apply {
                                        putExtra("draftId", this@ProductItemViewHolder.data.id)
                                    }
                                )
                            }
                        }
                    }
            }
        }

    }

    /**
     * These lifecycle overrides only call the defaults. onPause is the only hook with behaviour
     * here.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * This one flag drives both the VIP gate on export and the usage report sent when an export
     * completes.
     */
    private fun isVipTemplate(row: ZZVideoAlbumModel): Boolean {
        return row.isVip
    }

    /**
     * Makes sure the player has exited before export preparation starts, so the render step never
     * runs over an active playback.
     */
    private fun output() {
        hwPlayer?.let {
            it.cutVideoExit {
                hwPlayer = null
                download()
            }
        } ?: run {
            download()
        }
    }

    /**
     * loadData runs first so that hwPlayer and its listener exist before export starts. The draft
     * is snapshotted so a rebind during loading can be detected. lifecycleScope needs a
     * FragmentActivity; any other context gets a failure toast and no export.
     */
    private fun download() {
        loadData()
        val draftSnapshot = data
        val activity = context as? FragmentActivity
        if (activity == null) {
            ToastUtils.showToast(
                itemView.context,
                itemView.context.getString(R.string.loading_failed)
            )
            return
        }
        // These are the default image path and the default text that renderEngineInput falls back
        // to when the draft lacks its own.
        val fallbacks = EditorRenderFallbacks(
            AppConfig.MEDIA_LOCAL_CACHE_ROOT + File.separator + "template_imageDefault.jpg",
            itemView.context.getString(R.string.normal_text)
        )
        val dialog = exportProgressDialog
        // The pre-increment returns the new value, so the captured generation matches the field
        // until something else bumps it.
        val preparationGeneration = ++exportPreparationGeneration
        dialog.show()
        activity.lifecycleScope.launch {
            // A missing draft project is turned into an exception. runCatching catches it or any
            // loader error, logs it and yields null, so nothing is thrown into the coroutine.
            val preparation = withContext(Dispatchers.IO) {
                runCatching {
                    val project = EditorProjectLoader(activity.applicationContext, App.instance.daoSession)
                        .load(EditorSource.Draft(draftSnapshot.id))
                        ?: throw IllegalStateException("草稿工程不存在")
                    ExportPreparation(project.project.renderEngineInput(fallbacks))
                }.onFailure { error ->
                    ZZLog.d("作品直出准备失败: ${error.message}")
                }.getOrNull()
            }
            // This is a stale result: a bind, cancel or pause raised the generation, or the row
            // now shows another draft. The dialog is closed without a toast.
            if (preparationGeneration != exportPreparationGeneration || data.id != draftSnapshot.id) {
                if (dialog.isShowing) dialog.dismiss()
                return@launch
            }
            // Null here means the project failed to load. It is reported as a loading failure.
            if (preparation == null) {
                if (dialog.isShowing) dialog.dismiss()
                ToastUtils.showToast(
                    itemView.context,
                    itemView.context.getString(R.string.loading_failed)
                )
                return@launch
            }
            download(preparation)
        }
    }

    /**
     * A missing or non-positive size falls back to 1920x1080. The dialog already shown by
     * download() stays open until a player callback or a failed start closes it.
     */
    private fun download(preparation: ExportPreparation) {
        val renderInput = preparation.renderInput
        val width = renderInput.width?.takeIf { it > 0 } ?: 1920
        val height = renderInput.height?.takeIf { it > 0 } ?: 1080
        val root = AppConfig.outMediaResourceRoot
        // aspect is the aspect ratio. For example, 1920/1080 gives about 1.78.
        val watermark = if (App.instance.shouldShowWatermark()) {
            EditorWatermark(
                appName = itemView.context.getString(com.umeng.umzid.R.string.app_name),
                iconPath = AppConfig.MEDIA_LOCAL_CACHE_ROOT + File.separator + "watermark_icon.png",
                aspect = width.toDouble() / height.toDouble()
            )
        } else null
        // export reports whether it started. Any exception from setting up the project is logged
        // and counted as not started.
        val started = try {
            renderPlayer.export(
                renderInput = renderInput,
                exportRoot = root,
                watermark = watermark,
                geometry = { engine ->
                    val frameRate = renderInput.frameRate?.takeIf { it > 0 }
                        ?: engine.composeSceneFrameRate()?.takeIf { it > 0 }
                        ?: 25
                    EditorExportGeometry(
                        width = width,
                        height = height,
                        frameRate = frameRate,
                        bitrate = (width.toLong() * height * frameRate * 3L / 10L)
                    )
                },
                startTracked = { start -> start() },
                resourceSearchPath = root
            )
        } catch (error: Exception) {
            ZZLog.d("作品直出创建工程失败: ${error.message}")
            false
        }
        // Only a failed start is handled here. A started export ends through
        // onRenderExportToEndComplete or onRenderExportFailed.
        if (!started) {
            renderPlayer.destroy()
            exportProgressDialog.dismiss()
            ToastUtils.showToast(
                itemView.context,
                itemView.context.getString(R.string.loading_failed)
            )
        }
    }

    /**
     * Turns the read-only title into an editable field with Done as its IME action. Setting
     * inputType gives the field a key listener again after clearEditView removed it. The caret
     * goes to the end, and the keyboard opens.
     */
    private fun focusEditView() {
        binding.modelName.isEnabled = true
        binding.modelName.isFocusable = true
        binding.modelName.isClickable = true
        binding.modelName.setTextIsSelectable(true);
        binding.modelName.isFocusableInTouchMode = true
        binding.modelName.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.modelName.inputType = InputType.TYPE_CLASS_TEXT
        binding.modelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        binding.modelName.setBackgroundResource(R.drawable.grey_dark_rounder_selector)
        binding.modelName.setSelection(binding.modelName.text!!.length)
        binding.modelName.requestFocus()
        UIUtils.showSoftInputMethod(binding.modelName.context, binding.modelName as TextView);
    }

    /**
     * Puts the title back in its read-only look: no key listener, no focus, 13sp text, transparent
     * background, keyboard hidden. bindData calls it so a recycled row never starts in edit mode.
     */
    private fun clearEditView() {
        binding.modelName.isEnabled = false
        binding.modelName.isFocusable = false
        binding.modelName.isClickable = false
        binding.modelName.isFocusableInTouchMode = false
        binding.modelName.keyListener = null
        binding.modelName.setTextIsSelectable(false);
        binding.modelName.clearFocus()
        binding.modelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        binding.modelName.setBackgroundColor(Color.TRANSPARENT)
        UIUtils.hideSoftInputMethod(binding.modelName.context, binding.modelName as TextView);
    }

    /**
     * The rename is optimistic: the field already shows the new title, and it is restored only
     * when the save fails. Without a FragmentActivity it is restored at once.
     */
    private fun saveTitle() {
        val draftSnapshot = data
        val previousTitle = draftSnapshot.videoAlbumName ?: ""
        val title = binding.modelName.text.toString()
        val activity = context as? FragmentActivity
        if (activity == null) {
            binding.modelName.setText(previousTitle)
            ToastUtils.showToast(
                itemView.context,
                itemView.context.getString(R.string.save_failed_to_local)
            )
            return
        }
        // The repository rename runs on the IO dispatcher; only the error comes back to the main
        // thread.
        activity.lifecycleScope.launch {
            val error = withContext(Dispatchers.IO) {
                runCatching {
                    DraftRepository(activity.applicationContext, App.instance.daoSession)
                        .rename(draftSnapshot, title)
                }.exceptionOrNull()
            }
            if (error != null) {
                ZZLog.d("作品重命名失败: ${error.message}")
                // The old title is restored only if the row still shows the same draft, so a
                // rebound row is not overwritten.
                if (data.id == draftSnapshot.id) {
                    binding.modelName.setText(previousTitle)
                }
                ToastUtils.showToast(
                    itemView.context,
                    itemView.context.getString(R.string.save_failed_to_local)
                )
            }
        }
    }

    /**
     * Returns silently without a FragmentActivity. On success a ProductRefreshActionEvent is
     * posted so subscribers can reload the list; this row is not removed here.
     */
    private fun deleteDraft(draftRecord: ZZVideoAlbumModel) {
        val activity = context as? FragmentActivity ?: return
        activity.lifecycleScope.launch {
            val error = withContext(Dispatchers.IO) {
                runCatching {
                    DraftRepository(activity.applicationContext, App.instance.daoSession)
                        .delete(draftRecord)
                }.exceptionOrNull()
            }
            if (error != null) {
                ZZLog.d("作品删除失败: ${error.message}")
                ToastUtils.showToast(
                    itemView.context,
                    itemView.context.getString(R.string.save_failed_to_local)
                )
            } else {
                ToastUtils.showToast(
                    itemView.context,
                    itemView.context.getString(R.string.tip_delete_success)
                )
                EventBus.getDefault().post(ProductRefreshActionEvent())
            }
        }
    }

    /**
     * Bumping the generation first drops any export preparation from the previous binding. A model
     * that is not ZZVideoAlbumModel fails the cast.
     */
    override fun bindData(any: Any) {
        exportPreparationGeneration++
        this.data = any as ZZVideoAlbumModel
        loadDialog()
        clearEditView()
        binding.apply {
            modelName.setText(data.videoAlbumName)

            // The thumbnail path may contain the $(ProductSceneTemplateROOT) token, which is
            // replaced with the configured root. A null or empty thumbnail is passed as an empty
            // string, not null.
            context?.let {
                Glide.with(it).load(
                    (if ((data.videoAlbumThumbanil?.length
                            ?: 0) > 0
                    ) {
                        data.videoAlbumThumbanil?.replace(
                            "\$(ProductSceneTemplateROOT)",
                            AppConfig.productSceneTemplateROOT
                        )
                    } else "")
                ).centerCrop().placeholder(R.drawable.holder_icon).into(fileView)

                totalResource.text =
                    it.getString(R.string.num_resource_info, data.materialTotal.toString())
            }

        }
    }

    /**
     * Tile width does not change this row's layout.
     */
    override fun setTileWidth(w: Int) {

    }

    /**
     * The action given to the dialog bumps the generation so that a pending preparation is
     * dropped. The dialog itself is then dismissed from the player's exit callback.
     */
    private fun loadDialog() {
        exportProgressDialog = MediaProgressDialog.export(context as Activity, {
            exportPreparationGeneration++
            hwPlayer?.cutVideoExit {
                exportProgressDialog.dismiss()
            }
        })
    }

    /**
     * Uses the shared player singleton, so the listener set here receives callbacks for the export
     * that this row starts.
     */
    private fun loadData() {
        hwPlayer = ZZVideoHWPlayer.getInstance()
        playerListenerForClear = object : ZZMeidaPalyerListener {
            override fun onTimeProgressDidChange(timeProgress: Double) {
            }

            // Progress is scaled to a percent and truncated, so 0.425 becomes 42. It is applied
            // only while the dialog is showing.
            override fun onExportTimeProgressDidChange(timeProgress: Double) {
                ZZLog.d(
                    "onExportTimeProgressDidChange"
                )
                // 回调不保证在主线程，用 post 切回主线程更新进度
                mHandler.post { if (exportProgressDialog.isShowing) exportProgressDialog.setProgress((timeProgress * 100).toInt()) }
            }

            override fun onRenderPlayToEndComplete() {
                ZZLog.d(
                    "onRenderPlayToEndComplete"
                )
            }

            // Usage is reported with the template's apiId and VIP flag before the main-thread
            // steps run. The row's data at callback time is used.
            override fun onRenderExportToEndComplete(exportVideoPath: String) {
                BigVideoTemplateApi.instance.reportUsageIfNeeded(data.apiId, isVipTemplate(data))
                // 切回主线程关闭进度并打开保存分享页
                mHandler.post {
                    context?.let { ctx ->
                        if (exportProgressDialog.isShowing) exportProgressDialog.dismiss()
                        
                        hwPlayer?.cutVideoExit {
                            // 导出完成后销毁渲染播放器
                            renderPlayer.destroy()
                            hwPlayer = null
                            (ctx as? FragmentActivity)?.let { activity ->
                                SaveAndShareNavigator.open(activity, exportVideoPath)
                            }
                        }
                    }
                }

            }

            // The renderer is destroyed on the callback thread right away. The dialog check and
            // the toast are posted, and the dialog is touched only if it was created.
            override fun onRenderExportFailed() {
                renderPlayer.destroy()
                mHandler.post {
                    if (::exportProgressDialog.isInitialized && exportProgressDialog.isShowing) {
                        exportProgressDialog.dismiss()
                    }
                    ToastUtils.showToast(
                        itemView.context,
                        itemView.context.getString(R.string.loading_failed)
                    )
                }
            }
        }
        hwPlayer?.setPalyerListener(playerListenerForClear)
    }

    /**
     * Registered only under MainActivity while the row is attached. Bumping the generation cancels
     * a pending preparation. An export in progress, shown by the visible dialog, is stopped
     * through the player's exit callback, which also tears down the renderer.
     */
    override fun onPause(owner: LifecycleOwner) {
        exportPreparationGeneration++
        if (exportProgressDialog.isShowing) {
            hwPlayer?.cutVideoExit {
                renderPlayer.destroy()
                hwPlayer = null
                exportProgressDialog.dismiss()
            }
        }
        super.onPause(owner)
    }
}
