/*
 * Displays one wallpaper and leaves the actions of its bottom navigation to subclasses. The
 * wallpaper arrives as a Serializable extra; its url feeds the image. The wallpaper, possibly
 * null, is passed with each item id to handleNavigationItemSelected. The three open flags default
 * to true.
 */
package dev.ralvirex.frames.ui.activities

import android.os.Bundle
import android.widget.ImageView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.extensions.views.loadFrom
import dev.ralvirex.frames.ui.activities.base.BasePermissionsRequestActivity
import dev.ralvirex.frames.ui.widgets.FramesBottomNavigationView

/**
 * Shows the wallpaper given as WALLPAPER_EXTRA, and hands each tap of its bottom navigation to
 * handleNavigationItemSelected.
 */
open class ViewerActivity : BasePermissionsRequestActivity() {

    /**
     * Null until onCreate sets it.
     */
    var bottomNavigation: FramesBottomNavigationView? = null
        private set

    open fun canModifyFavorites(): Boolean = true

    open fun canShowFavoritesButton(): Boolean = true

    open fun shouldLoadFavorites(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewer)
        // A missing or wrongly typed extra gives null, which leaves the image empty.
        val wallpaper = intent.getSerializableExtra(WALLPAPER_EXTRA) as? Wallpaper
        findViewById<ImageView>(R.id.wallpaper).loadFrom(wallpaper?.url)
        bottomNavigation = findViewById<FramesBottomNavigationView>(R.id.bottom_navigation).apply {
            // Reselecting runs the same handler, so tapping the current item repeats its action.
            setOnItemSelectedListener { handleNavigationItemSelected(it.itemId, wallpaper) }
            setOnItemReselectedListener { handleNavigationItemSelected(it.itemId, wallpaper) }
        }
    }

    /**
     * The result is the selection listener's answer; false keeps the item unselected.
     */
    open fun handleNavigationItemSelected(itemId: Int, currentWallpaper: Wallpaper?): Boolean = false

    companion object {
        const val WALLPAPER_EXTRA = "wallpaper"

        @JvmStatic
        fun configureDialog(activity: ViewerActivity, text: String, builder: MaterialAlertDialogBuilder) {
            builder.setMessage(text).setPositiveButton(android.R.string.ok, null)
        }
    }
}
