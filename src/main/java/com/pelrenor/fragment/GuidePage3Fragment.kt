/*
 * Runs the third onboarding page, which shows a looping bundled video, two count-up statistics and
 * a paged carousel of comments read from an assets JSON file. The host drives it through
 * setPrimaryGuidePageActive: activation resets the statistic texts, plays two ValueAnimators
 * together in one AnimatorSet and schedules carousel auto-advance on a main-looper Handler. The
 * shared guidePageVisible flag gates the auto-scroll runnable, the pause and resume handling and
 * the text written when the animation ends. Comments load on the IO dispatcher and are paired two
 * per page, with indicator dots built to match. Every callback re-checks binding because it can
 * outlive the view.
 */
package com.pelrenor.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.cyvenix.ffmpegmediacodechw.listener.OnPageChangeListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.GuidePage3FragmentBinding
import com.pelrenor.adapter.GuideCommentCarouselAdapter
import com.pelrenor.bean.GuideCommentAsset
import com.pelrenor.bean.GuideCommentPage
import com.pelrenor.event.SwitchTabMenuEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import kotlin.math.roundToInt

class GuidePage3Fragment : Fragment() {

    companion object {
        fun newInstance(): GuidePage3Fragment {
            return GuidePage3Fragment()
        }

        /**
         * Delay between auto-advance steps, and also the first delay after scheduling.
         */
        private const val AUTO_SCROLL_MS = 3000L
        /** 统计动画时长 */
        private const val STAT_ANIM_MS = 1000L
        /** 动画结束后固定展示的百万数 */
        private const val TARGET_MILLION = 10
        /** 用户数动画的目标值 */
        private const val TARGET_USER_COUNT = 10_000_000
    }

    /**
     * Set only between onCreateView and onDestroyView; playVideo dereferences it with !! and
     * throws outside that window.
     */
    private var binding: GuidePage3FragmentBinding? = null
    /**
     * Written only by setPrimaryGuidePageActive.
     */
    private var guidePageVisible = false
    private var guideStatsAnimatorSet: AnimatorSet? = null
    private val autoScrollHandler = Handler(Looper.getMainLooper())

