/*
 * Walks one free creation through the editor against the stub server. The preview surface is
 * created by hand, the base scene is waited for, and a photo scene and a text scene are added
 * through the SelectModelActivity picker. The scenes are then copied, reordered and deleted, a
 * transition is set, and the project is exported and saved. Each step acts on
 * FreeSceneMaterialFragment or a bottom menu, then waits with awaitMain until the project's
 * sceneItems reflect it. choose pauses the editor, drives the started picker to pick its first
 * scene, and resumes the editor once the picker finishes.
 */
package com.pelrenor.activity

import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.adapter.SceneDragAdapter
import com.pelrenor.fragment.FreeSceneMaterialFragment
import com.pelrenor.stubs.StubServerRule
import com.woxthebox.draglistview.DragListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditFreeActivityTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun aFreeCreationAddsCopiesReordersDeletesSetsATransitionExportsAndSaves() {
        val editor = Robolectric.buildActivity(EditFreeActivity::class.java).setup()
        val page = editor.get()
        val holder = shadowOf(page.findViewById<SurfaceView>(R.id.video_player_view)).fakeSurfaceHolder
        // Each registered callback gets surfaceCreated; toList iterates over a copy, so a callback
        // that changes the list does not disturb the loop.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        // The base scene 500202 is not installed yet: it is downloaded, installed and opened.
        awaitMain(60000) { page.requireEditProject()?.sceneItems?.size == 1 }
        // A lambda rather than a value, so each call reads the current project's scene
        // identifiers.
        val scenes = { page.requireEditProject()!!.sceneItems.map { it.sceneIdentifier } }
        awaitMain { page.supportFragmentManager.fragments.any { it is FreeSceneMaterialFragment && it.view != null } }
        val panel = page.supportFragmentManager.fragments.filterIsInstance<FreeSceneMaterialFragment>().single()

        // Two scenes from the picker: a photo scene (installed) and a text scene (downloaded).
        panel.requestAddScene(scenes().last())
        tapType(page, R.id.image_panel_view)
        choose(editor)
        awaitMain { scenes().size == 2 }
        panel.requestAddScene(scenes().last())
        tapType(page, R.id.text_panel_view)
        choose(editor)
        awaitMain { scenes().size == 3 }
        assertTrue(page.requireEditProject()!!.sceneItems.any { it.mainSceneId == "500301" })

        // Copy and delete are asserted right after the click with no wait: 3 scenes become 4, and
        // later 4 go back to 3.
        panel.requireView().findViewById<View>(R.id.copy_view).performClick()
        assertEquals(4, scenes().size)

        val before = scenes()
        panel.requireView().findViewById<View>(R.id.sort_view).performClick()
        awaitMain { page.window.decorView.findViewById<DragListView>(R.id.sort_list_view) != null }
        val sort = page.window.decorView.findViewById<DragListView>(R.id.sort_list_view)
        (sort.adapter as SceneDragAdapter).changeItemPosition(0, 3)
        page.window.decorView.findViewById<View>(R.id.ok_btn).performClick()
        assertEquals(before.drop(1) + before.first(), scenes())

        panel.requireView().findViewById<View>(R.id.delete_view).performClick()
        assertEquals(3, scenes().size)

        val first = scenes().first()
        // The transition is chosen in the same SelectModelActivity picker, and the first scene's
        // transition must end up with scene id 600101.
        panel.requestTransition(first)
        choose(editor)
        awaitMain { page.requireEditProject()!!.sceneItems.first().transitionInfo != null }
        assertEquals("600101", page.requireEditProject()!!.sceneItems.first().transitionInfo!!.tansitionsSceneId)

        // Export: a video of the project's frames, handed to the save-and-share page.
        page.findViewById<View>(R.id.next).performClick()
        // Export gets the longest timeout; peek leaves the intent queued for the read on the next
        // line.
        awaitMain(120000) { shadowOf(page).peekNextStartedActivity()?.component?.className == SaveActivity::class.java.name }
        val video = shadowOf(page).nextStartedActivity.getStringExtra("inputTypeVideo")!!
        // The exported file must hold exactly as many frames as computeSceneGroupFpsTotal reports.
        assertEquals(page.requireEditProject()!!.computeSceneGroupFpsTotal(), videoMeta(File(video)).totalFrames)

        // Save: a draft row of a free creation (tId -1).
        page.findViewById<View>(R.id.save).performClick()
        awaitMain { App.getInstance().daoSession.zzVideoAlbumModelDao.loadAll().isNotEmpty() }
        // single() also fails if more than one draft row was written.
        assertEquals(-1, App.getInstance().daoSession.zzVideoAlbumModelDao.loadAll().single().tId)
    }

    /** Taps a scene type in the bottom menu; the menu closes. */
    private fun tapType(page: EditFreeActivity, typeViewId: Int) {
        awaitMain { page.window.decorView.findViewById<View>(typeViewId) != null }
        page.window.decorView.findViewById<View>(typeViewId).performClick()
        // Waiting for the view to disappear confirms the menu closed before choose reads the
        // started intent.
        awaitMain { page.window.decorView.findViewById<View>(typeViewId) == null }
    }

    /** In the SelectModelActivity just started, takes the first scene: it posts ModelSelectEvent and closes. */
    private fun choose(editor: ActivityController<EditFreeActivity>) {
        val intent = shadowOf(editor.get()).nextStartedActivity
        assertNotNull(intent)
        assertEquals(SelectModelActivity::class.java.name, intent.component!!.className)
        // Mirrors the device's order: the editor is paused while the picker runs and resumed after
        // it finishes, then the picker is stopped and destroyed.
        editor.pause()
        val controller = Robolectric.buildActivity(SelectModelActivity::class.java, intent).setup()
        val picker = controller.get()
        val list = { picker.window.decorView.findViewById<View>(R.id.model_view_page).let { findList(it) } }
        // The list sits somewhere under model_view_page, so findList searches for it each time;
        // this waits until it has items.
        awaitMain { (list()?.adapter?.itemCount ?: 0) > 0 }
        // Each scene shows its thumbnail.
        awaitMain { list()!!.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.file_view)?.drawable != null }
        picker.findViewById<View>(R.id.next).performClick()
        awaitMain { picker.isFinishing }
        controller.pause()
        editor.resume()
        controller.stop().destroy()
    }

    /**
     * Depth-first in child order; returns the first RecyclerView found, or null when the tree has
     * none.
     */
    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
