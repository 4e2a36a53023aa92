package com.pelrenor.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.evlevia.videoAlbum.R
import com.luck.picture.lib.entity.LocalMedia
import com.pelrenor.crop.MaterialEditCoordinator
import com.pelrenor.crop.MaterialEditNavigator
import com.pelrenor.crop.SlotEditState
import com.pelrenor.editor.model.VideoEditCutoutMaterialModel
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.editor.model.applyCutout
import com.pelrenor.view.PhotoAiEditView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoAIEditActivityTest {

    @Test
    fun aCutoutSlotOpensTheCutoutEditorAndItsResultReturnsToTheSlot() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "slots").commitNow()
        // A photo: a red subject on a white background.
        val photo = File(host.cacheDir, "person.png")
        Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            for (x in 60 until 140) for (y in 90 until 210) setPixel(x, y, Color.RED)
        }.compress(Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        val slot = VideoEditTemplateInputSlotModel().apply {
            renderMapKey = "cut1"
            sceneIdentifier = "s1"
            material = VideoEditCutoutMaterialModel().apply { aspectWidth = 9f; aspectHeight = 16f }
        }

        assertTrue(
            MaterialEditNavigator.startCutoutReplacementEdit(
                fragment, LocalMedia().apply { path = photo.absolutePath; mimeType = "image/png" },
                "9", "16", MaterialEditCoordinator.CutoutGuidePaths(null, null), 0, true
            )
        )
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(PhotoAIEditActivity::class.java.name, started.intent.component!!.className)

        // The editor cuts the subject out, the user drags it 40 px right and confirms.
        val editor = Robolectric.buildActivity(PhotoAIEditActivity::class.java, started.intent).setup().get()
        awaitMain { editor.findViewById<View>(R.id.ok).isEnabled }
        val canvas = editor.findViewById<PhotoAiEditView>(R.id.photoaieditview)
        val now = SystemClock.uptimeMillis()
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 140f, 100f, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 140f, 100f, 0))
        editor.findViewById<View>(R.id.ok).performClick()
        awaitMain { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        // The answer goes back into the slot.
        val result = MaterialEditNavigator.cutoutResult(shadowOf(editor).resultIntent, "9", "16", photo.absolutePath)!!
        val state = SlotEditState.of(result.media)!!
        slot.applyCutout(result.outputPath, photo.absolutePath, state.mattingPath, result.media.path, state.cutoutCropInfo())
        val cutout = slot.cutoutMaterial!!
        assertEquals(result.outputPath, cutout.renderFilePath)
        assertTrue(File(cutout.mattingFilePath!!).isFile)
        assertEquals(40f, state.cutoutTranslateX, 0.5f)
        // The output is the slot's 9:16 canvas, 1080 wide: the photo fills the width (subject at
        // x 324..756), moved right by the drag; the white background is cut away.
        val out = File(result.outputPath).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(1080, out.width)
        assertEquals(1920, out.height)
        val shift = (40 * 1080 / canvas.width)
        assertEquals(0, Color.alpha(out.getPixel(shift + 100, 960)))
        assertTrue(Color.alpha(out.getPixel(756 + shift / 2, 960)) > 0)
    }
}
