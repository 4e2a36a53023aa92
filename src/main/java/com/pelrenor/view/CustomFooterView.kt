/*
 * A load-more footer for the smart refresh layout library. It inflates its own layout and fills
 * the base class's arrow, progress and title views. It sizes the arrow and progress views from
 * ClassicsFooter attributes, and takes each status text from its attribute or a string resource.
 * onStateChanged switches between the arrow with its control view and the GIF loading view, and
 * sets the matching text. A no-more-data flag overrides this: it shows the "nothing" text, hides
 * the arrow, freezes state handling, and makes onFinish return no delay.
 */
package com.pelrenor.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorInt

import com.evlevia.videoAlbum.R
import com.scwang.smart.refresh.classics.ClassicsAbstract
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.util.SmartUtil

import pl.droidsonroids.gif.GifImageView

open class CustomFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ClassicsAbstract<CustomFooterView?>(context, attrs, 0), RefreshFooter {

    /**
     * While true, onStateChanged does nothing and onFinish returns 0.
     */
    private var mNoMoreData = false

    //region 状态的文字定义
    private var mTextPulling: String? = null
    private var mTextRelease: String? = null
    private var mTextLoading: String? = null
    private var mTextRefreshing: String? = null
    private var mTextFinish: String? = null
    private var mTextFailed: String? = null
    private var mTextNothing: String? = null
    //endregion

    private val srl_classics_loading: GifImageView
    private val refresh_state_control_view: View

    //region 构造方法
    init {
        val ta: TypedArray
        // Inflating into this view first is what lets the findViewById calls below find children.
        View.inflate(context, R.layout.srl_classics_footer_view, this) //绑定布局

        // mArrowView, mProgressView and mTitleText are base-class fields, so the base class's own
        // methods act on these same views.
        mArrowView = findViewById(R.id.srl_classics_arrow)
        val mArrowImageView: View? = mArrowView

        mProgressView = findViewById(R.id.srl_classics_progress)
        val mProgressImageView = mProgressView

        srl_classics_loading = findViewById(R.id.srl_classics_loading)
        refresh_state_control_view = findViewById(R.id.refresh_state_control_view)

        mTitleText = findViewById(R.id.srl_classics_title)

        ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter)

