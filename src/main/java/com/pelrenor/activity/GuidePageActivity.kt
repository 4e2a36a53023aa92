/*
 * Shows the first-run guide as a ViewPager of three pages, plus a fourth for users who are not in
 * VIP, and starts each page's video when it is selected. Page changes arrive as SwitchTabMenuEvent
 * over EventBus, registered in onCreate and unregistered in onDestroy. A position one past the
 * last page marks the guide done, increments the launch counter and opens MainActivity. Back and
 * Home key presses are consumed.
 */
package com.pelrenor.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.event.SwitchTabMenuEvent
import com.pelrenor.fragment.GuidePage1Fragment
import com.pelrenor.fragment.GuidePage2Fragment
import com.pelrenor.fragment.GuidePage3Fragment
import com.pelrenor.fragment.GuidePage4Fragment
import com.pelrenor.util.hideStatusBarImmersive
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GuidePageActivity : FragmentActivity() {
    private lateinit var guidePage: ViewPager
    val fragments: ArrayList<Fragment> = ArrayList<Fragment>()
    private lateinit var guidePageAdapter: GuidePageAdapter
    private lateinit var guidePage3Fragment: GuidePage3Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        hideStatusBarImmersive(this)
        setContentView(R.layout.activity_guide)
        initData()

    }

    private fun initData() {
        fragments.clear()
        guidePage = findViewById(R.id.guide_page)
        val guide1Fragment = GuidePage1Fragment.newInstance()
        val guide2Fragment = GuidePage2Fragment.newInstance()
        guidePage3Fragment = GuidePage3Fragment.newInstance()
        fragments.add(guide1Fragment)
        fragments.add(guide2Fragment)
        fragments.add(guidePage3Fragment)
        // Non-VIP users get an extra fourth guide page.
        if (!App.instance.getIsInVip() ){
            val guide4Fragment = GuidePage4Fragment.newInstance()
            fragments.add(guide4Fragment)
            // A limit at least as large as the number of other pages keeps every page loaded
            // rather than rebuilding it on swipe.
            guidePage.offscreenPageLimit=4
        }else{
            guidePage.offscreenPageLimit=3
        }
        // With saving disabled the pager keeps no position state, so a recreated activity opens on
        // page one again.
        guidePage.isSaveEnabled = false
        guidePageAdapter = GuidePageAdapter(supportFragmentManager)
        guidePageAdapter.setData(fragments)
        guidePage.adapter = guidePageAdapter
        guidePage.setCurrentItem(0,true)
        // Page three starts inactive because the pager opens on the first page.
        guidePage3Fragment.setPrimaryGuidePageActive(false)
        guidePage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Only index 2, the third page, counts as active; any other selection deactivates
                // it.
                guidePage3Fragment.setPrimaryGuidePageActive(position == 2)
                if (fragments.size == 4) {
                    // Page four gets play(true) only while selected and play(false) on every other
                    // selection, so it does not play off-screen.
                    val guide4Fragment = fragments[3] as GuidePage4Fragment
                    if (position != 3) {
                        guide4Fragment.play(false)
                    } else {
                        guide4Fragment.play(true)
                    }
                }
                // Pages two and three restart their video on each selection; page one gets no
                // call.
                val fragment = fragments[position]
                if (fragment is GuidePage2Fragment){
                    fragment.playVideo()
                }else if (fragment is GuidePage3Fragment){
                    fragment.playVideo()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }


        })
    }


    // Moving past the last page finishes the guide and opens the main screen.
    @Subscribe
    fun onSwitchTabEvent(ev: SwitchTabMenuEvent){
        // A count of 3 means there is no fourth page, so event position 3 is one past the last
        // index 2; with four pages, position 4 plays that role. Any other position just moves the
        // pager.
        if (guidePageAdapter.count==3){
            if (ev.position == 3){
                // The "init" flag in "guideState" records the guide as finished; the launch count
                // is read and written back one higher, for example 2 becomes 3.
                getSharedPreferences("guideState", 0).edit().putBoolean("init", true).apply()
                val launchCount = getSharedPreferences("launchCount", 0)
                val count =launchCount.getInt("count",0)+1
                launchCount.edit().putInt("count", count).apply()
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }else{
                guidePage.setCurrentItem(ev.position,true)
            }
        }else{

            if (ev.position == 4){
                getSharedPreferences("guideState", 0).edit().putBoolean("init", true).apply()
                val launchCount = getSharedPreferences("launchCount", 0)
                val count =launchCount.getInt("count",0)+1
                launchCount.edit().putInt("count", count).apply()
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }else{
                guidePage.setCurrentItem(ev.position,true)
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes Back and Home, so these keys do not dismiss the guide.
        return if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    override fun onResume() {
        super.onResume()
        // Coming back while page four is showing resumes its playback, because onPageSelected does
        // not fire again.
        if (guidePage.currentItem == 3) {
            if (fragments.size == 4) {
                val guide4Fragment = fragments[3] as GuidePage4Fragment
                guide4Fragment.play(true)
            }
        }

    }

    /**
     * Serves the exact fragment instances it is given; setData copies the list, so later changes
     * to the activity's list reach the adapter only through another setData.
     */
    class GuidePageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        private var datas: MutableList<Fragment> = ArrayList()
        fun setData(fragments: ArrayList<Fragment>) {
            datas.clear()
            datas.addAll(fragments)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return datas.size
        }

        override fun getItem(position: Int): Fragment {
            return datas[position]
        }

    }
}
