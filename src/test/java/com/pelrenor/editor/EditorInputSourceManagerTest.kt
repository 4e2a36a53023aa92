package com.pelrenor.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.evlevia.videoAlbum.R
import com.pelrenor.activity.crop.ImageCropActivity
import com.pelrenor.editor.model.VideoEditImageMaterialModel
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorInputSourceManagerTest {

    @Test
    fun albumImageReplacesPhotoSlotAndCropChangesIt() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HostFragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "slots").commitNow()
        val slot = VideoEditTemplateInputSlotModel().apply {
            materialType = 1
            renderMapKey = "img1"
            sceneIdentifier = "s1"
            material = VideoEditImageMaterialModel().apply { aspectWidth = 1f; aspectHeight = 1f }
        }
        val project = VideoEditProjectModel().apply { materialSlots = mutableListOf(slot) }
        var changes = 0
        val manager = EditorInputSourceManager(
            fragment, { project.materialSlots }, { project.materialSlots }, { project.sceneGroupFpsRate },
            { project.replaceMaterialSlots(it) }, { changes++ }
        )
        fragment.manager = manager

        // The album opens for the slot and answers with one picked image, 200x100.
        manager.replaceMedia("img1s1")
        val albumIntent = shadowOf(host).nextStartedActivityForResult
        assertEquals(PictureSelectorSupporterActivity::class.java.name, albumIntent.intent.component?.className)
        val picked = File(host.cacheDir, "picked.jpg")
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.JPEG, 90, picked.outputStream())
        val media = LocalMedia().apply { path = picked.absolutePath; mimeType = "image/jpeg"; width = 200; height = 100 }
        val answer = Intent().putExtra(PictureSelector.EXTRA_RESULT_SELECTION, arrayListOf(media))
        shadowOf(host).receiveResult(albumIntent.intent, Activity.RESULT_OK, answer)
        waitFor { changes == 1 }

        val image = project.materialSlots.single().imageMaterial!!
        assertEquals(picked.absolutePath, image.originalFilePath)
        assertTrue(File(image.renderFilePath).isFile)
        // A centred square out of 200x100.
        assertEquals(0.25f, image.cropInfo!!.x, 0.001f)
        assertEquals(0.5f, image.cropInfo!!.width, 0.001f)
        val albumRender = image.renderFilePath

        // Crop: the crop screen opens with the slot's request, is rotated and confirmed.
        manager.editMedia("img1s1")
        val cropIntent = shadowOf(host).nextStartedActivityForResult
        assertEquals(ImageCropActivity::class.java.name, cropIntent.intent.component?.className)
        val crop = Robolectric.buildActivity(ImageCropActivity::class.java, cropIntent.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        crop.findViewById<android.view.View>(R.id.btn_rotate).performClick()
        crop.findViewById<android.view.View>(R.id.btn_fill).performClick()
        crop.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        shadowOf(host).receiveResult(cropIntent.intent, Activity.RESULT_OK, shadowOf(crop).resultIntent)

        val cropped = project.materialSlots.single().imageMaterial!!
        assertEquals(2, changes)
        assertNotEquals(albumRender, cropped.renderFilePath)
        assertTrue(File(cropped.renderFilePath).isFile)
        assertEquals(90f, cropped.cropInfo!!.rotation, 0f)
        assertTrue(cropped.cropInfo!!.isFull)
        assertEquals(picked.absolutePath, cropped.originalFilePath)
    }

    /** Hands the results it gets to the manager, as the slot panels do. */
    class HostFragment : Fragment() {
        lateinit var manager: EditorInputSourceManager

        @Deprecated("results of the album and the crop screens")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            manager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /** The picks are made off the main thread and written back on it. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }
}
