/*
 * Shows a splash screen that starts several data loads, plays a 500 ms fade-in and, when the fade
 * ends, counts the launch and opens either the guide or the main screen before finishing. Home and
 * back are swallowed while it shows. onDestroy detaches and cancels the animation, so next()
 * cannot run for an activity that is gone.
 */
package com.pelrenor.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.evlevia.videoAlbum.databinding.ActivitySplashBinding
import com.pelrenor.base.BaseActivity
import com.pelrenor.proxy.BigVideoTemplateApi
import com.pelrenor.proxy.CommonProxy

class SplashActivity : BaseActivity() {
    private var timerHander: Handler? = null
    private var anim: AlphaAnimation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarFullTransparent()
        val binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadJson()
        // Fades from 0.6 to full opacity once over 500 ms; the end of the fade is the only trigger
        // for leaving the splash.
        this.anim = AlphaAnimation(0.6f, 1.0f) as AlphaAnimation?
        this.anim!!.repeatMode = 2
        this.anim!!.repeatCount = 0
        this.anim!!.duration = 500
        // Keeps full opacity after the fade ends, so the screen does not jump back to 0.6.
        this.anim!!.fillAfter = true
        binding.root.setAnimation(anim)
        this.anim!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(arg0: Animation) {
                // Clearing the field before next() means onDestroy has no animation left to
                // cancel.
                anim = null
                next()
            }

            override fun onAnimationRepeat(arg0: Animation) {
            }

            override fun onAnimationStart(arg0: Animation) {
            }
        })
    }


    /**
     * Starts each load and ignores its result, so leaving the splash never waits for them.
     * Preloading the first template pages only follows when the categories load reports success
     * with a non-null list.
     */
    private fun loadJson() {
        CommonProxy.getInstance().countryLevel()
        CommonProxy.getInstance().loadModelJson {
        }
        CommonProxy.getInstance().loadShorVideoModelJson {
        }
        CommonProxy.getInstance().loadIPCountryInfo {
        }
        CommonProxy.getInstance().loadMultiModelMenuJson(this) {}
        BigVideoTemplateApi.getInstance().loadCategories { ok, cats ->
            if (ok && cats != null) {
                BigVideoTemplateApi.getInstance().preloadAllFirstPages(cats) {}
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Home and back are swallowed while the splash is showing
        if (keyCode != KeyEvent.KEYCODE_HOME && keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        return true
    }

    /**
     * Each launch adds one to launchCount.count, for example 0 becomes 1 on the first launch.
     */
    private fun next() {
        if (timerHander != null) {
            timerHander!!.removeCallbacksAndMessages(null)
            timerHander = null
        }
        val preferences = getSharedPreferences("guideState", MODE_PRIVATE)
        val isInit = preferences.getBoolean("init", false)
        val sharedPreferences = getSharedPreferences("launchCount", MODE_PRIVATE)
        var count = sharedPreferences.getInt("count", 0)
        count = count + 1
        sharedPreferences.edit().putInt("count", count).apply()
        // The guide runs until it sets guideState.init; after that the splash opens the main
        // screen.
        if (isInit) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, GuidePageActivity::class.java))
        }
        // Finishing takes the splash off the back stack, so back from the next screen does not
        // return here.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before cancel because cancelling an unfinished animation fires
        // onAnimationEnd, which would otherwise call next().
        if (anim != null) { anim!!.setAnimationListener(null); anim!!.cancel() }
        if (timerHander != null) {
            timerHander!!.removeCallbacksAndMessages(null)
            timerHander = null
        }
    }
}
