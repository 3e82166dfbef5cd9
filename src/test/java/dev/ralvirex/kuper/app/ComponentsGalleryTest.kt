/*
 * Drives the components tab under Robolectric and checks the adapter's position, row and scroll
 * arithmetic directly. gallery starts MainActivity, whose initial fragment is
 * ComponentsGalleryFragment, and waits for the background load to lay out position 3. tap scrolls
 * first so the holder exists before it is clicked. The first two tests use the shipped components,
 * and the third also builds a three-item adapter of its own.
 */
package dev.ralvirex.kuper.app

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Rect
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.OnComponentClick
import dev.ralvirex.kuper.data.models.Component
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ComponentsGalleryTest {

    private fun gallery(): Pair<MainActivity, KuperStatefulRecyclerView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.getCurrentFragment() as ComponentsGalleryFragment
        // Position 3 laid out means the load has finished and the grid reaches past the first
        // separator.
        idleUntil { fragment.recyclerView?.findViewHolderForAdapterPosition(3) != null }
        return activity to fragment.recyclerView as KuperStatefulRecyclerView
    }

    private fun tap(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun showsTheShippedComponentsUnderSeparatorsAndFastScrollsToTheMiddle() {
        val (_, list) = gallery()
        val adapter = list.adapter as ComponentsGalleryAdapter
        assertEquals(listOf(1, 5), (0 until 8).filter { adapter.isSeparatorPosition(it) })
        assertEquals("KWGT widgets", (list.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text)
        val names = listOf(0, 2, 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(dev.ralvirex.kuper.R.id.component_name).text }
        assertEquals(listOf("Battery", "Clock", "Weather"), names)

        // At half the fast scroll the first visible position must lie between 1 and 6, and the
        // returned title must be its section name.
        val title = list.scrollToPositionAtProgress(0.5f)
        idleUntil { !list.isLayoutRequested }
        val first = (list.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        assertTrue(first in 1..6)
        assertEquals(adapter.getSectionName(first), title)
    }

    @Test
    fun aTapOpensTheComponentInItsAppOrOffersTheMissingApp() {
        val (activity, list) = gallery()
        // Position 2 is Clock; with its app not installed, the tap shows the missing-app dialog
        // instead of opening it.
        tap(list, 2)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("KWGT is needed to open this component", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !dialog.isShowing }
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("id=org.kustom.widget"))

        // Once the package is installed, the same tap starts the view intent for the component's
        // app.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "org.kustom.widget" })
        tap(list, 2)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("org.kustom.widget", opened.`package`)
        assertEquals("kfile://dev.ralvirex.kuper.app/widgets/clock.kwgt", opened.dataString)
    }

    @Test
    fun separatorsRowsSectionsOffsetsAndSpacingFollowTheirRules() {
        val adapter = ComponentsGalleryAdapter(OnComponentClick { })
        fun component(type: Component.Type, name: String) = Component(type, name, "", null)
        adapter.components = listOf(
            component(Component.Type.WIDGET, "a"), component(Component.Type.WALLPAPER, "b"), component(Component.Type.WIDGET, "c")
        )
        // Both separator flags start off, so three items make three positions.
        assertEquals(3, adapter.itemCount)
        adapter.showKwgtSeparator = true
        adapter.showKlwpSeparator = true
        adapter.gridSpanCount = 0
        // kwgt separator, a, klwp separator, b, c: one component a row with the span count clamped to 1
        assertEquals(listOf(-1, 0, -1, 1, 2), (0 until 5).map { adapter.componentIndex(it) })
        assertEquals(5, adapter.rowCount())
        adapter.gridSpanCount = 2
        // With two columns, b and c share row 3; position 5 is past the end and gives -1.
        assertEquals(listOf(0, 1, 2, 3, 3), (0 until 5).map { adapter.rowIndex(it) })
        assertEquals(-1, adapter.rowIndex(5))
        // Position 2, the second separator, is named after its WALLPAPER kind; an empty adapter
        // gives an empty name.
        assertEquals("WALLPAPER", adapter.getSectionName(2))
        assertEquals("", ComponentsGalleryAdapter(OnComponentClick { }).getSectionName(0))
        // rows 40, 100, 40, 100: bottoms 40, 140, 180, 280
        assertEquals(280, adapter.totalRowsHeight(100, 40))
        assertEquals(180, adapter.heightBeforeRow(3, 100, 40))
        // An offset maps to the row it falls in: 40 starts row 1, 179 is still row 2, and 5000,
        // past the end, clamps to the last row.
        assertEquals(listOf(0, 1, 2, 3, 3), listOf(0, 40, 179, 180, 5000).map { adapter.rowIndexForScrollOffset(it, 100, 40) })
        // Row 3 starts at position 3, b.
        assertEquals(3, adapter.rowStartPosition(3))

        val (_, list) = gallery()
        val spacing = list.resources.getDimensionPixelSize(R.dimen.grids_spacing)
        val decoration = list.getItemDecorationAt(0)
        fun offsets(position: Int) = Rect().also {
            decoration.getItemOffsets(it, list.findViewHolderForAdapterPosition(position)!!.itemView, list, RecyclerView.State())
        }
        assertEquals(Rect(), offsets(1))
        // spacing / 2 is integer division, so an odd spacing such as 15 gives 7 on the halved
        // sides.
        assertEquals(Rect(spacing, spacing, spacing / 2, spacing), offsets(0))
        assertEquals(Rect(spacing / 2, spacing, spacing, spacing), offsets(2))
        assertEquals(Rect(spacing, 0, spacing / 2, spacing), offsets(3))
    }
}
