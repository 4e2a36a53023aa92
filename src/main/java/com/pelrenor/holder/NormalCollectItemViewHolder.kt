/*
 * Shows one collected item in a grid. bindData reads a CollectData, parses its JSON content into
 * AppData.DataArray, and fills in the localized name, the VIP badge and the thumbnail. In edit
 * mode, a selection icon shows whether the item's id is in the selection list that setEdit copies
 * in. setEdit must therefore run before bindData for the icon to match. Clicks pass the adapter
 * position to the adapter's listener.
 */
package com.pelrenor.holder

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.CollectNormalItemViewBinding
import com.pelrenor.App
import com.pelrenor.adapter.CollectVideoAdapter
import com.pelrenor.bean.AppData
import com.pelrenor.bean.CollectData
import com.pelrenor.holder.base.BaseViewHolder
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.TextUtil

class NormalCollectItemViewHolder(
    val binding: CollectNormalItemViewBinding,
    clickListener: CollectVideoAdapter.OnItemClickListener
) : BaseViewHolder<Any>(binding.root) {

    private lateinit var data:CollectData
    private var isEdit=false
    private var selectIDs=ArrayList<Int>()
    init {
        itemView.setOnClickListener {
            val position = bindingAdapterPosition
            if (position == -1) return@setOnClickListener
            clickListener.onItemClick(position)
        }
    }

    override fun bindData(data: Any) {
        // Items that are not CollectData make this cast throw.
        this.data=data as CollectData
        if(isEdit){
            binding.selectState.isVisible=true
            if(selectIDs.contains(this.data.id)){
                binding.selectState.setImageResource(R.mipmap.select_icon)
            }else{
                binding.selectState.setImageResource(R.mipmap.unselect_icon)
            }
        }else{
            binding.selectState.isGone=true
        }
        loadNormalData()
    }

    private fun loadNormalData(){
        var gson= Gson()

        // The content is parsed again on every bind, and TextUtil picks the name from the
        // per-language fields.
        var array= gson.fromJson(data.content,AppData.DataArray::class.java)
        binding.modelName.text=TextUtil.getText( array.cName, array.eName, array.jName, array.arName, array.thName, array.ruName,
            array.frName, array.esName, array.deName, array.itName, array.koName, array.zhtwName, array.ptName, array.idName)
        // Chinese locales use isToPro to decide the badge, and all other locales use
        // overseasIsToPro.
        if(App.instance.applicationContext.resources.configuration.locale.language=="zh"){
            if(array.isToPro){
                binding.vipState.isVisible=true
            }else{
                binding.vipState.isGone=true
            }
        }else{
            if(array.overseasIsToPro){
                binding.vipState.isVisible=true
            }else{
                binding.vipState.isGone=true
            }
        }
        // This check runs last, so a country level above 2 hides the badge whatever the flags say.
        if(CommonProxy.instance.countryLevel()>2){
            binding.vipState.isGone=true
        }
        context?.let {
            // An animated thumbnail is preferred; a null or blank gifThumbUrl falls back to
            // thumbUrl.
            if(array.gifThumbUrl?.isNotBlank()==true) {
                Glide.with(it).load(array.gifThumbUrl)
                    .centerCrop()
                    .placeholder(R.drawable.holder_icon)
                    .into(binding.fileView)
            }else{
                Glide.with(it).load(array.thumbUrl)
                    .centerCrop()
                    .placeholder(R.drawable.holder_icon)
                    .into(binding.fileView)
            }
        }
    }
    fun setEdit(idEdit:Boolean,ids:ArrayList<Int>){
        this.isEdit=idEdit
        // The ids are copied, so later changes to the caller's list do not affect this holder.
        this.selectIDs.clear()
        if(ids.isNotEmpty()){
            this.selectIDs.addAll(ids)
        }
    }
    override fun setTileWidth(w: Int) {

    }
}
