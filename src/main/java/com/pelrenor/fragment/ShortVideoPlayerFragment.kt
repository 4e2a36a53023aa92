/*
 * Previews a single ChildVideoItem. It shows either a looping video player or, when the item has
 * no preview video, a still or animated image. The host assigns item before the view is created,
 * because initPlayer reads it only once, in onCreateView. Tapping the cover toggles pause and
 * resume. The player is paused in onPause and started again in onResume. The host can also drive
 * playback through playState.
 */
package com.pelrenor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ShortVideoPlayerViewBinding
import com.pelrenor.bean.ChildVideoItem
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

class ShortVideoPlayerFragment : Fragment() {

    private lateinit var binding: ShortVideoPlayerViewBinding
    /**
     * Must be set before onCreateView. While it is null, neither the image nor the player is set
     * up.
     */
    var item:ChildVideoItem?=null

    companion object {
        fun newInstance(): ShortVideoPlayerFragment {
            val fragment = ShortVideoPlayerFragment()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ShortVideoPlayerViewBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    private fun init() {
        initListener()
        initPlayer()
    }

    private fun initListener() {
        binding.playCoverView.setOnClickListener {
            // Only the playing state pauses; any other state, including idle or error, calls
            // resume.
            if (binding.videoPlayer.currentState==GSYVideoView.CURRENT_STATE_PLAYING){
                binding.videoPlayer.onVideoPause()
            }else{
                binding.videoPlayer.onVideoResume()
            }
        }
    }

    private fun initPlayer() {
        item?.let { v ->
            if (v.previewVideo == null) {
                binding.videoPlayer.visibility = View.GONE
                binding.gifView.visibility= View.VISIBLE
                // The gif is used when present; otherwise the cover is loaded. Both show
                // holder_icon until loading finishes.
                if (v.gif!=null){
                    Glide.with(requireActivity())
                        .load(v.gif)
                        .centerCrop()
                        .placeholder(R.drawable.holder_icon)
                        .into(binding.gifView)
                }else{
                    Glide.with(requireActivity())
                        .load(v.cover)
                        .centerCrop()
                        .placeholder(R.drawable.holder_icon)
                        .into(binding.gifView)
                }
            } else {
                binding.videoPlayer.visibility = View.VISIBLE
                binding.gifView.visibility= View.GONE
                // Passes the preview URL and holder_icon to the player's cover loader before
                // playback starts.
                binding.videoPlayer.loadCoverImage(v.previewVideo, R.drawable.holder_icon)
                // Disables touch gestures and the Wi-Fi tip, caches while playing, loops, and
                // hides the action and status bars in full screen. The options are applied to the
                // player by build.
                val gsyVideoOption = GSYVideoOptionBuilder()
                gsyVideoOption.setIsTouchWiget(false)
                    .setUrl(v.previewVideo)
                    .setRotateViewAuto(true)
                    .setLockLand(true)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(false)
                    .setCacheWithPlay(true)
                    .setThumbPlay(true)
                    .setShowPauseCover(true)
                    .setFullHideActionBar(true)
                    .setNeedShowWifiTip(false)
                    .setRotateWithSystem(false)
                    .setFullHideStatusBar(true)
                    .setLooping(true)
                    .build(binding.videoPlayer)
                binding.videoPlayer.setUI(false)
            }

        }
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        // Starts playback on every resume, including the first one right after the view is built.
        binding.videoPlayer.startPlayLogic()
    }

    /**
     * With a null item, nothing happens at all. Otherwise the shared manager is paused first, so
     * any other player stops even when this item has no preview video. For example,
     * playState(true) on an item that only has a gif pauses everything and starts nothing.
     */
    fun playState(isPlay: Boolean) {
        item?.let{ v->
            GSYVideoManager.onPause()
            v.previewVideo?.let { prev->
                activity?.let{
                    // Only acts while the fragment is attached to an activity.
                    if (isPlay){
                        binding.videoPlayer.startPlayLogic()
                    }else{
                        binding.videoPlayer.onVideoPause()
                    }
                }

            }


        }
    }
}
