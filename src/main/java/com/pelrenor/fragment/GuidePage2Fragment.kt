/*
 * Second guide page: it loads a bundled raw video set to loop and posts SwitchTabMenuEvent(2) when
 * next is tapped. Unlike the first page, nothing here starts playback on prepare or on resume.
 * Playback begins only when a caller invokes playVideo, and onPause stops it.
 */
package com.pelrenor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.GuidePage2FragmentBinding
import com.pelrenor.event.SwitchTabMenuEvent
import org.greenrobot.eventbus.EventBus

class GuidePage2Fragment : Fragment() {

    private lateinit var binding: GuidePage2FragmentBinding

    companion object {
        fun newInstance(): GuidePage2Fragment {
            return GuidePage2Fragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = GuidePage2FragmentBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    private fun init () {
        initListener()
        initVideo()
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayerView.stopPlayback()
    }

    /**
     * Requires onCreateView to have run first, since binding is lateinit.
     */
    fun playVideo () {
        binding.videoPlayerView.start()
    }

    private fun initListener() {
        binding.nextBtn.setOnClickListener {
            EventBus.getDefault().post(SwitchTabMenuEvent(2))
        }
        // Only turns on looping; starting is left to playVideo.
        binding.videoPlayerView.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.isLooping = true
        }
    }

    private fun initVideo() {
        // The video comes from the app's raw resources, addressed by package name and resource id.
        binding.videoPlayerView.setVideoPath("android.resource://${requireContext().packageName}/${R.raw.guide_page_2}")
    }

}
