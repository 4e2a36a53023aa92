/*
 * Shows a home-page panel for one short-video section: a title, a horizontal list of video tiles
 * and a "more" tag that posts an event asking to switch to the matching short-video tab. bindData
 * stores the section, sets the title from the menu's per-language names through TextUtil.getText,
 * and hands the section's items to the inner adapter. The adapter replaces its list, redraws, and
 * builds each row as a TabShortVideoItemViewHolder sized from 0.3 of the screen width. The section
 * field is shared between bindData and the click listener, so the listener has nothing to send
 * until bindData has run once.
 */
package com.pelrenor.holder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.databinding.HomePannelItemViewBinding
import com.evlevia.videoAlbum.databinding.TabShortVideoItemViewBinding
import com.pelrenor.bean.ChildVideoItem
import com.pelrenor.bean.ShortVideoSection
import com.pelrenor.event.SwitchShortVideoTabEvent
import com.pelrenor.holder.base.BaseViewHolder
import com.pelrenor.util.TextUtil
import com.pelrenor.util.UIUtils
import org.greenrobot.eventbus.EventBus

/**
 * 短视频相关产品
 */
class ShortVideoPanelViewHolder(private val binding: HomePannelItemViewBinding, private val hostActivity: FragmentActivity) : BaseViewHolder<Any>(binding.root) {
    //短视频相关产品数据
    private lateinit var section : ShortVideoSection
    private val panelAdapter = HorizontalAdapter(hostActivity)

    init {
        val layoutManager = LinearLayoutManager(binding.pannelListView.context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        binding.pannelListView.layoutManager = layoutManager
        binding.pannelListView.adapter = panelAdapter
        // Gives a 20dp inset before the first tile and a 12dp gap after every tile.
        binding.pannelListView.addItemDecoration(
            SpaceItemDecoration(
                UIUtils.dipToPx(binding.pannelListView.context, 20f),
                UIUtils.dipToPx(binding.pannelListView.context, 12f)
            )
        )

        //更多
        //点击之后切换到对应的短视频tab
        binding.moreTag.setOnClickListener {
            // Checking for initialization keeps a click that comes before the first bindData from
            // throwing on the lateinit property; such a click posts nothing.
            if(::section.isInitialized){
                EventBus.getDefault().post(SwitchShortVideoTabEvent(section.viewPagerTabIndex))
            }
        }
    }

    override fun bindData(data: Any) {
        // Any data that is not a ShortVideoSection makes this cast throw a ClassCastException.
        this.section = data as ShortVideoSection
        binding.title.text = TextUtil.getText(this.section.menu.cnName, this.section.menu.usName,this.section.menu.jpName,this.section.menu.arName,
            this.section.menu.thName,this.section.menu.ruName,this.section.menu.frName,this.section.menu.esName,this.section.menu.deName,
            this.section.menu.itName,this.section.menu.koName,this.section.menu.zhtwName,this.section.menu.ptName,this.section.menu.idName)
        //绑定item数据
        panelAdapter.setData(this.section.items)
    }

    override fun setTileWidth(w: Int) {}

    //短视频相关产品
    private class HorizontalAdapter(private val activity: FragmentActivity) : RecyclerView.Adapter<BaseViewHolder<Any>>() {

        private val datas = ArrayList<ChildVideoItem>()
        override fun getItemCount(): Int {
            // Caps the row at six tiles: with 10 items, 6 rows are shown and the rest stay in
            // datas unused; with 3 items, 3 rows are shown.
            return minOf(datas.size,6)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder<Any> {
            val binding = TabShortVideoItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Each tile starts from 0.3 of the screen width, fixes its height to a 9:16 frame,
            // takes its width from the video's ratio and writes that width into its own
            // RecyclerView layout params.
            val holder = TabShortVideoItemViewHolder(binding, widthScreenFraction = 0.3f, useFixedRowItemWidth = true, fitWidthByFixedHeight = true)
            holder.setActivity(activity)
            return holder as BaseViewHolder<Any>
        }

        override fun onBindViewHolder(
            holder: BaseViewHolder<Any>,
            position: Int
        ) {
            val item = datas[position]
            holder.bindData(item)
        }

        fun setData(items: List<ChildVideoItem>) {
            this.datas.clear()
            this.datas.addAll(items)
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged()
        }
    }

    private class SpaceItemDecoration(private val startInsetPx: Int, private val itemEndGapPx: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val pos = parent.getChildAdapterPosition(view)
            // When the view has no adapter position, the rect is left as RecyclerView passed it.
            if (pos == RecyclerView.NO_POSITION) {
                return
            }
            // Position 0 gets left 20dp and right 12dp, while position 3 gets left 0 and right
            // 12dp, so neighbouring tiles are 12dp apart and the last tile also keeps a 12dp
            // trailing gap.
            outRect.left = if (pos == 0) startInsetPx else 0
            outRect.right = itemEndGapPx
            outRect.top = 0
            outRect.bottom = 0
        }
    }


}
