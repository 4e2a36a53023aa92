/*
 * A pull-to-refresh header built on SimpleComponent. It inflates its own layout and loads a GIF
 * into the loading view. On each state change it shows either the pull view, with the arrow turned
 * to match, or the GIF while refreshing, and it sets the matching text. When refreshing ends, it
 * hides the GIF and shows the success or failure text before the header springs back.
 */
package com.pelrenor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evlevia.videoAlbum.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.scwang.smart.refresh.layout.util.SmartUtil

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class CustomHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    SimpleComponent(context, attrs, defStyleAttr) {
    private var mTitleText: TextView
    private var loadingStateView: GifImageView
    private var refreshView: LinearLayout
    private var mArrowView: ImageView

    //region 构造方法
    init {
        val layoutInflater = LayoutInflater.from(context)
        val view: View = layoutInflater.inflate(R.layout.cfix_refresh_head, this)
        refreshView = view.findViewById(R.id.refresh_layout)
        mArrowView = view.findViewById(R.id.srl_classics_progress)
        mTitleText = view.findViewById(R.id.srl_classics_title)
        loadingStateView = view.findViewById(R.id.loading_state_view)
        // Sets the header's minimum height to 60dp.
        setMinimumHeight(SmartUtil.dp2px(60f))
        // If the GIF cannot be read, the error is printed and ignored. The header then works
        // without an animation.
        try {
            val gifFromResource = GifDrawable(
                context.resources
                    .openRawResource(R.mipmap.loading_gif_icon)
            )
            loadingStateView.setImageDrawable(gifFromResource)
        } catch (
            e: Exception
        ) {
            e.printStackTrace()
        }
    }
    //endregion
    //region RefreshHeader
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // The GIF is hidden before the result text is set.
        loadingStateView.visibility = GONE
        if (success) {
            mTitleText.text = resources.getText(R.string.refresh_header_finish)
        } /*刷新成功*/ else {
            mTitleText.text = resources.getText(R.string.refresh_header_failed)
        } /*刷新失败*/
        super.onFinish(layout, success)
        return 500 /*延迟500毫秒之后再弹回*/
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            // While pulling the arrow sits at 0, and when release would refresh it turns to 180.
            RefreshState.None, RefreshState.PullDownToRefresh -> {
                mTitleText.text = resources.getText(R.string.refresh_header_pulling)
                mArrowView.animate().rotation(0f)
                refreshView.visibility = VISIBLE
                loadingStateView.visibility = GONE
            }

            RefreshState.ReleaseToRefresh -> {
                mTitleText.text = resources.getText(R.string.refresh_header_release)
                refreshView.visibility = VISIBLE
                loadingStateView.visibility = GONE
                mArrowView.animate().rotation(180f)
            }

            // The pull view is hidden while refreshing, and the GIF takes its place.
            RefreshState.Refreshing -> {
                mTitleText.text = resources.getText(R.string.refresh_header_loading)
                refreshView.visibility = GONE
                loadingStateView.visibility = VISIBLE
            }

            else -> {
                // Any other state falls back to the pulling look.
                mTitleText.text = resources.getText(R.string.refresh_header_pulling)
                mArrowView.animate().rotation(0f)
                refreshView.visibility = VISIBLE
                loadingStateView.visibility = GONE
            }
        }
    }
    //endregion
}
