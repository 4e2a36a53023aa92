package com.pelrenor.activity

import android.os.SystemClock
import android.view.SurfaceView
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.google.gson.Gson
import com.evlevia.videoAlbum.R
import com.pelrenor.bean.ZZVideoAlbumModel
import com.pelrenor.fragment.openMyWorks
import com.pelrenor.fragment.row
import com.pelrenor.fragment.saveDraft
import com.pelrenor.stubs.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SurfacePlayActivityTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun playOpensTheDraftAndPlaysItToTheEnd() {
        val draft = saveDraft("播放")
        val (host, list) = openMyWorks(1)
        list.row("播放").performClick()
        val intent = shadowOf(host.get()).nextStartedActivity
        assertEquals(SurfacePlayActivity::class.java.name, intent.component!!.className)

        val play = Robolectric.buildActivity(SurfacePlayActivity::class.java, intent).setup().get()
        // 设备一侧: 预览的 Surface 建好
        val holder = shadowOf(play.findViewById<SurfaceView>(R.id.video_player_view)).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        val progress = play.findViewById<SeekBar>(R.id.progress)
        awaitMain { progress.progress > 0 }
        val started = SystemClock.uptimeMillis()
        assertEquals(View.GONE, play.findViewById<View>(R.id.play_btn).visibility)

        // 到结尾后回到开头并停下; 草稿长 100 帧 25 fps, 即 4 秒
        awaitMain { play.findViewById<View>(R.id.play_btn).visibility == View.VISIBLE }
        assertEquals(0, progress.progress)
        assertTrue(SystemClock.uptimeMillis() - started >= 3800)
        assertEquals("00:04", play.findViewById<TextView>(R.id.total).text.toString())
        assertEquals(draft.id, Gson().fromJson(intent.getStringExtra("item"), ZZVideoAlbumModel::class.java).id)
    }
}
