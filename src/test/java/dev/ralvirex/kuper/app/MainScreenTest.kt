/*
 * Checks the main screen end to end: the theme's primary colour, the toolbar menu, and which
 * fragment each bottom tab shows with how many items once it has loaded. A second test drives the
 * licence refusal path through a small activity whose checker always refuses.
 */
package dev.ralvirex.kuper.app

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.github.javiersantos.piracychecker.PiracyChecker
import com.google.android.material.appbar.MaterialToolbar
import dev.ralvirex.frames.extensions.context.resolveColor
import dev.ralvirex.frames.ui.activities.base.BaseLicenseCheckerActivity
import dev.ralvirex.frames.ui.fragments.base.BaseFramesFragment
import dev.ralvirex.frames.ui.widgets.CleanSearchView
import dev.ralvirex.frames.ui.widgets.StatefulRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import wallpapers.WallpapersServer

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * This checker's start always calls its doNotAllow action, so building this activity is enough
     * to reach the refusal dialog.
     */
    class RefusedActivity : BaseLicenseCheckerActivity() {
        override fun getLicenseChecker() = PiracyChecker(this)
        override fun checkLPF() = true
        override fun checkStores() = true
        override fun amazonInstallsEnabled() = false
        override fun getLicKey(): String? = null
    }

    @Test
    fun startsThemedOnTheGalleryAndEachTabShowsItsOwnScreen() {
        WallpapersServer.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Compares against the fixed colour the app theme sets as colorPrimary.
        assertEquals(0xFF3949AB.toInt(), activity.resolveColor(androidx.appcompat.R.attr.colorPrimary))
        // The menu is filled in after setup returns, so the test waits for it before looking items
        // up.
        idleUntil { activity.findViewById<MaterialToolbar>(dev.ralvirex.kuper.R.id.toolbar).menu.size() > 0 }
        val menu = activity.findViewById<MaterialToolbar>(dev.ralvirex.kuper.R.id.toolbar).menu
        assertTrue(menu.findItem(dev.ralvirex.frames.R.id.search).actionView is CleanSearchView)
        assertEquals("Changelog", menu.findItem(dev.ralvirex.frames.R.id.changelog).title)
        assertFalse(menu.findItem(dev.ralvirex.frames.R.id.donate).isVisible)

        // Maps each tab id to the fragment class shown and its adapter's item count after loading.
        val shown = mutableMapOf<Int, Pair<Class<*>, Int>>()
        for (item in listOf(
            dev.ralvirex.kuper.R.id.wallpapers, dev.ralvirex.kuper.R.id.collections,
            dev.ralvirex.kuper.R.id.favorites, dev.ralvirex.kuper.R.id.widgets
        )) {
            activity.getBottomNavigation()!!.selectedItemId = item
            val fragment = activity.getCurrentFragment() as BaseFramesFragment<*>
            // Reading the count while the list is still loading would catch the empty state before
            // the data arrives.
            idleUntil { fragment.recyclerView.let { it != null && it.state != StatefulRecyclerView.State.LOADING } }
            shown[item] = fragment.javaClass to fragment.recyclerView!!.adapter!!.itemCount
        }
        assertEquals(CustomWallpapersFragment::class.java to 3, shown[dev.ralvirex.kuper.R.id.wallpapers])
        assertEquals(CustomCollectionsFragment::class.java to 2, shown[dev.ralvirex.kuper.R.id.collections])
        // Favorites uses the same fragment class as wallpapers but starts with no rows.
        assertEquals(CustomWallpapersFragment::class.java to 0, shown[dev.ralvirex.kuper.R.id.favorites])
        assertEquals(ComponentsGalleryFragment::class.java to 8, shown[dev.ralvirex.kuper.R.id.widgets])
    }

    @Test
    fun aRefusingLicenceCheckerShowsTheDialogAndItsButtonClosesTheApp() {
        val activity = Robolectric.buildActivity(RefusedActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("could not be verified"))
        // The positive button ends the activity; finishing may land on a later looper pass, so the
        // test polls for it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.isFinishing }
    }
}
