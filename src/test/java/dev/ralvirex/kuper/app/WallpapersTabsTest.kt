/*
 * Checks the wallpapers, collections and favorites tabs against the local server and the database.
 * It covers the listed names, the activities their rows open, and the empty view shown when the
 * server is down. It also covers the JSON parsing and grouping rules behind the lists. The server
 * is started before and stopped after every test.
 */
package dev.ralvirex.kuper.app

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.room.driver.SupportSQLiteConnection
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.db.DbTransactionFunction
import dev.ralvirex.frames.data.db.FavoritesDao_Impl
import dev.ralvirex.frames.data.db.FramesDatabase
import dev.ralvirex.frames.data.models.Collection
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.ui.activities.ViewerActivity
import dev.ralvirex.frames.ui.fragments.base.BaseFramesFragment
import dev.ralvirex.frames.ui.widgets.StatefulRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wallpapers.WallpapersServer

@RunWith(RobolectricTestRunner::class)
class WallpapersTabsTest {
    @Before
    fun startServer() = WallpapersServer.start()

    @After
    fun stopServer() = WallpapersServer.stop()

    private fun tab(activity: MainActivity, item: Int): BaseFramesFragment<*> {
        activity.getBottomNavigation()!!.selectedItemId = item
        return loaded(activity.getCurrentFragment() as BaseFramesFragment<*>)
    }

    /**
     * Two waits: loading must end, then every adapter item must have a child view, so names sees
     * the whole list. This assumes all items fit on screen.
     */
    private fun loaded(fragment: BaseFramesFragment<*>): BaseFramesFragment<*> = fragment.also {
        idleUntil { it.recyclerView.let { list -> list != null && list.state != StatefulRecyclerView.State.LOADING } }
        idleUntil { it.recyclerView!!.childCount == it.recyclerView!!.adapter!!.itemCount }
    }

    /**
     * Every row must carry a wallpaper name view, collection rows included.
     */
    private fun names(fragment: BaseFramesFragment<*>): List<String> = fragment.recyclerView!!.let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.wallpaper_name).text.toString() }
    }

    @Test
    fun wallpapersAndCollectionsTabsListTheServedOnesAndOpenThem() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val wallpapers = tab(main, dev.ralvirex.kuper.R.id.wallpapers)
        assertEquals(listOf("Aurora", "Nebula", "Dunes"), names(wallpapers))
        // The second row is Nebula, and tapping it starts the viewer with that wallpaper as the
        // extra.
        wallpapers.recyclerView!!.getChildAt(1).performClick()
        val viewer = shadowOf(main).nextStartedActivity
        assertEquals(CustomViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals("Nebula", (viewer.getSerializableExtra(ViewerActivity.WALLPAPER_EXTRA) as Wallpaper).name)

        val collections = tab(main, dev.ralvirex.kuper.R.id.collections)
        assertEquals(listOf("Nature", "Space"), names(collections))
        collections.recyclerView!!.getChildAt(0).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(CustomCollectionActivity::class.java.name, opened.component!!.className)
        // The captured intent is replayed to open the collection, whose Nature list holds Aurora
        // and Dunes.
        val collection = Robolectric.buildActivity(CustomCollectionActivity::class.java, opened).setup().get()
        val inCollection = loaded(collection.wallpapersFragment)
        assertEquals(listOf("Aurora", "Dunes"), names(inCollection))
        inCollection.recyclerView!!.getChildAt(1).performClick()
        assertEquals("Dunes", (shadowOf(collection).nextStartedActivity.getSerializableExtra(ViewerActivity.WALLPAPER_EXTRA) as Wallpaper).name)
    }

    @Test
    fun favoritesTabShowsTheFavoritesTable() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val database = FramesDatabase.get(main)
        // Selector 0 with the favorites DAO, run on a connection over the same database, puts
        // Dunes in the table that the favorites tab lists.
        DbTransactionFunction(0, FavoritesDao_Impl(database), listOf(Wallpaper("Dunes", "http://localhost:8765/images/dunes.png")))
            .invoke(SupportSQLiteConnection(database))
        assertEquals(listOf("Dunes"), names(tab(main, dev.ralvirex.kuper.R.id.favorites)))
    }

    @Test
    fun anUnreachableServerGivesTheEmptyView() {
        // Stopping the server before the activity starts leaves the wallpapers load with nothing.
        WallpapersServer.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = tab(main, dev.ralvirex.kuper.R.id.wallpapers).recyclerView!!
        assertEquals(0, list.adapter!!.itemCount)
        // Exactly one TextView sits beside the list, and it shows the placeholder.
        val empty = (list.parent as ViewGroup).let { parent -> (0 until parent.childCount).map { parent.getChildAt(it) } }
            .filterIsInstance<TextView>().single()
        assertTrue(empty.isVisible)
        assertEquals(main.getString(R.string.wallpapers_placeholder), empty.text)
    }

    @Test
    fun parsingAndGroupingRules() {
        val parsed = Wallpaper.parseList(
            """[{"name": "A", "url": "u1", "collections": " X, Y ,", "license": "L", "dimensions": "D"},
                {"name": "No url"},
                {"name": "B", "url": "u2", "thumbnail": "t2", "collections": "Y"}]"""
        )
        // The entry with no url is dropped.
        assertEquals(listOf("A", "B"), parsed.map { it.name })
        // A has no thumbnail, so it falls back to its url u1; B keeps t2.
        assertEquals(listOf("u1", "t2"), parsed.map { it.thumbnail })
        // Details come out as dimensions then license, whatever their order in the JSON.
        assertEquals(listOf(R.string.dimensions to "D", R.string.license to "L"), parsed[0].details)
        val groups = Collection.groupOf(parsed)
        // " X, Y ," is split on commas, trimmed, and its empty tail dropped, giving X with A and Y
        // with A and B.
        assertEquals(listOf("X" to listOf("A"), "Y" to listOf("A", "B")), groups.map { g -> g.name to g.wallpapers.map { it.name } })
        // Y's preview, u1, comes from A, its first member.
        assertEquals("u1", groups[1].preview)
    }
}
