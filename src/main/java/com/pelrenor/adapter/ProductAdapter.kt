/*
 * Shows video album models with one trailing footer row. The view type depends on whether the row
 * is a FooterObject. Both holder kinds receive the activity after creation. setData rebuilds the
 * list and appends the footer.
 */
package com.pelrenor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.evlevia.videoAlbum.databinding.EmptyFooterItemViewBinding
import com.evlevia.videoAlbum.databinding.ProductItemViewBinding
import com.pelrenor.bean.FooterObject
import com.pelrenor.bean.ZZVideoAlbumModel
import com.pelrenor.holder.EmptyFooterViewHolder
import com.pelrenor.holder.ProductItemViewHolder
import com.pelrenor.holder.base.BaseViewHolder

class ProductAdapter(val context: FragmentActivity) : RecyclerView.Adapter<BaseViewHolder<Any>>() {
    /**
     * Typed Any so product models and the FooterObject can share one list.
     */
    private var items: java.util.ArrayList<Any> = arrayListOf()
    private var FOOTER_TYPE_ITEM_VIEW = 0
    private val NORMAL_PRODUECT_TYPE_ITEM_VIEW = 1

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        holder.bindData(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A FooterObject maps to type 0 and builds an EmptyFooterViewHolder. Any other item maps to
     * type 1 and builds a ProductItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val model = items[position]
        return if (model is FooterObject) {
            FOOTER_TYPE_ITEM_VIEW
        } else {
            NORMAL_PRODUECT_TYPE_ITEM_VIEW
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Any> {
        return if (viewType == FOOTER_TYPE_ITEM_VIEW) {
            EmptyFooterViewHolder(
                EmptyFooterItemViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
                .apply {
                    this.setActivity(this@ProductAdapter.context)
                }
        } else {
            ProductItemViewHolder(
                ProductItemViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ).apply {
                this.setActivity(this@ProductAdapter.context)
            }
        }
    }


    fun setData(models: List<ZZVideoAlbumModel>?) {
        this.items.clear()
        if (!models.isNullOrEmpty())
            items.addAll(models)
        // The footer is appended only when there are models. For example, 3 models give 4 rows
        // with the footer at position 3, while null or empty input gives 0 rows and no footer.
        if (items.size > 0)
            items.add(FooterObject(""))
        notifyDataSetChanged()
    }
}
