package com.pelrenor.activity

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.R
import com.pelrenor.stubs.StubServerRule
import com.pelrenor.util.SearchHistoryStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TemplateSearchActivityTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun aSearchFindsTemplatesByAWordOfTheirName() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TemplateSearchActivity::class.java)
            .putExtra("template_search_source", 0)
        val search = Robolectric.buildActivity(TemplateSearchActivity::class.java, intent).setup().get()
        val edit = search.findViewById<EditText>(R.id.search_edit)
        edit.setText("Festival")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = search.findViewById<RecyclerView>(R.id.results_recycler)
        // Festival 1 and 2, and the footer.
        awaitMain { results.adapter!!.itemCount == 2 + 1 }
        assertEquals(listOf("Festival"), SearchHistoryStore.load(SearchHistoryStore.SOURCE_HOME))
    }
}
