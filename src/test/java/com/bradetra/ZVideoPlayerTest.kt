package com.bradetra

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import com.evlevia.videoAlbum.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZVideoPlayerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val player = ZVideoPlayer(activity)
    private var lastDuration = 0L
    private var lastPosition = 0L

    private fun startLocalClip() {
        val path = File(activity.cacheDir, "clip.mp4").path
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(activity, Uri.parse(path)),
            ShadowMediaPlayer.MediaInfo(5000, 0)
        )
        activity.setContentView(player)
        GSYVideoOptionBuilder().setUrl(path).setLooping(true)
            .setGSYVideoProgressListener { _, _, position, duration ->
                lastPosition = position
                lastDuration = duration
            }
            .build(player)
        player.startPlayLogic()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Progress ticks until the serial manager's worker has refreshed its cached duration. */
    private fun playUntilDurationKnown() {
        repeat(50) {
            if (lastDuration > 0 && lastPosition > 0) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            Thread.sleep(20)
        }
    }

    @After
    fun tearDown() {
        GSYVideoManager.releaseAllVideos()
    }

    @Test
    fun localFilePlaysThroughSerialSystemPlayerManager() {
        assertTrue(PlayerFactory.getPlayManager() is SerialSystemPlayerManager)
        startLocalClip()
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.currentState)
        playUntilDurationKnown()
        assertEquals(5000L, lastDuration)
        assertTrue(lastPosition in 1..5000)
    }

    @Test
    fun barButtonPausesAndResumes() {
        startLocalClip()
        val button = player.findViewById<android.widget.ImageView>(R.id.playButtonState)
        button.performClick()
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.currentState)
        button.performClick()
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.currentState)
    }
}
