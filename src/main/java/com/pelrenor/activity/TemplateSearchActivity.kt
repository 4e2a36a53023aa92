/*
 * Searches templates by keyword for the source given in the template_search_source extra, treating
 * any value other than SOURCE_SHORT_VIDEO as home. Each source keeps its own keyword history. Each
 * source also has its own adapter, layout manager, result list and paging. Home results page by
 * page number and stop once the list reaches the server's total. Short videos page by item offset
 * and stop when a page comes back short. startSearch records the keyword and loads page 1,
 * load-more asks for the next page, and showBrowse clears the keyword so that late replies are
 * dropped.
 */
package com.pelrenor.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ActivityTemplateSearchBinding
import com.pelrenor.adapter.MainAdapter
import com.pelrenor.adapter.ShortVideoAdapter
import com.pelrenor.base.BaseActivity
import com.pelrenor.bean.AppData
import com.pelrenor.bean.ChildVideoItem
import com.pelrenor.proxy.BigVideoTemplateApi
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.SearchHistoryStore
import com.pelrenor.util.UIUtils

/**
 * Searches home templates (source 0) or short-video templates (source 1) by keyword, from the
 * search button of HomeFragment or ShortVideoFragment (extra template_search_source). Keywords are
 * kept in SearchHistoryStore; results page with load-more.
 */
class TemplateSearchActivity : BaseActivity() {

    companion object {
        const val EXTRA_SOURCE = "template_search_source"
        /**
         * Items requested per page. A short-video page with fewer items than this ends load-more.
         */
        private const val PAGE_SIZE = 20
    }

