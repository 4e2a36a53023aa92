/*
 * Renders one home-screen panel: a title built from a Template's per-language type names and a
 * horizontal row of that template's dataArray items, each drawn by PanelItemViewHolder. bindData
 * hands the template to PanelAdapter.setData, which replaces the list and keeps the template for
 * the item holders it creates later. Tapping the more tag posts a SwitchTabMenuEvent on the
 * default EventBus. SpaceItemDecoration indents only the first tile of the row.
 */
package com.pelrenor.holder

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evlevia.videoAlbum.databinding.HomePannelItemViewBinding
import com.evlevia.videoAlbum.databinding.PannelItemViewBinding
import com.pelrenor.bean.AppData.Template
import com.pelrenor.event.SwitchTabMenuEvent
import com.pelrenor.holder.base.BaseViewHolder
import com.pelrenor.util.TextUtil
import com.pelrenor.util.UIUtils

import org.greenrobot.eventbus.EventBus

class PanelViewHolder(val binding: HomePannelItemViewBinding) :
    BaseViewHolder<Any>(binding.root) {

    private var data: Template? = null
    /**
     * Created once in init and reused across binds, so recycling the panel only swaps its data.
     */
    private var panelAdapter: PanelAdapter

    init {
        val context: Context = binding.pannelListView.context
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.pannelListView.layoutManager = linearLayoutManager
        panelAdapter = PanelAdapter(binding.pannelListView.context)
        // 20 dp is converted to pixels once and used as the left inset of the first tile only.
        binding.pannelListView.addItemDecoration(
            SpaceItemDecoration(
                UIUtils.dipToPx(
                    binding.pannelListView.context,
                    20f
                )
            )
        )
        binding.pannelListView.adapter = panelAdapter
        binding.moreTag.setOnClickListener(View.OnClickListener {
            // The tab index is this panel's adapter position plus one; the panel at position 0
            // posts 1.
            val switchTabMenuEvent: SwitchTabMenuEvent = SwitchTabMenuEvent(adapterPosition + 1)
            EventBus.getDefault().post(switchTabMenuEvent)
        })
    }

    override fun bindData(data: Any) {
        val template = data as Template
        this.data = template

        // 使用多语言工具类获取名称
        binding.title.text = TextUtil.getText(
            template.templateTypeCname, template.templateTypeEname,
            template.templateTypeJname, template.templateTypeArname, template.templateTypeThname,
            template.templateTypeRuname, template.templateTypeFrname, template.templateTypeEsname,
            template.templateTypeDename, template.templateTypeItname, template.templateTypeKoname,
            template.templateTypeZhtwname, template.templateTypePtname, template.templateTypeIdname
        )

        panelAdapter.setData(template)
    }

    override fun setTileWidth(w: Int) {
    }

    /**
     * Feeds the horizontal row; every view type is inflated as a PanelItemViewHolder and bound
     * with the raw list element.
     */
    class PanelAdapter(val context: Context) :
        RecyclerView.Adapter<BaseViewHolder<Any>>() {
        private var datas: ArrayList<Any> = ArrayList()
        private var template: Template? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {

            val binding = PannelItemViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            // Each item holder keeps the template that was current when it was created; before the
            // first setData that is null, and such holders ignore taps.
            val viewHolder = PanelItemViewHolder(binding, this.template)
            // The adapter's own context is what PanelItemViewHolder later casts to Activity and
            // passes to Glide.
            viewHolder.setActivity(this.context)
            return viewHolder
        }

        /**
         * The row is capped at six: ten items show the first six, four items show four.
         */
        override fun getItemCount(): Int {
            if (datas.size >= 6)
                return 6
            else
                return datas.size
        }

        override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
            val obj = datas.get(position)
            holder.bindData(obj)
        }

        /**
         * The list is cleared first so a rebind never appends to the previous panel's items; a
         * null dataArray leaves the row empty, and notifyDataSetChanged redraws every tile.
         */
        fun setData(item: Template) {
            datas.clear()
            this.template = item
            if (item.dataArray != null) {
                datas.addAll(item.dataArray!!)
            }
            notifyDataSetChanged()
        }
    }

    class SpaceItemDecoration(var mSpace: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Only adapter position 0 gets the inset; the rest are reset to 0, so the gap appears
            // only at the start of the row.
            if (parent.getChildAdapterPosition(view) == 0) {
                //第一个item的左间距
                outRect.left = mSpace
            } else {
                outRect.left = 0
            }

        }
    }
}