    private val commentPageChangeListener = object : OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // Keeps the dots in sync on manual swipes, not only on auto-advance.
            binding?.let { updateCommentIndicator(position) }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    }

    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            val b = binding ?: return
            // If the page went inactive or the fragment detached, it returns without reposting,
            // which ends the chain.
            if (!isAdded || !guidePageVisible) return
            val rv = b.commentRecyclerView
            val pages = rv.getTotalPages()
            if (pages <= 0) return
            // Wraps to the first page: with 3 pages and current page 2, (2 + 1) % 3 = 0.
            val next = (rv.getCurrentPage() + 1) % pages
            rv.setCurrentPage(next, true)
            updateCommentIndicator(next)
            // The runnable reposts itself, so a single removeCallbacks stops the whole chain.
            autoScrollHandler.postDelayed(this, AUTO_SCROLL_MS)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = GuidePage3FragmentBinding.inflate(inflater, container, false).also { binding = it }
        // Shows zeros from the start, so the layout's default text never appears before
        // activation.
        resetGuideStatPlaceholders()
        return v.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onPause() {
        if (guidePageVisible) {
            // Only an active page has a pending timer and a running set; pausing the set lets the
            // counters continue from the same value on resume.
            autoScrollHandler.removeCallbacks(autoScrollRunnable)
            guideStatsAnimatorSet?.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (guidePageVisible) {
            guideStatsAnimatorSet?.resume()
            // Auto-advance restarts with a full 3000 ms delay rather than the time that was left.
            startCommentAutoScrollIfPossible()
        }
    }

    override fun onDestroyView() {
        // Cancels the stats and rewrites the zero texts while binding is still set.
        stopVisibleEffects(cancelStats = true)
        binding?.commentRecyclerView?.setPageChangeListener(null)
        binding = null
        super.onDestroyView()
    }

    /** 引导页激活时启动统计动画与评论轮播，失活时停止 */
    fun setPrimaryGuidePageActive(active: Boolean) {
        // Calls made before the view exists are dropped and not remembered, because
        // guidePageVisible is left unchanged.
        if (binding == null) return
        if (!active) {
            guidePageVisible = false
            stopVisibleEffects(cancelStats = true)
            return
        }
        // A repeated activation during the animation is ignored, so the counters don't restart;
        // once the animation has finished, activating again replays it from zero.
        if (guidePageVisible && guideStatsAnimatorSet?.isRunning == true) return
        guidePageVisible = true
        guideStatsAnimatorSet?.cancel()
        // Cancelling an AnimatorSet still fires onAnimationEnd, which writes the final texts while
        // the flag is true, so the reset must come after the cancel.
        resetGuideStatPlaceholders()
        startGuideStatsAnimation()
        startCommentAutoScrollIfPossible()
    }

    private fun resetGuideStatPlaceholders() {
        val b = binding ?: return
        b.guideStatMillionText.text = "0M"
        b.guideStatUserMsgText.text = getString(R.string.guide_stat_user_line_template, "0")
    }

    private fun startGuideStatsAnimation() {
        cancelStatsAnimatorOnly()
        // Linear steps from 0M to 10M.
        val stat1 = ValueAnimator.ofInt(0, TARGET_MILLION).apply {
            duration = STAT_ANIM_MS
            interpolator = LinearInterpolator()
            addUpdateListener { va ->
                val b = binding ?: return@addUpdateListener
                b.guideStatMillionText.text = "${va.animatedValue as Int}M"
            }
        }
        val stat2 = ValueAnimator.ofInt(0, TARGET_USER_COUNT).apply {
            duration = STAT_ANIM_MS
            // A factor of 2 gives progress t⁴, so halfway through the fraction is 0.0625 and the
            // line shows 625 000.
            interpolator = AccelerateInterpolator(2.0f)
            addUpdateListener { va ->
                val b = binding ?: return@addUpdateListener
                val v = va.animatedValue as Int
                b.guideStatUserMsgText.text = getString(
                    R.string.guide_stat_user_line_template,
                    v.toLong().formatGrowingUserCount()
                )
            }
        }
        // Both animators run for 1000 ms, and the set's end listener fires once after both.
        guideStatsAnimatorSet = AnimatorSet().apply {
            playTogether(stat1, stat2)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val b = binding ?: return
                    // A cancel caused by deactivation also lands here; the flag is false then, so
                    // the zero texts stay.
                    if (!guidePageVisible) return
                    b.guideStatMillionText.text = "${TARGET_MILLION}M"
                    // The final state replaces the formatted count with the msg_user_max string
                    // instead of the template.
                    b.guideStatUserMsgText.text = getString(R.string.msg_user_max)
                }
            })
            start()
        }
    }

    private fun cancelStatsAnimatorOnly() {
        guideStatsAnimatorSet?.cancel()
        // With the reference cleared, the pause and resume calls in onPause and onResume do
        // nothing until the next activation.
        guideStatsAnimatorSet = null
    }

    private fun stopVisibleEffects(cancelStats: Boolean) {
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
        if (cancelStats) {
            cancelStatsAnimatorOnly()
            binding?.let { b ->
                b.guideStatMillionText.text = "0M"
                b.guideStatUserMsgText.text = getString(R.string.guide_stat_user_line_template, "0")
            }
        }
    }

    private fun startCommentAutoScrollIfPossible() {
        if (!guidePageVisible) return
        // Clearing first keeps a single pending chain when this is called more than once.
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
        val b = binding ?: return
        // No adapter or an empty one means the comments haven't rendered, so nothing is scheduled;
        // renderCommentCarousel calls this again after loading.
        val adapter = b.commentRecyclerView.getAdapter() ?: return
        if (adapter.itemCount <= 0) return
        autoScrollHandler.postDelayed(autoScrollRunnable, AUTO_SCROLL_MS)
    }

    /** 按三位一组用空格分隔数字，如 1234567 → 1 234 567 */
    private fun Long.formatGrowingUserCount(): String {
        // Zero and negative values both give "0".
        if (this <= 0) return "0"
        // For 10000000 the reversed text "00000001" chunks to "000", "000", "01"; each chunk is
        // reversed back, the list is reversed to "10", "000", "000" and the result is "10 000
        // 000".
        return toString()
            .reversed()
            .chunked(3)
            .map { it.reversed() }
            .reversed()
            .joinToString(" ")
    }

    private fun init() {
        initListener()
        initVideo()
        initCommentCarouselAsync()
    }

    fun playVideo() {
        // Throws if the view hasn't been created or has already been destroyed.
        binding!!.videoPlayerView.start()
    }

    private fun initListener() {
        binding?.nextBtn?.setOnClickListener {
            // Asks whoever listens for SwitchTabMenuEvent to move to index 3.
            EventBus.getDefault().post(SwitchTabMenuEvent(3))
        }
        binding?.videoPlayerView?.setOnPreparedListener { mp ->
            mp.setLooping(true)
        }
    }

    private fun initCommentCarouselAsync() {
        // The application context is captured here, so the IO block never touches the fragment.
        val appContext = requireContext().applicationContext
        // The view lifecycle scope is cancelled with the view, so rendering doesn't run after
        // onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) { loadComments(appContext) }
            renderCommentCarousel(list)
        }
    }

    private fun renderCommentCarousel(list: List<GuideCommentAsset>) {
        if (list.isEmpty()) {
            binding?.commentCarouselContainer?.visibility = View.GONE
            return
        }
        val b = binding ?: return
        b.commentCarouselContainer.visibility = View.VISIBLE
        // The locale is read once at render time and handed to the adapter.
        val isZh = Locale.getDefault().language.startsWith("zh")
        val pages = buildCommentPages(list)
        val adapter = GuideCommentCarouselAdapter(pages, isZh)
        val rv = b.commentRecyclerView
        rv.setPagerAdapter(adapter)
        rv.setPageChangeListener(commentPageChangeListener)
        // The dot count follows the pager's own page count, not the list size.
        buildCommentIndicators(rv.getTotalPages())
        // Jumps to page 0 without animation, matching the first dot that buildCommentIndicators
        // draws as active.
        rv.setCurrentPage(0, false)
        updateCommentIndicator(0)
        startCommentAutoScrollIfPossible()
    }

    private fun loadComments(context: Context): List<GuideCommentAsset> {
        return try {
            // A missing file or malformed JSON yields an empty list, which hides the carousel.
            val json = context.assets.open("comment.json").bufferedReader().use { it.readText() }
            val type = object : TypeToken<ArrayList<GuideCommentAsset>>() {}.type
            // Gson returns null for empty input, which also becomes an empty list.
            Gson().fromJson<List<GuideCommentAsset>>(json, type) ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun buildCommentPages(list: List<GuideCommentAsset>): List<GuideCommentPage> {
        val out = ArrayList<GuideCommentPage>()
        var i = 0
        // Pairs items in order: 5 comments give pages (0,1), (2,3) and (4,null), three in all.
        while (i < list.size) {
            val left = list[i]
            val right = list.getOrNull(i + 1)
            out.add(GuideCommentPage(left, right))
            i += 2
        }
        return out
    }

    private fun buildCommentIndicators(count: Int) {
        val b = binding ?: return
        b.commentPageIndicator.removeAllViews()
        val density = resources.displayMetrics.density
        // At density 3.0 this gives an active bar of 54×12 px, round dots of 15 px and 18 px gaps.
        val activeW = (18 * density).roundToInt()
        val dotSize = (5 * density).roundToInt()
        val gap = (6 * density).roundToInt()

        for (i in 0 until count) {
            val dot = View(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    if (i == 0) activeW else dotSize,
                    if (i == 0) (4 * density).roundToInt() else dotSize
                ).apply {
                    if (i > 0) marginStart = gap
                }
                setBackgroundResource(
                    if (i == 0) R.drawable.guide_carousel_indicator_active else R.drawable.guide_carousel_indicator_inactive
                )
            }
            b.commentPageIndicator.addView(dot)
        }
    }

    private fun updateCommentIndicator(selectedPage: Int) {
        val b = binding ?: return
        val density = resources.displayMetrics.density
        val activeW = (18 * density).roundToInt()
        val dotSize = (5 * density).roundToInt()
        val gap = (6 * density).roundToInt()

        val n = b.commentPageIndicator.childCount
        if (n == 0) return
        // Clamps an out-of-range position to the first or last dot instead of leaving every dot
        // inactive.
        val sp = selectedPage.coerceIn(0, n - 1)
        for (i in 0 until n) {
            val child = b.commentPageIndicator.getChildAt(i)
            val lp = child.layoutParams as LinearLayout.LayoutParams
            if (i == sp) {
                lp.width = activeW
                lp.height = (4 * density).roundToInt()
                child.setBackgroundResource(R.drawable.guide_carousel_indicator_active)
            } else {
                lp.width = dotSize
                lp.height = dotSize
                child.setBackgroundResource(R.drawable.guide_carousel_indicator_inactive)
            }
            // The margins are set again on every pass, so the first dot never keeps a gap.
            lp.marginStart = if (i == 0) 0 else gap
            child.layoutParams = lp
        }
    }

    private fun initVideo() {
        // Builds an android.resource URI from the package name and the raw resource id.
        binding?.videoPlayerView?.setVideoPath("android.resource://${requireContext().packageName}/${R.raw.guide_page_3}")
    }
}
