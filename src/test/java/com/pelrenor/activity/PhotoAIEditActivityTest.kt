/*
 * Drives one cutout slot through its whole path on a plain FragmentActivity host.
 * EditorInputSourceManager opens the PictureSelector album, a long click on the photo opens
 * PhotoAIEditActivity, the editor's result goes back to the album, and the album's result goes
 * back to the host, where the manager fills the slot and calls its change callback. Robolectric
 * starts no activity by itself, so each hop is done by hand: the test reads the started intent,
 * builds that activity and passes its result back with receiveResult, in the order a real task
 * stack would use. A second pass through editMedia reopens the editor on the stored original.
 */
package com.pelrenor.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.R
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.pelrenor.editor.EditorInputSourceManager
import com.pelrenor.editor.EditorInputSourceManagerTest
import com.pelrenor.editor.model.VideoEditCutoutMaterialModel
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.fragment.MediaRows
import org.junit.Assert.assertArrayEquals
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
        // The host only carries the slot fragment and receives the album's and the editor's
        // results.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The gallery holds one photo: a red subject on a white background.
        val photo = File(host.cacheDir, "person.png")
        // The photo is 200x300 and white. The red block covers x 60..139 and y 90..209, an 80x120
        // subject centred at (100, 150).
        Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            for (x in 60 until 140) for (y in 90 until 210) setPixel(x, y, Color.RED)
        }.compress(Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        Robolectric.setupContentProvider(MediaRows::class.java, MediaStore.AUTHORITY)
        // MediaRows answers the album's query on the Files uri with this one row. DATA names the
        // photo, and WIDTH and HEIGHT match the bitmap.
        MediaRows.rows[MediaStore.Files.getContentUri("external").toString()] = listOf(mapOf(
            MediaStore.MediaColumns._ID to 1L, MediaStore.MediaColumns.DATA to photo.path, MediaStore.MediaColumns.MIME_TYPE to "image/png",
            MediaStore.MediaColumns.WIDTH to 200, MediaStore.MediaColumns.HEIGHT to 300, MediaStore.MediaColumns.DURATION to 0L
        ))
        // Robolectric's resolver serves content uris only through registered streams, so the
        // album's read of image 1 (the row's _ID) returns the photo's bytes.
        shadowOf(host.contentResolver).registerInputStreamSupplier(Uri.parse("content://media/external/images/media/1")) { photo.inputStream() }
        // An empty 9:16 cutout slot of the slot panel.
        val slot = VideoEditTemplateInputSlotModel().apply {
            materialType = 3
            renderMapKey = "cut1"
            sceneIdentifier = "s1"
            material = VideoEditCutoutMaterialModel().apply { aspectWidth = 9f; aspectHeight = 16f }
        }
        val project = VideoEditProjectModel().apply { materialSlots = mutableListOf(slot) }
        var changes = 0
        val fragment = EditorInputSourceManagerTest.HostFragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "slots").commitNow()
        // The first two lambdas give the manager the project's slot list, the fifth writes
        // replaced slots back into the project, and the last counts each change it reports.
        val manager = EditorInputSourceManager(
            fragment, { project.materialSlots }, { project.materialSlots }, { 25 },
            { project.replaceMaterialSlots(it) }, { changes++ }
        )
        fragment.manager = manager

        // The slot opens the album; the photo's edit action opens the cutout editor.
        manager.addMedia(slot)
        // The intent is kept so that the album's answer can later be matched to this request.
        val toAlbum = shadowOf(host).nextStartedActivityForResult
        val album = Robolectric.buildActivity(PictureSelectorSupporterActivity::class.java, toAlbum.intent).setup().visible().get()
        val grid = find(album.window.decorView) { it is RecyclerView } as RecyclerView
        // The grid fills only after the album's media query is answered, so the looper runs until
        // it has a child.
        awaitMain { grid.childCount > 0 }
        // A long click on the only photo opens its edit action rather than selecting it, as the
        // assertion below checks.
        grid.getChildAt(0).performLongClick()
        val toEditor = shadowOf(album).nextStartedActivityForResult
        assertEquals(PhotoAIEditActivity::class.java.name, toEditor.intent.component!!.className)

        // The editor cuts the subject out and the user confirms.
        val editor = Robolectric.buildActivity(PhotoAIEditActivity::class.java, toEditor.intent).setup().get()
        // ok becomes enabled only once the cutout is done.
        awaitMain { editor.findViewById<View>(R.id.ok).isEnabled }
        editor.findViewById<View>(R.id.ok).performClick()
        awaitMain { editor.isFinishing }
        val edited = shadowOf(editor).resultIntent.getStringExtra("path")!!
        // The editor's result goes to the album with the same intent it was started with, just as
        // the framework would deliver it.
        shadowOf(album).receiveResult(toEditor.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)

        // The album answers with the edited photo, and the edit is the slot's cutout.
        find(album.window.decorView) { it is TextView && it.text == album.getString(android.R.string.ok) }!!.performClick()
        awaitMain { album.isFinishing }
        // The album's result reaches the host as RESULT_OK, and the manager turns it into the
        // slot's cutout material.
        shadowOf(host).receiveResult(toAlbum.intent, Activity.RESULT_OK, shadowOf(album).resultIntent)
        // Each applied result reports exactly one change, so this reaches 1 here and 2 after the
        // second pass.
        awaitMain { changes == 1 }
        val cutout = project.materialSlots.single().cutoutMaterial!!
        assertEquals(edited, cutout.renderFilePath)
        // The original is the album's copy of the photo.
        assertArrayEquals(photo.readBytes(), File(cutout.originalFilePath).readBytes())
        // The output is the slot's 9:16 canvas, 1080 wide.
        val out = File(edited).inputStream().use { BitmapFactory.decodeStream(it) }
        // A 9:16 canvas that is 1080 wide is 1080 * 16 / 9 = 1920 high.
        assertEquals(1080, out.width)
        assertEquals(1920, out.height)

        // The slot's edit action reopens the cutout editor on the photo; its answer replaces the cutout.
        manager.editMedia(slot.mapKey)
        // editMedia goes straight to the editor, with no album step, and passes the stored
        // original as AI_PHOTO_ORIGINAL.
        val again = shadowOf(host).nextStartedActivityForResult
        assertEquals(cutout.originalFilePath, again.intent.getStringExtra("AI_PHOTO_ORIGINAL"))
        val second = Robolectric.buildActivity(PhotoAIEditActivity::class.java, again.intent).setup().get()
        awaitMain { second.findViewById<View>(R.id.ok).isEnabled }
        second.findViewById<View>(R.id.ok).performClick()
        awaitMain { second.isFinishing }
        shadowOf(host).receiveResult(again.intent, shadowOf(second).resultCode, shadowOf(second).resultIntent)
        val recut = project.materialSlots.single().cutoutMaterial!!
        assertEquals(2, changes)
        assertEquals(shadowOf(second).resultIntent.getStringExtra("path"), recut.renderFilePath)
        // After the recut, the matting mask must exist as a file next to the new render.
        assertTrue(File(recut.mattingFilePath!!).isFile)
    }
}
