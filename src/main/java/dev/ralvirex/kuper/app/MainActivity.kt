/*
 * Main activity of a widgets and wallpapers app built on KuperActivity. It reports no license
 * checker and false for the store, LPF and favorites checks, and it picks the themes and the
 * fragment behind each bottom navigation item, with the widgets gallery as the start page and a
 * fallback when the wallpapers tab is hidden. While search is open, it binds the current
 * fragment's list, stops the window from resizing for the keyboard, and pads the list by the
 * keyboard inset through a window insets listener. Clearing the filter keeps the list's scroll
 * position. The companion object provides a changelog dialog and helpers that gate actions on
 * storage permission or required apps.
 */
package dev.ralvirex.kuper.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ListView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bootstrap.activity.ActivityBootstrap

import com.github.javiersantos.piracychecker.PiracyChecker
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dev.ralvirex.frames.extensions.context.boolean
import dev.ralvirex.frames.ui.fragments.CollectionsFragment
import dev.ralvirex.frames.ui.fragments.MyChangelogAdapter
import dev.ralvirex.frames.ui.fragments.WallpapersFragment
import dev.ralvirex.frames.ui.fragments.base.BaseFramesFragment
import dev.ralvirex.frames.ui.fragments.parse
import dev.ralvirex.frames.ui.widgets.CleanSearchView
import dev.ralvirex.kuper.ui.activities.KuperActivity

import kotlin.math.roundToInt

import preload.activity.ActivityPreloader

class MainActivity : KuperActivity() {

    /**
     * Reported by getBillingEnabled; it starts false.
     */
    private var billingEnabled: Boolean = false

    override fun getLicenseChecker(): PiracyChecker? = null

    override fun checkLPF(): Boolean = false

    override fun checkStores(): Boolean = false

    override fun amazonInstallsEnabled(): Boolean = false

    override fun getLicKey(): String? = null

    override fun getBillingEnabled(): Boolean = billingEnabled

    override fun canModifyFavorites(): Boolean = false

    override fun amoledTheme(): Int = R.style.MyApp_Default_Amoled

    override fun defaultTheme(): Int = R.style.MyApp_Default

    override fun amoledMaterialYouTheme(): Int = R.style.MyApp_Default_Amoled_MaterialYou

    override fun defaultMaterialYouTheme(): Int = R.style.MyApp_Default_MaterialYou

    /**
     * Each fragment is created on first access and then reused, so the getters below always return
     * the same instance.
     */
    private val widgetsFragment by lazy { lazyComponentsFragment(this) }
    private val wallpapersFragment by lazy { lazyWallpapersFragment(this) }
    private val favoritesFragment by lazy {
        CustomWallpapersFragment.createForFavs(canModifyFavorites = canModifyFavorites())
    }
    private val collectionsFragment by lazy { CustomCollectionsFragment.create() }
    /**
     * The tag and item id match the widgets branch of getNextFragment, so the start page is the
     * components gallery.
     */
    private val initialFragmentTag = "components_fragment"
    private val initialItemId = dev.ralvirex.kuper.R.id.widgets
    private var wrappedSearchView: CleanSearchView? = null
    private var whatsNewDialog: AlertDialog? = null
    private var searchRecyclerView: RecyclerView? = null
    private var searchRecyclerBasePaddingBottom: Int = 0
    private var searchOpen: Boolean = false
    private var defaultSoftInputMode: Int? = null

    data class ScrollAnchor(val position: Int, val offset: Int)

    override fun getWallpapersFragment(): WallpapersFragment = wallpapersFragment

    override fun getFavoritesFragment(): WallpapersFragment = favoritesFragment

    override fun getCollectionsFragment(): CollectionsFragment = collectionsFragment

    override fun getInitialFragmentTag(): String = initialFragmentTag

    override fun getInitialItemId(): Int = initialItemId

    private fun getWallpapersTabEnabled(): Boolean =
        boolean(R.bool.show_wallpapers_tab, true)

