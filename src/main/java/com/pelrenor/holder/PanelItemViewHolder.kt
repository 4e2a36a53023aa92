/*
 * Binds one DataArray entry into a panel tile and turns a tap into either an app-store or browser
 * launch or a ModelActivity launch. bindData sets the name, a free badge and a Glide thumbnail,
 * and stores the entry for the click listener. Taps do nothing unless the holder was built with a
 * non-null template. For templateType "100" with "id=" in templateUrl, MarketUtils.launchAppDetail
 * is tried first and openBrowser is the fallback; every other type opens ModelActivity. bindData
 * must run before any tap, because the listener reads the lateinit data.
 */
package com.pelrenor.holder

import android.app.Activity
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.PannelItemViewBinding
import com.pelrenor.App
import com.pelrenor.activity.ModelActivity
import com.pelrenor.activity.WebViewActivity
import com.pelrenor.bean.AppData.DataArray
import com.pelrenor.bean.AppData.Template
import com.pelrenor.holder.base.BaseViewHolder
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.MarketUtils
import com.pelrenor.util.TemplateFreeBadgePolicy
import com.pelrenor.util.TextUtil

class PanelItemViewHolder(val binding: PannelItemViewBinding, val template: Template?) :
    BaseViewHolder<Any>(binding.root) {
    /**
     * Set by bindData and read by the click listener and openBrowser, so a tap before the first
     * bind throws UninitializedPropertyAccessException.
     */
    private lateinit var data: DataArray

    init {
        itemView.setOnClickListener {
            if (template != null) {
                if ("100" == data.templateType) {
                    if (data.templateUrl.contains("id=")) {
                        if (null != context) {
                            // Everything after the last '=' is taken: a templateUrl ending in
                            // id=abc gives abc.
                            val index =
                                data.templateUrl.substring(
                                    data.templateUrl.lastIndexOf("=") + 1,
                                    data.templateUrl.length
                                )
                            // The holder's context is cast to Activity, so it must be an Activity;
                            // a false return means the store page was not opened and the URL is
                            // tried instead.
                            if (!MarketUtils.launchAppDetail(index, "", (context as Activity))) {
                                openBrowser((context as Activity))
                            }
                        }
                    }
                } else {
                    // The whole entry travels as a JSON string under "item", so ModelActivity has
                    // to parse it back into the same DataArray shape.
                    val intent = Intent(binding.root.context, ModelActivity::class.java)
                    intent.putExtra("item", Gson().toJson(data))
                    binding.root.context.startActivity(intent)
                }

            }
        }
    }

    private fun openBrowser(context: Activity) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(data.templateUrl)
        // An empty result means no installed app handles this ACTION_VIEW URI, so the in-app
        // WebViewActivity is used instead of calling startActivity with nothing to resolve it.
        val queryIntentActivities: List<ResolveInfo> =
            context.packageManager.queryIntentActivities(intent, 0)
        if (queryIntentActivities.isNotEmpty()) {
            context.startActivity(intent)
        } else {
            val intent1 = Intent()
            intent1.setClass(context, WebViewActivity::class.java)
            intent1.putExtra("WEB_URL", data.templateUrl)
            intent1.putExtra("TITLE", context.getString(R.string.app_recommend_title))
            context.startActivity(intent1)
        }
    }

    override fun bindData(data: Any) {
        val video = data as DataArray
        this.data = video

        // 使用多语言工具类获取名称
        binding.modelName.text = TextUtil.getText(
            video.cName, video.eName,
            video.jName, video.arName, video.thName, video.ruName, video.frName,
            video.esName, video.deName, video.itName, video.koName,
            video.zhtwName, video.ptName, video.idName
        )

        // Only the first locale of the application configuration decides the language, which goes
        // to the badge policy with the VIP flag and the country level.
        val locale2 = App.getInstance().resources.configuration.locales.get(0)
        val language2 = locale2.language
        binding.freeState.visibility =
            if (TemplateFreeBadgePolicy.shouldShowForHome(
                    video, language2, App.getInstance().isInVip,
                    CommonProxy.getInstance().countryLevel()
                )
            ) View.VISIBLE else View.GONE
        // Name and badge are already set; without a context only the image load is skipped, and a
        // recycled view keeps its previous picture.
        if (null == context) {
            return
        }
        // A non-blank gifThumbUrl takes priority over thumbUrl, and holder_icon shows while Glide
        // loads.
        if (null != video && null != video.gifThumbUrl && video.gifThumbUrl.isNotBlank()) {
            Glide.with(context!!).load(video.gifThumbUrl).centerCrop()
                .placeholder(R.drawable.holder_icon).into(binding.fileView)
        } else {
            Glide.with(context!!).load(video.thumbUrl).centerCrop()
                .placeholder(R.drawable.holder_icon).into(binding.fileView)
        }
    }

    override fun setTileWidth(w: Int) {
    }
}
