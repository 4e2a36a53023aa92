package com.pelrenor.fragment

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.activity.ModelActivity
import com.pelrenor.activity.awaitMain
import com.pelrenor.activity.stubItem
import com.pelrenor.stubs.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FavoriteFragmentTest {
    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server

    @Test
    fun aFavouritedTemplateShowsOnTheFavouritesPageUntilUnfavourited() {
        val item = stubItem(server, "big/templates.json", "2", 0)
        val intent = Intent(RuntimeEnvironment.getApplication(), ModelActivity::class.java).putExtra("item", item)
        val detail = Robolectric.buildActivity(ModelActivity::class.java, intent).setup().get()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val favourites = FavoriteFragment.newInstance(false)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, favourites).commitNow()
        val list = favourites.requireView().findViewById<RecyclerView>(R.id.list_view)
        assertEquals(0, list.adapter!!.itemCount)

        detail.findViewById<View>(R.id.collect_btn).performClick()
        awaitMain { list.adapter!!.itemCount == 1 }
        assertEquals(1, App.getInstance().daoSession.collectDataDao.count())

        detail.findViewById<View>(R.id.collect_btn).performClick()
        awaitMain { list.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, favourites.requireView().findViewById<View>(R.id.empty_view).visibility)
    }
}