    /**
     * Widgets, and wallpapers while that tab is hidden, map to the components fragment with true.
     * Other items go to the parent class, and any null in its answer throws instead of being
     * returned, so this override never yields null.
     */
    override fun getNextFragment(itemId: Int): Pair<Pair<String, Fragment>, Boolean>? =
        when {
            itemId == dev.ralvirex.kuper.R.id.widgets ->
                Pair(Pair("components_fragment", widgetsFragment), true)
            itemId == dev.ralvirex.kuper.R.id.wallpapers && !getWallpapersTabEnabled() ->
                Pair(Pair("components_fragment", widgetsFragment), true)
            else -> {
                val nextFragment = super.getNextFragment(itemId)
                    ?: throw IllegalArgumentException("Required value was null.")
                val tagAndFragment = nextFragment.first ?: throw IllegalArgumentException("Required value was null.")
                val tag = tagAndFragment.first ?: throw IllegalArgumentException("Required value was null.")
                val fragment = tagAndFragment.second ?: throw IllegalArgumentException("Required value was null.")
                Pair(Pair(tag, fragment), nextFragment.second)
            }
        }

    override fun internalDoSearch(filter: String, justLoading: Boolean) {
        val currentFragment = getCurrentFragment() as? BaseFramesFragment<*>
        // The anchor is captured before the parent call, because that call changes the list
        // contents.
        val anchor = if (shouldPreserveSearchScroll(currentFragment, filter)) {
            captureScrollAnchor(currentFragment)
        } else {
            null
        }
        super.internalDoSearch(filter, justLoading)
        // After the filter is cleared, the fragment's list is bound again and insets are
        // requested, so the keyboard padding applies to the list now shown.
        if (searchOpen && !justLoading && filter.isBlank()) {
            bindSearchRecyclerView(currentFragment?.recyclerView)
            requestSearchInsets()
        }
        if (anchor != null) {
            restoreScrollAnchor(currentFragment, anchor)
        }
    }

    // Keep the scroll position only when the filter is cleared and the list can scroll
    private fun shouldPreserveSearchScroll(
        fragment: BaseFramesFragment<*>?,
        filter: String
    ): Boolean =
        fragment?.recyclerView?.let { recyclerView ->
            filter.isBlank() &&
                (recyclerView.canScrollVertically(-1) || recyclerView.canScrollVertically(1))
        } ?: false

    /**
     * Only a LinearLayoutManager (GridLayoutManager included) can report positions here. Anything
     * else, or an empty list, gives no anchor.
     */
    private fun captureScrollAnchor(fragment: BaseFramesFragment<*>?): ScrollAnchor? {
        val recyclerView = fragment?.recyclerView ?: return null
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return null
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstPosition == RecyclerView.NO_POSITION) return null

