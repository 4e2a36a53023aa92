/*
 * Shows adapter items in pages of itemsPerPage items, with a PagerSnapHelper attached to a
 * PagerLayoutManager. Page changes from the snap helper update currentPage first and are then
 * forwarded to an optional external listener. setCurrentPage scrolls to the first item of a page.
 * totalPages is computed only in setPagerAdapter, from the item count at that moment. In
 * pass-through mode the view handles no touches itself. In a horizontal layout without an exact
 * height, it creates, binds and measures up to 48 items to take the height of the tallest one.
 */
package com.pelrenor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvenix.ffmpegmediacodechw.listener.OnPageChangeListener
import com.cyvenix.ffmpegmediacodechw.listener.PagerSnapHelper
import com.evlevia.videoAlbum.R

import kotlin.math.max
import kotlin.ranges.coerceIn

/**
 * PagerRecyclerView - RecyclerView that scrolls a fixed number of items per page.
 *
 * - Optionally passes all touches to the parent
 * - In horizontal mode without an exact height, sizes itself to the tallest item
 */
class PagerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    // Core components
    private val pageSnapHelper: PagerSnapHelper
    /**
     * Installed as the layout manager in init, so smooth scrolls snap the target item to the start
     * edge.
     */
    private var pagerLayoutManager: PagerLayoutManager =
        PagerLayoutManager(context, HORIZONTAL, false)

    // Configuration
    val itemsPerPage: Int
    /**
     * When true, every touch event is declined and children cannot block the parent from
     * intercepting.
     */
    private val passTouchesToParent: Boolean

    // State tracking
    private var currentPage = 0
    /**
     * Bounds setCurrentPage. It stays 0 until setPagerAdapter is called.
     */
    private var totalPages = 0
    private var onPageChangeListener: OnPageChangeListener? = null

    init {
        // Read XML attributes
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.PagerRecyclerView,
            defStyleAttr,
            0
        )
        // Defaults to 2 and is clamped to 1..100, so the page arithmetic never divides by zero.
        itemsPerPage = typedArray.getInt(
            R.styleable.PagerRecyclerView_itemsPerPage,
            2
        ).coerceIn(1, 100)

        passTouchesToParent = typedArray.getBoolean(
            R.styleable.PagerRecyclerView_passTouchesToParent,
            false
        )
        // Both values are read before the TypedArray is recycled, and it is not touched
        // afterwards.
        typedArray.recycle()

        // Initialize components
        pageSnapHelper = PagerSnapHelper(itemsPerPage)
        // The layout manager is already set when the snap helper attaches to this view.
        layoutManager = pagerLayoutManager
        pageSnapHelper.attachToRecyclerView(this)

        // Configure pass-through touch mode
        if (passTouchesToParent) {
            // A pass-through view takes neither clicks nor focus.
            isClickable = false
            isFocusable = false
        }

        // Set up page change listener
        pageSnapHelper.setOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Updated before the external listener runs, so getCurrentPage inside the callback
                // already returns the new page.
                currentPage = position
                onPageChangeListener?.onPageSelected(position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Scroll progress is forwarded unchanged and leaves currentPage as it is.
                onPageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        })
    }

    /**
     * Set custom adapter
     */
    fun setPagerAdapter(adapter: Adapter<*>) {
        setAdapter(adapter)
        // Ceiling division. For example, 5 items at 2 per page gives ceil(2.5) = 3 pages, and 0
        // items gives 0 pages.
        totalPages = kotlin.math.ceil(
            adapter.itemCount.toDouble() / itemsPerPage
        ).toInt()
    }

    /**
     * Set page change callback
     */
    fun setPageChangeListener(listener: OnPageChangeListener?) {
        onPageChangeListener = listener
    }

    /**
     * Get current page
     */
    fun getCurrentPage(): Int = currentPage

    /**
     * Get total pages
     */
    fun getTotalPages(): Int = totalPages

    /**
     * Scroll to specific page
     */
    fun setCurrentPage(page: Int, smoothScroll: Boolean = true) {
        // Out-of-range pages are ignored, and so is every page while totalPages is 0.
        if (page < 0 || page >= totalPages) return

        // First item of the page. For example, page 3 at 2 items per page is item 6.
        val position = page * itemsPerPage
        if (smoothScroll) {
            smoothScrollToPosition(position)
        } else {
            scrollToPosition(position)
        }
        // Set at once, even while a smooth scroll is still running. The snap helper's
        // onPageSelected may set it again later.
        currentPage = page
    }

    /**
     * In pass-through mode, swallows no touches and leaves them to the parent
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (passTouchesToParent) {
            // Immediately pass touches to parent
            parent?.requestDisallowInterceptTouchEvent(false)
            // Returning false for a down event tells the parent nothing here handled it, so this
            // view and its children receive none of that gesture.
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * In pass-through mode, children can never block the parent's interception
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (passTouchesToParent) {
            // A child's request to block interception is turned into false, so the parent can
            // always intercept.
            super.requestDisallowInterceptTouchEvent(false)
        } else {
            super.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val manager = layoutManager as? LinearLayoutManager
        // True for AT_MOST and UNSPECIFIED, meaning any mode except EXACTLY.
        val heightIsUnspecified = MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY

        if (manager == null || manager.orientation != HORIZONTAL || !heightIsUnspecified) {
            super.onMeasure(widthSpec, heightSpec)
            return
        }

        // Width left after horizontal padding. Each item is measured at exactly this width.
        val availableWidth = MeasureSpec.getSize(widthSpec) - paddingLeft - paddingRight
        val measuredAdapter = adapter as? Adapter<RecyclerView.ViewHolder>
        if (availableWidth <= 0 || measuredAdapter == null || measuredAdapter.itemCount == 0) {
            super.onMeasure(widthSpec, heightSpec)
            return
        }

        val itemCount = measuredAdapter.itemCount
        // Limits the cost, since every item is created, bound and measured on each pass.
        if (itemCount > MEASURE_ALL_ITEMS_MAX) {
            // Large feeds keep RecyclerView's normal incremental measurement path.
            super.onMeasure(widthSpec, heightSpec)
            return
        }

        // Measure every item at full width and use the tallest one as this view's height
        val itemWidthSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY)
        // UNSPECIFIED lets each item report its natural height.
        val freeHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        var maxMeasuredHeight = 0
        var measureHolder: RecyclerView.ViewHolder? = null
        var measuredViewType = RecyclerView.INVALID_TYPE

        try {
            for (position in 0 until itemCount) {
                val viewType = measuredAdapter.getItemViewType(position)
                // One holder is reused while consecutive items share a view type, and a new one is
                // made when the type changes. For example, types A, A, B create two holders.
                if (measureHolder == null || measuredViewType != viewType) {
                    measureHolder?.let { measuredAdapter.onViewRecycled(it) }
                    measureHolder = measuredAdapter.onCreateViewHolder(this, viewType)
                    measuredViewType = viewType
                }
                measuredAdapter.onBindViewHolder(measureHolder, position)
                measureHolder.itemView.measure(itemWidthSpec, freeHeightSpec)
                maxMeasuredHeight = max(maxMeasuredHeight, measureHolder.itemView.measuredHeight)
            }
        } finally {
            // Recycles the last holder even if binding or measuring throws. The exception still
            // propagates.
            measureHolder?.let { measuredAdapter.onViewRecycled(it) }
        }

        // Tallest item plus vertical padding, at least suggestedMinimumHeight. For example, items
        // of 120 and 180 px with 8 px padding top and bottom give an exact height of 196 px.
        super.onMeasure(
            widthSpec,
            MeasureSpec.makeMeasureSpec(
                (maxMeasuredHeight + paddingTop + paddingBottom).coerceAtLeast(suggestedMinimumHeight),
                MeasureSpec.EXACTLY
            )
        )
    }

    companion object {
        private const val MEASURE_ALL_ITEMS_MAX = 48
    }
}
