/*
 * Lists server templates for choosing one. The chosen state lives on each item's selct flag, not
 * in the adapter. Any change rebinds the whole list.
 */
package com.pelrenor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.evlevia.videoAlbum.databinding.ModelSelectItemViewBinding
import com.pelrenor.bean.SeverTempletData
import com.pelrenor.callback.ItemCallBack
import com.pelrenor.holder.SelectModelItemViewHolder
import com.pelrenor.holder.base.BaseViewHolder

class ModelSelectAdapter(
    val context: FragmentActivity,
    var itemCallBack: ItemCallBack,
) : RecyclerView.Adapter<BaseViewHolder<Any>>() {

    private var items = arrayListOf<SeverTempletData>()

    /**
     * Returns the backing list itself, so edits made through it only show after the adapter is
     * notified.
     */
    val item: ArrayList<SeverTempletData>
        get() = items

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        holder.bindData(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Any> = SelectModelItemViewHolder(ModelSelectItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false), itemCallBack).apply { this.setActivity(this@ModelSelectAdapter.context) }


    /**
     * Null or empty input leaves the list empty. setItems below behaves the same way.
     */
    fun setData(templates: List<SeverTempletData>?) {
        items.clear()
        if (!templates.isNullOrEmpty())
            items.addAll(templates)
        notifyDataSetChanged()
    }

    fun setItems(datas: List<SeverTempletData>?) {
        items.clear()
        if (!datas.isNullOrEmpty())
            items.addAll(datas)
        notifyDataSetChanged()
    }

    /// 设置选中
    fun setSelect(index: Int ) {
        // Marks only the item at index as selct. For example, index 1 over three items gives
        // false, true, false. An index outside the list clears every flag.
        items.forEach {
            it.selct = items.indexOf(it) == index
        }
        notifyDataSetChanged()
    }
}
