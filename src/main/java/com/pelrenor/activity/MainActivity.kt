/*
 * Hosts the app's four bottom tabs in one container, swapping fragments with fragment-manager
 * transactions that hide the old fragment and show or add the new one, tagged by class name.
 * currentIndex is the tab being shown; it is saved across recreation and restored before init
 * builds the tabs. The activity registers on EventBus in onCreate and unregisters in onDestroy, so
 * a SwitchBottomTabEvent can select a tab at once or ask for the product tab on the next resume.
 * Until privacy consent is recorded, a blocking dialog covers the tabs, and a second back press
 * within a second finishes the activity.
 */
package com.pelrenor.activity

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ActivityMainBinding
import com.pelrenor.App
import com.pelrenor.base.BaseActivity
import com.pelrenor.bean.TabEntity
import com.pelrenor.event.SwitchBottomTabEvent
import com.pelrenor.fragment.HomeFragment
import com.pelrenor.fragment.ProductFragment
import com.pelrenor.fragment.ProfileFragment
import com.pelrenor.fragment.ShortVideoFragment
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.CustomUrlSpanUser
import com.pelrenor.util.applyBottomBarInset
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainActivity : BaseActivity() {
    /**
     * The four tab fragments in tab order, rebuilt by init; a tab position, currentIndex and event
     * positions all index into this list.
     */
    var fragments = ArrayList<Fragment>()
    private lateinit var binding: ActivityMainBinding
    /**
     * Written in onSaveInstanceState under "currentIndex" and read back in onCreate before init,
     * so a recreated activity reopens the same tab.
     */
    private var currentIndex = 0
    /**
     * Fragment now visible; null until the first changeTabView call, which then hides any
     * fragments the manager restored instead.
     */
    private var mCurrentFragment: Fragment? = null
    /**
     * Set by a -99 event and consumed once in onResume.
     */
    private var reloadProduct = false
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private var exitTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarFullTransparent()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        binding.tabLayout.applyBottomBarInset(54)
        EventBus.getDefault().register(this)
        // A fresh launch has no bundle, so it opens tab 0.
        currentIndex = savedInstanceState?.getInt("currentIndex", 0) ?: 0
        init()
        initPrivacy()
    }

    /**
     * Builds the consent text by joining five strings and puts two spans on it, with offsets
     * summed from those string lengths, so the join order and the offsets must match. Example:
     * lengths 10, 4, 1 and 4 put the terms span on [10,14) and the privacy span on [15,19).
     */
    private fun initPrivacy() {
        if (!App.hasAcceptedCurrentPrivacyPolicy(this)) {
            // The trimmed string is used both in the joined text and for the offsets, so the two
            // stay in step.
            var text_private_content = getString(R.string.text_private_content).trimIndent()
            var user_private = getString(R.string.user_private)
            var and_text = getString(R.string.and_text)
            var private_text = getString(R.string.private_text)
            var tip_agree_parivate_content = getString(R.string.tip_agree_parivate_content)
            val content = text_private_content + user_private + and_text + private_text + tip_agree_parivate_content
            val spannableString = SpannableString(content)
            val userSpan =
                CustomUrlSpanUser(
                    this,
                    getString(R.string.usage_info),
                    "file:///android_asset/moviestudioAndoriduserterms.html"
                )
            spannableString.setSpan(
                userSpan,
                text_private_content.length,
                text_private_content.length + user_private.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            val centerPrivacy =
                CustomUrlSpanUser(
                    this,
                    getString(R.string.private_info),
                    "file:///android_asset/moviestudioAndoridprivacyPolicy.html"
                )
            spannableString.setSpan(
                centerPrivacy,
                text_private_content.length + user_private.length + and_text.length,
                text_private_content.length + user_private.length + and_text.length + private_text.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // The dialog cannot be cancelled and blocks touches behind it, so the user must
            // choose. Cancel closes the activity without recording anything; confirm records
            // consent first and then starts the SDKs that wait on it.
            BottomDialog.show(object : OnBindView<BottomDialog?>(R.layout.primitviewlayout) {
                override fun onBind(dialog: BottomDialog?, v: View) {
                    val title = v.findViewById<TextView>(R.id.centertextview)
                    val cancel = v.findViewById<TextView>(R.id.cancel)
                    val confirm = v.findViewById<TextView>(R.id.confirm)
                    title.text = spannableString
                    // LinkMovementMethod routes taps on the text to the spans set above.
                    title.movementMethod = LinkMovementMethod.getInstance()
                    cancel.setOnClickListener({
                        dialog?.dismiss()
                        finish()
                    })
                    confirm.setOnClickListener({
                        dialog?.dismiss()
                        App.recordPrivacyConsent(this@MainActivity)
                        App.getInstance().initPrivacyAuthorizedSdks()
                    })
                }
            })
                .setCancelable(false)
                .setAllowInterceptTouch(false)
                .setMaskColor(getResources().getColor(R.color.black40))
                .setBackgroundColor(getResources().getColor(R.color.ps_color_transparent))
        }
    }

    /**
     * Back goes to exitApp; false is returned for every key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()
        }
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("currentIndex", currentIndex)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Two back presses within 1000 ms finish. Example: a press at t=5000 shows the toast and
     * stores 5000; a press at 5600 (gap 600) finishes, but a press at 6200 (gap 1200) shows the
     * toast again and stores 6200.
     */
    private fun exitApp() {
        val exit_geet = getString(R.string.check_double_click_exit_app)
        if ((System.currentTimeMillis() - exitTime) > 1000) {
            Toast.makeText(this, exit_geet, Toast.LENGTH_SHORT).show()
            exitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    /**
     * Any touch-down hides the keyboard for the focused view, and the event is still passed on, so
     * the touch reaches its target as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            val v = getCurrentFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive && v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    @Subscribe
    fun onSwitchMainMenuEvent(switchMenuEvent: SwitchBottomTabEvent) {
        // A @Subscribe method without a thread mode runs on the thread that posted the event, so
        // the UI work is moved to the main thread.
        runOnUiThread {
            // -99 asks for the product tab to be shown on the next resume
            if (switchMenuEvent.position == -99) {
                reloadProduct = true
                return@runOnUiThread
            }
            if (fragments.size > switchMenuEvent.position && switchMenuEvent.position >= 0) {
                binding.tabLayout.setCurrentTab(switchMenuEvent.position)
                changeTabView(switchMenuEvent.position)
            }
        }
    }

    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    /**
     * Fragments and tab entries are added in the same order, so a tab position selects its
     * fragment; index 2 is the product tab used in onResume.
     */
    private fun init() {
        fragments.clear()
        fragments.add(HomeFragment.newInstance())
        fragments.add(ShortVideoFragment.newInstance())
        fragments.add(ProductFragment.newInstance())
        fragments.add(ProfileFragment.newInstance())
        val mTabEntities = ArrayList<CustomTabEntity>()
        val home = getString(R.string.home)
        val short_video = getString(R.string.short_video)
        val product = getString(R.string.product)
        val profile = getString(R.string.profile)
        mTabEntities.add(TabEntity(home, R.mipmap.home_press, R.mipmap.home))
        mTabEntities.add(TabEntity(short_video, R.mipmap.short_video_press, R.mipmap.short_video_normal))
        mTabEntities.add(TabEntity(product, R.mipmap.product_press, R.mipmap.product))
        mTabEntities.add(TabEntity(profile, R.mipmap.profile_press, R.mipmap.profile))
        binding.tabLayout.setTabData(mTabEntities)
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                changeTabView(position);
            }
            override fun onTabReselect(position: Int) {
            }
        })
        binding.tabLayout.setCurrentTab(currentIndex)
        changeTabView(currentIndex)
    }


    /**
     * Uses one transaction for each switch. It hides the visible fragment or, on the first call,
     * any fragment the manager already holds under a tab's class-name tag, as after recreation. It
     * then reuses the manager's fragment with the target's tag if there is one, else takes the new
     * instance from fragments. Finally it adds that fragment if needed or shows it. The tags only
     * work while each tab has its own fragment class.
     */
    private fun changeTabView(index: Int) {
        currentIndex = index
        val transaction = getSupportFragmentManager().beginTransaction()
        if (mCurrentFragment != null) transaction.hide(mCurrentFragment!!)
        else for (f in fragments) getSupportFragmentManager().findFragmentByTag(f.javaClass.name)?.let { transaction.hide(it) }
        // Looking up by tag first makes a restored fragment the one reused, so no second copy is
        // added to the container.
        val is_exists =
            getSupportFragmentManager().findFragmentByTag(fragments.get(currentIndex).javaClass.name)
        if (is_exists != null) {
            mCurrentFragment = (is_exists as Fragment?)
        } else {
            mCurrentFragment = fragments.get(index)
        }
        if (mCurrentFragment != null && mCurrentFragment!!.isAdded() == false) {
            transaction.add(R.id.main_view_page, mCurrentFragment!!, mCurrentFragment!!.javaClass.name)
        } else {
            transaction.show(mCurrentFragment!!)
        }
        // Commits even after the state has been saved, as when an event arrives late; such a
        // change is not kept if the activity is later restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Clears the flag first, so the product tab is forced only once per request.
        if (reloadProduct) {
            reloadProduct = false
            this.binding.tabLayout.setCurrentTab(2)
            changeTabView(2)
        }
        refreshUser()
    }

    /**
     * Loads the stored users and, if there is one, fetches the profile for the first user's token;
     * the callback ignores the result.
     */
    private fun refreshUser() {
        val list = App.getInstance().getDaoSession()!!.getUserDao()!!.loadAll()
        if (list != null && list.size > 0) {
            CommonProxy.getInstance().getProfile(this,list.get(0).getToken()) { result, msg, user ->
            }
        }
    }

    /**
     * Serves the same fragments list by position.
     */
    inner class TabPagerAdapter(val context: FragmentActivity) : FragmentStateAdapter(context) {

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments.get(position)
        }
    }
}
