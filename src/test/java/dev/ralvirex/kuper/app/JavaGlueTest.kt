/*
 * Drives the app's small glue classes one at a time. Each is built with the activity, sheet or
 * view it acts on plus an integer that selects which branch it runs, and the test checks the
 * visible effect of every branch. viewerGlue covers one viewer activity opened with a wallpaper
 * extra: the status pill, the set-wallpaper and info sheets, and the pill controller. mainGlue
 * covers the main activity: tab fragments, permission-gated actions, gallery scrolling and dialog,
 * and the list and search widgets.
 */
package dev.ralvirex.kuper.app

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Dialog
import android.content.*
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.button.MaterialButton
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.ui.activities.ViewerActivity.Companion.WALLPAPER_EXTRA
import dev.ralvirex.frames.ui.widgets.*
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JavaGlueTest {
    @Test
    fun viewerGlue() {
        val wp = Wallpaper("A", "http://localhost:8765/images/aurora.png")
        val act = buildActivity(CustomViewerActivity::class.java, Intent().putExtra(WALLPAPER_EXTRA, wp)).setup().get()
        // Gives null both when the pill text view is absent and when it is not shown, so one
        // assertion covers both cases.
        fun pillText() = act.findViewById<TextView>(R.id.status_pill_text)?.run { text.toString().takeIf { isShown } }
        // Selector 3 leaves the pill hidden, while selector 0 shows it with the setting message.
        CustomViewerIndexCallback(act, wp).invoke(3)
        assertNull(pillText())
        CustomViewerIndexCallback(act, wp).invoke(0)
        assertEquals("Setting wallpaper", pillText())

        val got = mutableListOf<Int>()
        // Each kind gets a fresh sheet under its own tag. Kinds 0 to 2 are reported to
        // onOptionSelected, and kind 3 only closes the sheet, so the list ends as 0, 1, 2 while
        // every sheet is removed.
        for (kind in 0..3) {
            val sheet = CustomViewerInvoker(act, 1).invoke() as SetWallpaperBottomSheet
            sheet.onOptionSelected = { got += it }
            sheet.show(act, "s$kind")
            idle()
            SetWallpaperClickListener(sheet, kind).onClick(View(act))
            idle()
            assertFalse(sheet.isAdded)
        }
        assertEquals(listOf(0, 1, 2), got)

        val info = CustomViewerInvoker(act, 0).invoke() as WallpaperInfoBottomSheet
        info.show(act, "info")
        idle()
        val chip = MaterialButton(act).apply { text = "#112233" }
        // The listener copies the chip's text, so the clipboard holds exactly the hex shown on the
        // chip.
        WallpaperInfoClickListener(info, chip).onClick(View(act))
        assertEquals("#112233", act.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)

        val controller = CustomViewerInvoker(act, 2).invoke() as WallpaperStatusPillController
        // The pill is the last child added to the content view.
        val pill = act.findViewById<ViewGroup>(android.R.id.content).run { getChildAt(childCount - 1) }
        assertFalse(pill.isShown)
        WallpaperStatusPillRunnable(controller, 0).run()
        assertTrue(pill.isShown)
        WallpaperStatusPillRunnable(controller, 1).run()
        // Moving the main looper's clock on by a second lets the hide started by selector 1 finish
        // before the check.
        shadowOf(act.mainLooper).idleFor(Duration.ofSeconds(1))
        assertFalse(pill.isShown)
    }

    @Test
    fun mainGlue() {
        val main = buildActivity(MainActivity::class.java).setup().get()
        assertTrue(MainActivityProvider(main, 0).invoke() is ComponentsGalleryFragment)
        assertTrue(MainActivityProvider(main, 1).invoke() is CustomWallpapersFragment)
        val ran = mutableListOf<Int>()
        fun action(n: Int) = { ran.add(n) }
        // Selector 0 runs its action only once storage write permission is granted, and selector 1
        // runs it at once. So action 0 is skipped, 1 runs, and 2 runs after the grant, giving 1,
        // 2.
        MainActivityWrapperAction(main, action(0), 0).invoke()
        MainActivityWrapperAction(main, action(1), 1).invoke()
        shadowOf(main.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        MainActivityWrapperAction(main, action(2), 0).invoke()
        assertEquals(listOf(1, 2), ran)

        val gallery = main.getCurrentFragment() as ComponentsGalleryFragment
        val list = gallery.recyclerView!!
        idleUntil { list.adapter!!.itemCount > 0 }
        // ScrollAnchor(4, 0) puts item 4 at the top with no offset, so it becomes the first
        // visible item; the list must already hold items.
        BaseFramesScrollRunnable(gallery, MainActivity.ScrollAnchor(4, 0)).run()
        idle()
        assertEquals(4, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())

        val dialog = Dialog(main).apply { show() }
        // The positive button closes the dialog and opens the Play Store page for the package the
        // listener was built with.
        ComponentsGalleryDialogClickListener(gallery, "org.kustom.widget").onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        assertFalse(dialog.isShowing)
        assertEquals("https://play.google.com/store/apps/details?id=org.kustom.widget", shadowOf(main).nextStartedActivity.dataString)

        val parent = FrameLayout(main)
        val stateful = StatefulRecyclerView(main).also { parent.addView(it) }
        // Selector 0 adds a ProgressBar and selector 1 a TextView to the list's parent, after the
        // list and in call order.
        val added = listOf(stateful, StatefulRecyclerViewAction(stateful, 0).invoke() as ProgressBar,
            StatefulRecyclerViewAction(stateful, 1).invoke() as TextView)
        assertEquals(added, List(parent.childCount) { parent.getChildAt(it) })

        val search = CleanSearchView(main)
        main.addContentView(search, ViewGroup.LayoutParams(-1, -2))
        val queries = mutableListOf<String>()
        search.onQueryChanged = { queries += it }
        search.isIconified = false
        search.requestFocus()
        // Both selectors pass the query on; selector 0 keeps focus in the search view and selector
        // 1 clears it.
        CleanSearchViewQueryAdapter(search, 0).invoke("a")
        assertTrue(search.hasFocus())
        CleanSearchViewQueryAdapter(search, 1).invoke("b")
        assertFalse(search.hasFocus())
        assertEquals(listOf("a", "b"), queries)
    }
}
