/*
 * Exercises the toolbar search over the main tabs. The query filters whichever tab is current and
 * carries over when switching tabs, and clearing it restores every item at the scroll position the
 * list had. While search is open, the list is padded by the keyboard inset instead of the window
 * resizing.
 */
package dev.ralvirex.kuper.app

import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.MaterialToolbar
import dev.ralvirex.frames.R
import dev.ralvirex.frames.ui.fragments.base.BaseFramesFragment
import dev.ralvirex.frames.ui.widgets.CleanSearchView
import dev.ralvirex.frames.ui.widgets.StatefulRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import wallpapers.WallpapersServer

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun searchItem() = main.findViewById<MaterialToolbar>(dev.ralvirex.kuper.R.id.toolbar).menu.findItem(R.id.search)

    private fun current(): BaseFramesFragment<*> = (main.getCurrentFragment() as BaseFramesFragment<*>).also {
        // Waits until loading is over and no layout is pending, so the children match the adapter.
        idleUntil { it.recyclerView.let { list -> list != null && list.state != StatefulRecyclerView.State.LOADING && !list.isLayoutRequested } }
    }

    /**
     * Reads the name shown in each on-screen row, from the wallpaper or the component name view,
     * skipping rows that have neither.
     */
    private fun shown(): List<String> = current().recyclerView!!.let { list ->
        (0 until list.childCount).mapNotNull {
            (list.getChildAt(it).findViewById<TextView?>(R.id.wallpaper_name)
                ?: list.getChildAt(it).findViewById<TextView?>(dev.ralvirex.kuper.R.id.component_name))?.text?.toString()
        }
    }

    @Test
    fun typingFiltersTheTabAndClearingBringsAllBackWhereTheListWas() {
        WallpapersServer.start()
        idleUntil { searchItem() != null }
        searchItem().expandActionView()
        val search = searchItem().actionView as CleanSearchView
        assertEquals(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING,
            main.window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST
        )

        search.setQuery("E", false)
        val list = current().recyclerView!!
        // Matching ignores case: E picks the three of the eight components whose names hold a
        // lowercase e.
        assertEquals(listOf("Battery", "Weather", "Meadow"), (list.adapter as ComponentsGalleryAdapter).components.map { it.name })
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(2, -30)
        // Item 2 was scrolled 30 pixels above the top, so the anchor taken once layout settles has
        // a non-zero offset.
        idleUntil { !list.isLayoutRequested }
        val manager = list.layoutManager as LinearLayoutManager
        // the anchor: the first item and its top, which is where its decorated top is put back
        val anchor = manager.findFirstVisibleItemPosition() to list.getChildAt(0).top - list.paddingTop
        search.setQuery("", false)
        idleUntil { !list.isLayoutRequested }
        assertEquals(8, list.adapter!!.itemCount)
        // After clearing, the full list of eight comes back with the same first item at the same
        // top.
        assertEquals(anchor, manager.findFirstVisibleItemPosition() to manager.getDecoratedTop(list.getChildAt(0)))

        search.setQuery("zzz", true)
        assertEquals(StatefulRecyclerView.State.EMPTY, current().recyclerView!!.state)

        search.setQuery("NAT", true)
        main.getBottomNavigation()!!.selectedItemId = dev.ralvirex.kuper.R.id.collections
        // The NAT query still applies after the tab switch, leaving only Nature.
        assertEquals(listOf("Nature"), shown())
        main.getBottomNavigation()!!.selectedItemId = dev.ralvirex.kuper.R.id.wallpapers
        search.setQuery("ORTIZ", false)
        // Nebula's name does not contain ORTIZ, so the filter also matches a field other than the
        // name.
        assertEquals(listOf("Nebula"), shown())
    }

    @Test
    fun theListIsPaddedAboveTheKeyboardWhileSearchIsOpen() {
        idleUntil { searchItem() != null }
        val list = current().recyclerView!!
        val base = list.paddingBottom
        val content = main.findViewById<View>(android.R.id.content)
        val keyboard = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300))
            .setVisible(WindowInsetsCompat.Type.ime(), true)
            .build()
        searchItem().expandActionView()
        ViewCompat.dispatchApplyWindowInsets(content, keyboard)
        // With search expanded, a 300 pixel keyboard inset adds 300 to the list's bottom padding.
        assertEquals(base + 300, list.paddingBottom)
        // Dispatching the same insets again must not add them twice, so the padding stays at base
        // plus 300, not 600.
        ViewCompat.dispatchApplyWindowInsets(content, keyboard)
        assertEquals(base + 300, list.paddingBottom)
        searchItem().collapseActionView()
        // Collapsing removes the extra padding, and keyboard insets sent afterwards leave it at
        // base.
        assertEquals(base, list.paddingBottom)
        ViewCompat.dispatchApplyWindowInsets(content, keyboard)
        assertEquals(base, list.paddingBottom)
    }
}
