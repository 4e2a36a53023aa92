package com.evlevia.videoAlbum.databinding

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.evlevia.videoAlbum.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A home grid cell as MainAdapter makes it: the data-binding class inflates tab_item_view, the
 * mapper picks the Impl by the root tag, and each field is the view with its id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBindingInflateTest {

    @Test
    fun tabItemViewInflatesIntoItsBindingImpl() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

        val binding = TabItemViewBinding.inflate(inflater)

        assertTrue(binding is TabItemViewBindingImpl)
        val root = binding.root
        assertTrue(root is ConstraintLayout)
        // The layout tag is replaced by the binding itself.
        assertSame(binding, root.tag)
        assertSame(root.findViewById(R.id.file_view), binding.fileView)
        assertSame(root.findViewById(R.id.free_state), binding.freeState)
        assertSame(root.findViewById(R.id.model_name), binding.modelName)
        // The rebind posted at construction runs on the main looper and clears the dirty flag.
        assertTrue(binding.hasPendingBindings())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(binding.hasPendingBindings())
    }
}
