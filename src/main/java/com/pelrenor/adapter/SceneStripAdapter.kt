/*
 * Renders a fixed add entry followed by scene thumbnails, so adapter positions run one ahead of
 * item indexes. Each scene row can report a selection, a request to add after it, and a request to
 * open the transition that follows it. The leading entry reports an add with a null identifier.
 * setData swaps in a snapshot and rebinds everything.
 */
package com.pelrenor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.AddMenuItemViewBinding
import com.evlevia.videoAlbum.databinding.ModelCoverItemViewBinding
import com.pelrenor.fragment.FreeScenePanelModel

class SceneStripAdapter(
    private val onAddScene: (String?) -> Unit,
    private val onSelectScene: (String) -> Unit,
    private val onSelectTransition: (String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A copy from setData, so later changes to the caller's list don't shift indexes until setData
     * is called again.
     */
    private var items: List<FreeScenePanelModel.StripItem> = emptyList()

    fun setData(value: List<FreeScenePanelModel.StripItem>) {
        items = value.toList()
        notifyDataSetChanged()
    }

    // The first position is always the "add" entry
    override fun getItemCount(): Int = items.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_ADD -> AddHolder(AddMenuItemViewBinding.inflate(inflater, parent, false))
            else -> SceneHolder(ModelCoverItemViewBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Scene rows read items[position - 1]; for example, position 3 shows items[2].
        when (holder) {
            is AddHolder -> holder.bind()
            is SceneHolder -> holder.bind(items[position - 1], position - 1)
        }
    }

    override fun getItemViewType(position: Int): Int = if (position == 0) VIEW_ADD else VIEW_SCENE

    private inner class AddHolder(
        private val binding: AddMenuItemViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // A null identifier marks an add coming from the leading entry rather than from a
            // scene.
            binding.addMenu.setOnClickListener { onAddScene(null) }
        }
    }

    private inner class SceneHolder(
        private val binding: ModelCoverItemViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FreeScenePanelModel.StripItem, index: Int) {
            Glide.with(binding.root)
                .load(item.thumbnailPath)
                .centerCrop()
                .placeholder(R.drawable.holder_icon)
                .into(binding.coverView)
            // A selected scene gets a 4-wide border and a visible tag; other scenes get neither.
            binding.coverView.setBorderWidth(if (item.selected) 4f else 0f)
            binding.selectTagView.visibility = if (item.selected) View.VISIBLE else View.GONE

            // The last scene has no following scene, so its transition button is hidden. For
            // example, with 3 scenes, index 2 is last. The click handler checks the same flag.
            val isLast = index == items.lastIndex
            binding.addAnim.visibility = if (isLast) View.GONE else View.VISIBLE
            // The icon varies with hasTransition.
            binding.addAnim.setImageResource(
                if (item.hasTransition) R.mipmap.anim_menu else R.mipmap.anim_menu_normal
            )

            binding.root.setOnClickListener { onSelectScene(item.sceneIdentifier) }
            // Passes this scene's identifier to onAddScene.
            binding.addMenu.setOnClickListener { onAddScene(item.sceneIdentifier) }
            binding.addAnim.setOnClickListener {
                if (!isLast) {
                    onSelectTransition(item.sceneIdentifier)
                }
            }
        }
    }

    private companion object {
        const val VIEW_ADD = 0
        const val VIEW_SCENE = 1
    }
}
