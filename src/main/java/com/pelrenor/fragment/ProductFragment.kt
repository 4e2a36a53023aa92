/*
 * Lists the saved video album records from the local database, newest-loaded last row first, and
 * swaps to an empty view when there are none. The list is reloaded on every resume and whenever a
 * ProductRefreshActionEvent arrives through EventBus. The fragment registers with EventBus when
 * its view is created and unregisters only in onDestroy. Two buttons hand control elsewhere: one
 * posts a SwitchBottomTabEvent, the other opens EditFreeActivity. The keyboard is hidden whenever
 * the fragment pauses.
 */
package com.pelrenor.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.evlevia.videoAlbum.databinding.FragmentProductBinding
import com.pelrenor.App
import com.pelrenor.activity.EditFreeActivity
import com.pelrenor.adapter.ProductAdapter
import com.pelrenor.event.ProductRefreshActionEvent
import com.pelrenor.event.SwitchBottomTabEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ProductFragment : Fragment() {

    private lateinit var binding: FragmentProductBinding
    /**
     * Created in init only when an activity is attached, then filled by loadData.
     */
    private lateinit var panelAdapter: ProductAdapter

    companion object {
        fun newInstance(): ProductFragment {
            val fragment = ProductFragment()
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentProductBinding.inflate(inflater, container, false)

        // onCreateView can run again on the same instance after its view is rebuilt, while
        // unregistering waits for onDestroy, so this check stops a second registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // The adapter has to exist before loadData runs, and onResume always follows onCreateView.
        init()
        initListener()

        return binding.root
    }

    private fun initListener() {
        binding.makeNow.setOnClickListener {
            // The fragment does not switch tabs itself; it posts 0 for whichever subscriber
            // handles bottom tabs.
            EventBus.getDefault().post(SwitchBottomTabEvent(0))
        }
        binding.editProduct.setOnClickListener {
            // When the fragment is detached, the tap does nothing.
            activity?.let { a->
                val intent = Intent(a, EditFreeActivity::class.java)
                a.startActivity(intent)
            }
        }
    }

    private fun init() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.productListView.layoutManager = layoutManager

        activity?.let {
            panelAdapter = ProductAdapter(it)
            binding.productListView.adapter = panelAdapter
        }
    }

    private fun loadData() {
        // Reads every row synchronously on the calling thread.
        val videoList = App.instance.daoSession.zzVideoAlbumModelDao.loadAll()
        // Returning early leaves the adapter holding whatever it showed before; only the
        // visibility changes.
        if (videoList.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.productListView.visibility = View.GONE
            return
        } else {
            binding.emptyView.visibility = View.GONE
            binding.productListView.visibility = View.VISIBLE
        }
        // Reversed in place, so rows loaded as A, B, C are shown as C, B, A.
        videoList.reverse()
        panelAdapter.setData(videoList)
    }

    /**
     * Without a thread mode, EventBus delivers on the posting thread, so the reload is moved to
     * the UI thread below.
     */
    @Subscribe
    public fun refreshTimeLine(event: ProductRefreshActionEvent) {
        // If no activity is attached, the event is dropped.
        activity?.runOnUiThread {
            loadData()
        }
    }


    override fun onResume() {
        super.onResume()
        // Reloading here picks up changes made while another screen, such as EditFreeActivity, was
        // on top.
        loadData()
    }

    override fun onPause() {
        super.onPause()
        // 确保离开当前页面时隐藏键盘
        activity?.let { activity ->
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Skips the hide call when no input method is active.
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(
                    activity.currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
