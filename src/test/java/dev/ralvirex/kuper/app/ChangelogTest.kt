/*
 * Checks the changelog on a Robolectric MainActivity. The toolbar entry opens a dialog listing
 * versions in the order the XML file gives them, and parse reads that file into ChangelogVersion
 * values.
 */
package dev.ralvirex.kuper.app

import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.appbar.MaterialToolbar
import dev.ralvirex.frames.ui.fragments.ChangelogVersion
import dev.ralvirex.frames.ui.fragments.parse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChangelogTest {
    @Test
    fun theMenuItemOpensTheVersionsWithTheirChangesInFileOrder() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val toolbar = main.findViewById<MaterialToolbar>(dev.ralvirex.kuper.R.id.toolbar)
        // The toolbar's menu is filled after setup, so the test waits for it before looking up the
        // changelog item.
        idleUntil { toolbar.menu.size() > 0 }
        main.onOptionsItemSelected(toolbar.menu.findItem(dev.ralvirex.frames.R.id.changelog))
        val first = ShadowDialog.getLatestDialog() as AlertDialog
        // Opening it a second time must leave only the new dialog showing.
        main.onOptionsItemSelected(toolbar.menu.findItem(dev.ralvirex.frames.R.id.changelog))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(first.isShowing)
        assertTrue(dialog.isShowing)
        val list = dialog.findViewById<ListView>(R.id.changelog_list)!!
        // Two children means both versions in the changelog resource are laid out.
        idleUntil { list.childCount == 2 }
        val shown = (0 until 2).map { index ->
            list.getChildAt(index).let {
                it.findViewById<TextView>(dev.ralvirex.kuper.R.id.changelog_title).text.toString() to
                    it.findViewById<TextView>(dev.ralvirex.kuper.R.id.changelog_changes).text.toString()
            }
        }
        // Each version's changes are joined one per line, each prefixed with a bullet.
        assertEquals(
            listOf(
                "1.1.0" to "• Wallpaper collections and favorites\n• Search in every tab",
                "1.0.0" to "• First release with widgets and themes"
            ),
            shown
        )
    }

    @Test
    fun parseReadsEachVersionAndNothingFromAFileWithoutVersions() {
        // No setup: the activity only serves as a Context for parse.
        val main = Robolectric.buildActivity(MainActivity::class.java).get()
        assertEquals(
            listOf(
                ChangelogVersion("1.1.0", listOf("Wallpaper collections and favorites", "Search in every tab")),
                ChangelogVersion("1.0.0", listOf("First release with widgets and themes"))
            ),
            parse(main, R.xml.changelog)
        )
        // A resource without version elements, here a layout, yields an empty list instead of an
        // error.
        assertEquals(emptyList<ChangelogVersion>(), parse(main, R.layout.dialog_changelog))
    }
}
