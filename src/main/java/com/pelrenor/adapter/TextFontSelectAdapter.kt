/*
 * Shows selectable text fonts, binding each TextFontBean.ListBean to a TextFontItemViewHolder that
 * gets the shared click listener when it is created. setOnClickListener must be called before the
 * RecyclerView first asks for a holder, because onCreateViewHolder reads the lateinit field and
 * throws if it is still unset.
 */
package com.pelrenor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.databinding.LayoutTextfontListitmeBinding
import com.pelrenor.bean.TextFontBean
import com.pelrenor.holder.TextFontItemViewHolder
import com.pelrenor.holder.base.BaseViewHolder
import com.luck.picture.lib.interfaces.OnItemClickListener

class TextFontSelectAdapter(val context: Context) : RecyclerView.Adapter<BaseViewHolder<Any>>() {
    private var items = arrayListOf<TextFontBean.ListBean>()
    private lateinit var clickListener: OnItemClickListener

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        holder.bindData(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        // Each holder keeps the listener held when it was created, so setting a new listener later
        // does not reach holders that already exist.
        val holder: BaseViewHolder<Any> = TextFontItemViewHolder(LayoutTextfontListitmeBinding.inflate(LayoutInflater.from(parent.context), parent, false), clickListener
        ) as BaseViewHolder<Any>
        holder.setActivity(context)
        return holder
    }

    // 设置新数据
    fun setData(templates: List<TextFontBean.ListBean>?) {
        // A null or empty list still clears the old fonts and refreshes, leaving the list empty.
        items.clear()
        if (!templates.isNullOrEmpty()) {
            items.addAll(templates)
        }
        notifyDataSetChanged()
    }

    fun setOnClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }
}
