/*
 * Binds one template tile: its name from per-language fields, a free badge and a thumbnail, and
 * opens the template on click. bindData must run before a click, because the listener reads the
 * lateinit data field. A templateType of "100" whose templateUrl contains "id=" is treated as an
 * app: the text after the last '=' is passed to MarketUtils as a package name, and if no store
 * page opens, openBrowser takes over. Every other type starts ModelActivity with the item as JSON,
 * and type "100" without "id=" does nothing.
 */
package com.pelrenor.holder

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.TabItemViewBinding
import com.pelrenor.App
import com.pelrenor.activity.ModelActivity
import com.pelrenor.activity.WebViewActivity
import com.pelrenor.bean.AppData
import com.pelrenor.holder.base.BaseViewHolder
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.MarketUtils
import com.pelrenor.util.TemplateFreeBadgePolicy
import com.pelrenor.util.TextUtil

class TabItemViewHolder(val binding: TabItemViewBinding) : BaseViewHolder<Any>(binding.getRoot()) {

    private lateinit var data: AppData.DataArray

    init {
        itemView.setOnClickListener {
            if ("100".equals(data.templateType)) {
                if (data.templateUrl.contains("id=")) {
                    //跳转到应用商店对应的页面下载
                    var packageName = getContext()?.let {
                        var templateUrl = data.templateUrl
                        // For "...?id=com.example.app", the index after the last '=' gives
                        // "com.example.app".
                        var index = templateUrl.lastIndexOf("=") + 1
                        templateUrl.substring(index, templateUrl.length)
                    }
                    if (getContext() != null) {
                        // The context must be an Activity for this cast to hold; a false result
                        // means the store page could not be opened.
                        if(!MarketUtils.launchAppDetail(packageName!!,"",getContext()!! as Activity)) {
                            //如果不能跳转到应用商店，就加载对应的网页
                            openBrowser(getContext() as Activity)
                        }
                    }
                }
            } else {
                val intent = Intent(binding.root.context, ModelActivity::class.java)
                var gson = Gson()
                // The receiver gets the whole item as a JSON string under "item" and must parse it
                // back into the same type.
                intent.putExtra("item", gson.toJson(data))
                binding.root.context.startActivity(intent)
            }
        }
    }

    private fun openBrowser(activity: Activity) {
        var url = data.templateUrl
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val contentUrl = Uri.parse(url)
        intent.data = contentUrl
        // Lists the activities able to handle the VIEW intent; when there are none, the URL opens
        // in WebViewActivity with the app-recommend title.
        val resolveInfos = activity.packageManager.queryIntentActivities(intent, 0)
        if (resolveInfos.isNotEmpty()) {
            activity.startActivity(intent)
        } else {
            val webViewIntent = Intent()
            webViewIntent.setClass(activity, WebViewActivity::class.java)
            webViewIntent.putExtra("WEB_URL", url)
            webViewIntent.putExtra("TITLE", activity.getString(R.string.app_recommend_title))
            activity.startActivity(webViewIntent)
        }
    }

    override fun bindData(data: Any) {
        this.data = data as AppData.DataArray
        binding.modelName.text =  TextUtil.getText(this.data.cName, this.data.eName,this.data.jName,this.data.arName,
            this.data.thName,this.data.ruName,this.data.frName,this.data.esName,this.data.deName,this.data.itName,this.data.koName,
            this.data.zhtwName,this.data.ptName,this.data.idName)
        //是否展示免费标识
        val country = App.instance.resources.configuration.locales.get(0).language
        binding.freeState.visibility = if (!TemplateFreeBadgePolicy.shouldShowForHome(
                this.data, country, App.instance.isInVip, CommonProxy.instance.countryLevel())
        ) View.GONE else View.VISIBLE
        // Without a context, no image is loaded and the view keeps its previous content.
        getContext()?.let {
            // The animated thumbnail is used when present, and a null, empty or blank value falls
            // back to thumbUrl.
            if (!this.data.gifThumbUrl.isNullOrBlank()) {
                Glide.with(it)
                    .load(this.data.gifThumbUrl)
                    .centerCrop()
                    .placeholder(R.drawable.holder_icon)
                    .into(binding.fileView)
            } else {
                Glide.with(it)
                    .load(this.data.thumbUrl)
                    .centerCrop()
                    .placeholder(R.drawable.holder_icon)
                    .into(binding.fileView)
            }
        }
    }

    override fun setTileWidth(w: Int) {
    }
}