        val itemView = layoutManager.findViewByPosition(firstPosition)
        // If the first item has no view, the offset becomes 0. Example: paddingTop 16 and item top
        // -40 give offset -56, so the item sits 56 px above the padded edge.
        val topOfView = itemView?.top ?: recyclerView.paddingTop
        return ScrollAnchor(
            position = firstPosition,
            offset = topOfView - recyclerView.paddingTop
        )
    }

    private fun restoreScrollAnchor(
        fragment: BaseFramesFragment<*>?,
        anchor: ScrollAnchor
    ) {
        // The runnable gets both the fragment and the anchor. restoreScrollPosition looks up the
        // list again when it runs.
        val recyclerView = fragment?.recyclerView ?: return
        // Posted so the restore runs after the updated list has been laid out.
        recyclerView.post(BaseFramesScrollRunnable(fragment, anchor))
    }

    private fun installSearchInsetsHandler() {
        val contentView = findViewById<View>(android.R.id.content) ?: return
        // The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { _, insets ->
            handleSearchInsets(insets)
            insets
        }
        // Requests a dispatch at once, so the padding does not wait for the next inset change.
        requestSearchInsets()
    }

    // Tighten the horizontal padding of each bottom navigation item
    private fun refineBottomNavigationItemSpacing() {
        val navigation = getBottomNavigation() ?: return
        // The first child of the bottom navigation is taken as the view that holds the items; if
        // it is not a ViewGroup, nothing changes.
        val menuView = navigation.getChildAt(0) as? ViewGroup ?: return

        for (childIndex in 0 until menuView.childCount) {
            val item = menuView.getChildAt(childIndex) ?: continue
            // Start and end padding shrink by 10% and are rounded. Example: 20 becomes 18, 12
            // becomes 11. Each call shrinks them again; onCreate calls this once.
            item.setPaddingRelative(
                (item.paddingStart * 0.9f).roundToInt(),
                item.paddingTop,
                (item.paddingEnd * 0.9f).roundToInt(),
                item.paddingBottom
            )
        }
    }

    private fun requestSearchInsets() {
        val contentView = findViewById<View>(android.R.id.content) ?: return
        ViewCompat.requestApplyInsets(contentView)
    }

    // Pad the search results above the keyboard while search is open
    private fun handleSearchInsets(insets: WindowInsetsCompat) {
        val recyclerView = searchRecyclerView ?: return
        // With search closed or the keyboard hidden, the inset counts as 0, which puts the list
        // back to its base padding.
        val imeBottom = if (searchOpen && insets.isVisible(WindowInsetsCompat.Type.ime())) {
            insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        } else {
            0
        }
        // Example: base 24 and keyboard 300 give a bottom padding of 324.
        val newBottomPadding = searchRecyclerBasePaddingBottom + imeBottom
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            recyclerView.paddingRight,
            newBottomPadding
        )
    }

    private fun bindSearchRecyclerView(recyclerView: RecyclerView?) {
        // Binding the same view again is skipped, so its base padding is not recorded again while
        // it still carries the keyboard inset, which would stack the inset.
        if (recyclerView == null || searchRecyclerView == recyclerView) return
        searchRecyclerView = recyclerView
        searchRecyclerBasePaddingBottom = recyclerView.paddingBottom
    }

    /**
     * The bound list is kept. The collapse handler clears it after this call.
     */
    private fun clearSearchImePadding() {
        searchRecyclerView?.let { recyclerView ->
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                searchRecyclerBasePaddingBottom
            )
        }
        searchRecyclerBasePaddingBottom = 0
    }

    override fun internalOnPermissionsGranted(permission: String) {
        super.internalOnPermissionsGranted(permission)
        // A storage grant lets the gallery update the device wallpaper, finishing an action that
        // runAfterPermission deferred.
        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            (getCurrentFragment() as? ComponentsGalleryFragment)?.updateDeviceWallpaper()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Preloader and bootstrap run before super.onCreate.
        ActivityPreloader.process(this)
        ActivityBootstrap.attach(this)
        super.onCreate(savedInstanceState)
        if (!getWallpapersTabEnabled()) {
            // Hides the item whose selection getNextFragment already redirects to widgets.
            getBottomNavigation()?.setItemVisible(dev.ralvirex.kuper.R.id.wallpapers, false)
        }
        installSearchInsetsHandler()
        // Posted so the navigation items exist before their padding is changed.
        getBottomNavigation()?.post { refineBottomNavigationItemSpacing() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The parent's result is returned unchanged. The search view is wrapped as a side effect.
        return super.onCreateOptionsMenu(menu).also {
            val searchView = menu.findItem(dev.ralvirex.frames.R.id.search)?.actionView as? CleanSearchView
            searchView?.let { view ->
                if (view == wrappedSearchView) return@let
                wrappedSearchView = view

                // The existing listener is kept and called inside the new one, so the search
                // view's own expand behavior still runs.
                val onExpandListener: () -> Unit = view.onExpand
                view.onExpand = {
                    searchOpen = true
                    bindSearchRecyclerView((getCurrentFragment() as? BaseFramesFragment<*>)?.recyclerView)
                    if (defaultSoftInputMode == null) {
                        // Only the first mode is stored, so a later expand cannot store
                        // ADJUST_NOTHING as the mode to restore. With ADJUST_NOTHING, the keyboard
                        // inset padding replaces window resizing.
                        defaultSoftInputMode = window.attributes.softInputMode
                    }
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    onExpandListener()
                    requestSearchInsets()
                }

                val onCollapseListener: () -> Unit = view.onCollapse
                // The padding is cleared while the list is still bound. Then the list is unbound
                // and insets are requested, and the handler returns early because no list is
                // bound.
                view.onCollapse = {
                    clearSearchImePadding()
                    searchOpen = false
                    onCollapseListener()
                    defaultSoftInputMode?.let { window.setSoftInputMode(it) }
                    searchRecyclerView = null
                    requestSearchInsets()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Shows the changelog and consumes the selection; other items go to the parent.
            dev.ralvirex.frames.R.id.changelog -> {
                showWhatsNewDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity.
        whatsNewDialog?.dismiss()
        whatsNewDialog = null
        clearSearchImePadding()
        defaultSoftInputMode?.let { window.setSoftInputMode(it) }
        super.onDestroy()
    }

    private fun showWhatsNewDialog() {
        val changelogList = parse(this, R.xml.changelog)
        // An empty changelog shows no dialog.
        if (changelogList.isEmpty()) return
        val container = View.inflate(this, R.layout.dialog_changelog, null)
        val listView: ListView = container.findViewById(R.id.changelog_list)
        listView.adapter = MyChangelogAdapter(this).apply { addAll(changelogList) }
        // Any earlier dialog is dismissed first, so at most one is open.
        whatsNewDialog?.dismiss()
        whatsNewDialog = MaterialAlertDialogBuilder(this)
            .setView(container)
            .create()
            .apply {
                setCanceledOnTouchOutside(true)
                show()
            }
    }

    companion object {
        /**
         * Each call builds a new fragment; the lazy delegate caches it. The activity argument is
         * not read.
         */
        @JvmStatic
        fun lazyComponentsFragment(activity: MainActivity): ComponentsGalleryFragment = ComponentsGalleryFragment()

        @JvmStatic
        fun lazyWallpapersFragment(activity: MainActivity): CustomWallpapersFragment =
            CustomWallpapersFragment.create(canModifyFavorites = activity.canModifyFavorites())

        /**
         * The list is looked up again because the fragment may no longer have one by the time this
         * runs.
         */
        @JvmStatic
        fun restoreScrollPosition(fragment: BaseFramesFragment<*>, anchor: ScrollAnchor) {
            val currentRecyclerView = fragment.recyclerView ?: return
            val layoutManager = currentRecyclerView.layoutManager as? LinearLayoutManager ?: return
            // Stopping any fling first keeps it from moving the list away from the restored
            // position.
            currentRecyclerView.stopScroll()
            layoutManager.scrollToPositionWithOffset(anchor.position, anchor.offset)
        }

        /**
         * Runs the action when storage access is granted; else asks for it, and the grant goes on in
         * internalOnPermissionsGranted.
         */
        @JvmStatic
        fun runAfterPermission(activity: MainActivity, action: () -> Any?): Any? {
            // Returns the action's result when permission is already granted, otherwise null after
            // the request.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                return action()
            }
            activity.requestStoragePermission()
            return null
        }

        /**
         * Runs the action when the app that the tapped component needs is installed; else offers
         * that app.
         */
        @JvmStatic
        fun runAfterRequiredApps(activity: MainActivity, action: () -> Any?): Any? {
            val gallery = activity.getCurrentFragment() as? ComponentsGalleryFragment
            // If the current page is not the gallery or nothing is missing, the action runs at
            // once. Otherwise a dialog names the missing app and null is returned.
            val missing = gallery?.missingApp() ?: return action()
            gallery.showMissingAppDialog(missing)
            return null
        }
    }

}