        val lpArrow = mArrowImageView!!.layoutParams as FrameLayout.LayoutParams
        val lpProgress = mProgressImageView!!.layoutParams as FrameLayout.LayoutParams
        // getLayoutDimension keeps the current value when an attribute is absent. srlDrawableSize
        // is read last, so it overrides the specific sizes: for example, an arrow size of 20dp
        // with a drawable size of 24dp ends up as 24dp.
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.width)
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.height)
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.width)
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.height)
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.width)
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.height)
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.width)
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.height)
        mFinishDuration = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, mFinishDuration)
        // The attribute holds an ordinal, used as an index into SpinnerStyle.values.
        mSpinnerStyle = ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal).let { SpinnerStyle.values[it] }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextSizeTitle)) {
            // The dimension is already in pixels, so it is applied with the pixel unit.
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlTextSizeTitle, SmartUtil.dp2px(16f)).toFloat())
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0))
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlAccentColor)) {
            super.setAccentColor(ta.getColor(R.styleable.ClassicsFooter_srlAccentColor, 0))
        }

        mTextPulling = if (ta.hasValue(R.styleable.ClassicsFooter_srlTextPulling)) ta.getString(R.styleable.ClassicsFooter_srlTextPulling) else context.getString(R.string.srl_footer_pulling)
        mTextRelease = if (ta.hasValue(R.styleable.ClassicsFooter_srlTextRelease)) ta.getString(R.styleable.ClassicsFooter_srlTextRelease) else context.getString(R.string.srl_footer_release)
        mTextLoading = if (ta.hasValue(R.styleable.ClassicsFooter_srlTextLoading)) ta.getString(R.styleable.ClassicsFooter_srlTextLoading) else context.getString(R.string.srl_footer_loading)
        mTextRefreshing = if (ta.hasValue(R.styleable.ClassicsFooter_srlTextRefreshing)) ta.getString(R.styleable.ClassicsFooter_srlTextRefreshing) else context.getString(R.string.srl_footer_refreshing)
        mTextFinish = if (ta.hasValue(R.styleable.ClassicsFooter_srlTextFinish)) ta.getString(R.styleable.ClassicsFooter_srlTextFinish) else context.getString(R.string.srl_footer_finish)
        mTextFailed = if (ta.hasValue(R.styleable.ClassicsFooter_srlTextFailed)) ta.getString(R.styleable.ClassicsFooter_srlTextFailed) else context.getString(R.string.srl_footer_failed)
        mTextNothing = if (ta.hasValue(R.styleable.ClassicsFooter_srlTextNothing)) ta.getString(R.styleable.ClassicsFooter_srlTextNothing) else context.getString(R.string.srl_footer_nothing)

        // The typed array must be recycled only after every attribute has been read.
        ta.recycle()

        mProgressImageView.animate().interpolator = null

        // The layout preview shows the loading text with the arrow hidden. At run time the pulling
        // text shows and the progress view is hidden.
        mTitleText.text = if (isInEditMode) mTextLoading else mTextPulling
        if (isInEditMode) {
            mArrowImageView.visibility = GONE
        } else {
            mProgressImageView.visibility = GONE
        }
    }

    //endregion
    //region API方法
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // When more data can load, the footer shows the finish or failed text and returns
        // mFinishDuration as its delay. With no more data it returns 0 and the "nothing" text
        // stays.
        super.onFinish(layout, success)
        return if (!mNoMoreData) {
            mTitleText.text = if (success) mTextFinish else mTextFailed
            mFinishDuration
        } else {
            0
        }
    }

    override fun setPrimaryColors(@ColorInt vararg colors: Int) {
        // Colors are passed on only for the FixedBehind style and are ignored for all other
        // styles.
        if (mSpinnerStyle === SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(*colors)
        }
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Changes the text and arrow only when the flag actually flips. Both branches return true.
        return if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData
            val arrowView: View? = mArrowView
            if (noMoreData) {
                mTitleText.text = mTextNothing
                arrowView!!.visibility = GONE
            } else {
                mTitleText.text = mTextPulling
                arrowView!!.visibility = VISIBLE
            }
            true
        } else {
            true
        }
    }
    //endregion

    /**
     * 状态改变时回调
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        val arrowView: View? = mArrowView
        // Every state change is ignored while no more data is set, which keeps the "nothing" text
        // and the hidden arrow.
        if (!mNoMoreData) {
            when (newState) {
                RefreshState.None -> {
                    srl_classics_loading.visibility = View.GONE
                    refresh_state_control_view.visibility = View.VISIBLE
                    arrowView!!.visibility = VISIBLE
                    mTitleText.text = mTextPulling
                    // The arrow points to 180 while pulling and to 0 once release would load.
                    arrowView.animate().rotation(180f)
                }
                RefreshState.PullUpToLoad -> {
                    mTitleText.text = mTextPulling
                    arrowView!!.animate().rotation(180f)
                }
                // Both the loading states hide the arrow and control view and show the GIF in
                // their place.
                RefreshState.Loading, RefreshState.LoadReleased -> {
                    srl_classics_loading.visibility = View.VISIBLE
                    refresh_state_control_view.visibility = View.GONE
                    arrowView!!.visibility = GONE
                    mTitleText.text = mTextLoading
                }
                RefreshState.ReleaseToLoad -> {
                    srl_classics_loading.visibility = View.GONE
                    refresh_state_control_view.visibility = View.VISIBLE
                    mTitleText.text = mTextRelease
                    arrowView!!.animate().rotation(0f)
                }
                RefreshState.Refreshing -> {
                    srl_classics_loading.visibility = View.VISIBLE
                    refresh_state_control_view.visibility = View.GONE
                    mTitleText.text = mTextRefreshing
                    arrowView!!.visibility = GONE
                }
                else -> {
                    // Any other state resets to the same pulling look as None.
                    srl_classics_loading.visibility = View.GONE
                    refresh_state_control_view.visibility = View.VISIBLE
                    arrowView!!.visibility = VISIBLE
                    mTitleText.text = mTextPulling
                    arrowView.animate().rotation(180f)
                }
            }
        }
    }
}
