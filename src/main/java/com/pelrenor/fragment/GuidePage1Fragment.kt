/*
 * First guide page: it loops a bundled raw video, opens the terms and privacy pages in
 * WebViewActivity, and posts SwitchTabMenuEvent(1) on the EventBus when next is tapped.
 * onCreateView inflates the binding before init uses it. Listeners are wired before the video path
 * is set, so the prepared callback that turns on looping and starts playback is already in place.
 * onPause stops playback and onResume calls start on the same view.
 */
package com.pelrenor.fragment

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.GuidePage1FragmentBinding
import com.pelrenor.activity.WebViewActivity
import com.pelrenor.event.SwitchTabMenuEvent
import org.greenrobot.eventbus.EventBus

class GuidePage1Fragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var binding: GuidePage1FragmentBinding

    companion object {
        fun newInstance(): GuidePage1Fragment {
            return GuidePage1Fragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = GuidePage1FragmentBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    private fun init() {
        initListener()
        initVideo()
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayerView.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        binding.videoPlayerView.start()
    }

    private fun initListener() {
        // Assigning flags replaces every existing paint flag, anti-aliasing included, which is why
        // isAntiAlias is set again right after.
        binding.useInfo.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.useInfo.paint.isAntiAlias = true
        binding.privacyInfo.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.privacyInfo.paint.isAntiAlias = true
        binding.nextBtn.setOnClickListener {
            // Asks subscribers on the default bus to switch to tab 1; this page does not change
            // tabs itself.
            EventBus.getDefault().post(SwitchTabMenuEvent(1))
        }
        binding.useInfo.setOnClickListener {
            // activity is null once the fragment is detached, and then the tap does nothing.
            activity?.let { act ->
                val intent = Intent()
                intent.setClass(act, WebViewActivity::class.java)
                // The page is an HTML file from the app's assets, passed along with a localized
                // title.
                intent.putExtra("WEB_URL", "file:///android_asset/moviestudioAndoriduserterms.html")
                intent.putExtra("TITLE", act.getString(R.string.usage_info))
                act.startActivity(intent)
            }
        }
        binding.privacyInfo.setOnClickListener {
            activity?.let { act ->
                val intent = Intent()
                intent.setClass(act, WebViewActivity::class.java)
                intent.putExtra("WEB_URL", "file:///android_asset/moviestudioAndoridprivacyPolicy.html")
                intent.putExtra("TITLE", act.getString(R.string.private_info))
                act.startActivity(intent)
            }
        }
        binding.videoPlayerView.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.isLooping = true
            mediaPlayer.start()
        }
    }

    private fun initVideo() {
        binding.videoPlayerView.setVideoPath("android.resource://${requireContext().packageName}/${R.raw.guide_page_1}")
    }

}
