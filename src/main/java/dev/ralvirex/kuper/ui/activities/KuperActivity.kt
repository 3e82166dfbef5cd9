/*
 * Hosts one fragment at a time in fragments_container and swaps it through getNextFragment and
 * showFragment when a bottom navigation item is selected. The last query typed into the toolbar's
 * CleanSearchView is kept in searchQuery and reapplied to each fragment shown, so switching tabs
 * keeps the filter. Back from any tab but the initial one reselects the initial item, which runs
 * through the same listener. Subclasses supply the fragments, the initial tab and the theme ids
 * that ActivityPreloader chooses among.
 */
package dev.ralvirex.kuper.ui.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import dev.ralvirex.frames.ui.activities.base.BaseBillingActivity
import dev.ralvirex.frames.ui.fragments.CollectionsFragment
import dev.ralvirex.frames.ui.fragments.WallpapersFragment
import dev.ralvirex.frames.ui.fragments.base.BaseFramesFragment
import dev.ralvirex.frames.ui.widgets.CleanSearchView
import dev.ralvirex.frames.ui.widgets.FramesBottomNavigationView
import dev.ralvirex.kuper.R

/**
 * The main screen: a toolbar with search and changelog, and a bottom navigation whose items show
 * the fragments that getNextFragment gives. The search filters the fragment shown.
 */
abstract class KuperActivity : BaseBillingActivity() {

    private var navigation: FramesBottomNavigationView? = null
    private var currentFragment: Fragment? = null
    private var currentTag: String? = null
    private var searchQuery: String = ""

    abstract fun amoledTheme(): Int

    abstract fun defaultTheme(): Int

    abstract fun amoledMaterialYouTheme(): Int

    abstract fun defaultMaterialYouTheme(): Int

    abstract fun getWallpapersFragment(): WallpapersFragment

    abstract fun getFavoritesFragment(): WallpapersFragment

    abstract fun getCollectionsFragment(): CollectionsFragment

    abstract fun getInitialFragmentTag(): String

    abstract fun getInitialItemId(): Int

    open fun canModifyFavorites(): Boolean = true

    fun getBottomNavigation(): FramesBottomNavigationView? = navigation

    fun getCurrentFragment(): Fragment? = currentFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        navigation = findViewById<FramesBottomNavigationView>(R.id.bottom_navigation).apply {
            // The listener is set before selectedItemId so that selecting the initial item shows
            // its fragment.
            setOnItemSelectedListener { showFragment(it.itemId) }
            selectedItemId = getInitialItemId()
        }
    }

    /**
     * Gives a tag and a fragment for the item, with true to mark the item selected, or null for an
     * item it does not know.
     */
    open fun getNextFragment(itemId: Int): Pair<Pair<String, Fragment>, Boolean>? =
        when (itemId) {
            R.id.wallpapers -> Pair(Pair("wallpapers_fragment", getWallpapersFragment()), true)
            R.id.collections -> Pair(Pair("collections_fragment", getCollectionsFragment()), true)
            R.id.favorites -> Pair(Pair("favorites_fragment", getFavoritesFragment()), true)
            else -> null
        }

    private fun showFragment(itemId: Int): Boolean {
        // An unknown item returns false, so the navigation keeps its previous selection.
        val next = getNextFragment(itemId) ?: return false
        val (tag, fragment) = next.first
        // Compared by identity, so a getter that returns the instance already shown causes no
        // transaction and no search.
        if (fragment !== currentFragment) {
            supportFragmentManager.beginTransaction().replace(R.id.fragments_container, fragment, tag).commit()
            currentFragment = fragment
            currentTag = tag
            // commit is asynchronous, so the new fragment has no view yet. BaseFramesFragment
            // stores the filter and applies it once onViewCreated runs.
            internalDoSearch(searchQuery, true)
        }
        return next.second
    }

    /**
     * Filters the list of the fragment shown; justLoading tells a search made for a fragment just
     * shown from one the user typed.
     */
    open fun internalDoSearch(filter: String, justLoading: Boolean) {
        (getCurrentFragment() as? BaseFramesFragment<*>)?.applyFilter(filter)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        (menu.findItem(R.id.search)?.actionView as? CleanSearchView)?.onQueryChanged = {
            searchQuery = it
            internalDoSearch(it, false)
        }
        menu.findItem(R.id.donate)?.isVisible = getBillingEnabled()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.donate) {
            showDonationsDialog()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    /**
     * Back from another tab returns to the first one.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (currentTag != getInitialFragmentTag()) {
            // Setting selectedItemId goes through showFragment, so the initial fragment replaces
            // the current one.
            navigation?.selectedItemId = getInitialItemId()
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }
}