    private lateinit var binding: ActivityTemplateSearchBinding
    private var source = SearchHistoryStore.SOURCE_HOME
    private var keyword = ""
    /**
     * The last page shown; load-more asks for currentPage + 1.
     */
    private var currentPage = 1
    /**
     * Results gathered over every loaded page. A page-1 reply clears the list first.
     */
    private val homeResults = ArrayList<AppData.DataArray>()
    private val shortResults = ArrayList<ChildVideoItem>()
    /**
     * Only the adapter of the current source is created. Touching the other one throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainAdapter: MainAdapter
    private lateinit var shortVideoAdapter: ShortVideoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarFullTransparent()
        binding = ActivityTemplateSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        source = intent.getIntExtra(EXTRA_SOURCE, SearchHistoryStore.SOURCE_HOME)
        // The hot list has no source of its own, so only the history is shown before a search.
        binding.hotSectionTitle.visibility = View.GONE
        binding.hotRecycler.visibility = View.GONE
        initResults()
        initListener()
        showHistory()
    }

    private fun initResults() {
        if (source == SearchHistoryStore.SOURCE_SHORT_VIDEO) {
            shortVideoAdapter = ShortVideoAdapter(this)
            binding.resultsRecycler.layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            binding.resultsRecycler.adapter = shortVideoAdapter
        } else {
            mainAdapter = MainAdapter(this)
            // The layout manager is set first, so MainAdapter's footer span lookup is installed.
            binding.resultsRecycler.layoutManager = GridLayoutManager(this, 2)
            binding.resultsRecycler.adapter = mainAdapter
        }
        // Pull-to-refresh stays off. Load-more is turned on only when showResults finds more to
        // fetch.
        binding.searchRefreshLayout.setEnableRefresh(false)
        binding.searchRefreshLayout.setEnableLoadMore(false)
        binding.searchRefreshLayout.setOnLoadMoreListener {
            search(currentPage + 1)
        }
    }

    private fun initListener() {
        binding.btnCancel.setOnClickListener { finish() }
        binding.btnClearQuery.setOnClickListener {
            binding.searchEdit.setText("")
            showBrowse()
        }
        binding.btnClearHistory.setOnClickListener {
            SearchHistoryStore.clear(source)
            showHistory()
        }
        binding.searchEdit.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                startSearch(v.text.toString())
                true
            } else {
                false
            }
        }
    }

    /**
     * A blank keyword does nothing. A new keyword goes to the front of the history and its first
     * page is loaded.
     */
    fun startSearch(word: String) {
        val trimmed = word.trim()
        if (trimmed.isEmpty()) return
        keyword = trimmed
        // Rewriting the field only when it differs keeps the cursor in place when the typed text
        // is already trimmed. A history chip tap fills the field here.
        if (binding.searchEdit.text.toString() != trimmed) {
            binding.searchEdit.setText(trimmed)
        }
        SearchHistoryStore.add(source, trimmed)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchEdit.windowToken, 0)
        search(1)
    }

    private fun search(page: Int) {
        // Captured so that each reply can be checked against the keyword in force when it arrives.
        val word = keyword
        if (source == SearchHistoryStore.SOURCE_SHORT_VIDEO) {
            // Short videos page by item offset.
            val offset = if (page == 1) 0 else shortResults.size
            CommonProxy.getInstance().searchShortVideoProducts(word, offset, PAGE_SIZE) { success, list ->
                runOnUiThread {
                    // A result for a keyword that has since changed is dropped.
                    if (isFinishing || word != keyword) return@runOnUiThread
                    if (page == 1) shortResults.clear()
                    // A failed page adds nothing but still redraws and ends load-more; on page 1
                    // it leaves an empty result.
                    if (success) shortResults.addAll(list)
                    shortVideoAdapter.setItems(shortResults)
                    // Load-more stays on only after a full page: 20 items keeps it on, and 13
                    // turns it off.
                    showResults(page, success && list.size >= PAGE_SIZE, shortResults.isEmpty())
                }
            }
        } else {
            BigVideoTemplateApi.getInstance().searchTemplates(word, page, PAGE_SIZE) { success, templates, total ->
                runOnUiThread {
                    if (isFinishing || word != keyword) return@runOnUiThread
                    if (page == 1) homeResults.clear()
                    // A success with null templates adds nothing.
                    if (success && templates != null) homeResults.addAll(templates)
                    mainAdapter.setItems(homeResults)
                    // With a total of 45, load-more stays on at 40 loaded and turns off at 45. A
                    // failure turns it off whatever the count.
                    showResults(page, success && homeResults.size < total, homeResults.isEmpty())
                }
            }
        }
    }

    private fun showResults(page: Int, hasMore: Boolean, empty: Boolean) {
        // Recorded even when the reply failed, but load-more is then disabled, so no later page is
        // requested.
        currentPage = page
        // Ends the load-more spinner before load-more is turned on or off.
        binding.searchRefreshLayout.finishLoadMore()
        binding.searchRefreshLayout.setEnableLoadMore(hasMore)
        binding.browseScroll.visibility = View.GONE
        binding.searchRefreshLayout.visibility = if (empty) View.GONE else View.VISIBLE
        binding.emptyResultBlock.visibility = if (empty) View.VISIBLE else View.GONE
    }

    private fun showBrowse() {
        // After this, any pending reply fails the keyword check in search and is dropped.
        keyword = ""
        binding.searchRefreshLayout.visibility = View.GONE
        binding.emptyResultBlock.visibility = View.GONE
        binding.browseScroll.visibility = View.VISIBLE
        showHistory()
    }

    /**
     * One chip per stored keyword, most recent first; a tap searches it again.
     */
    private fun showHistory() {
        val history = SearchHistoryStore.load(source)
        // Chips are rebuilt from scratch each time, so after the history is cleared none are left
        // and the header hides.
        binding.historyFlex.removeAllViews()
        binding.historyHeaderRow.visibility = if (history.isEmpty()) View.GONE else View.VISIBLE
        val padH = UIUtils.dipToPx(this, 12f)
        val padV = UIUtils.dipToPx(this, 6f)
        for (word in history) {
            val chip = TextView(this)
            chip.text = word
            chip.setPadding(padH, padV, padH, padV)
            chip.setBackgroundResource(R.drawable.rounder_line_grey_grey_view)
            // Each chip captures its own word, and a tap runs the full search path, including the
            // history update.
            chip.setOnClickListener { startSearch(word) }
            binding.historyFlex.addView(chip)
        }
    }
}
