/*
 * Lists short-video sections, each shown in one ShortVideoPanelViewHolder that receives the
 * activity both in its constructor and through setActivity. setSections copies the given list into
 * its own list and redraws all rows, so later changes to the caller's list do not show until it is
 * set again.
 */
package com.pelrenor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.databinding.HomePannelItemViewBinding
import com.pelrenor.bean.ShortVideoSection
import com.pelrenor.holder.ShortVideoPanelViewHolder
import com.pelrenor.holder.base.BaseViewHolder

class ShortVideoAllSectionsAdapter(private val activity: FragmentActivity) :
    RecyclerView.Adapter<BaseViewHolder<Any>>() {

    private val sections = arrayListOf<ShortVideoSection>()

    fun setSections(list: List<ShortVideoSection>) {
        sections.clear()
        sections.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val holder: BaseViewHolder<Any> = ShortVideoPanelViewHolder(
            HomePannelItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false), activity
        ) as BaseViewHolder<Any>
        holder.setActivity(activity)
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        // Each row binds one whole ShortVideoSection, so one section maps to one panel row.
        holder.bindData(sections[position])
    }
}
