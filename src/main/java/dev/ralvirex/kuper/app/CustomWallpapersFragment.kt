/*
 * Wallpaper grid fragment that opens CustomViewerActivity for a chosen wallpaper and calls
 * loadData once its view exists. The two factories differ only in the flag passed to setForFavs.
 * Both set whether favourites may be changed and then fill the adapter with the given list.
 */
package dev.ralvirex.kuper.app

import android.content.Intent
import android.os.Bundle
import android.view.View

import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.ui.fragments.WallpapersFragment

class CustomWallpapersFragment : WallpapersFragment() {
    override fun getTargetActivityIntent(): Intent =
        Intent(activity, CustomViewerActivity::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super has set up the view, and again on every later view creation for this
        // fragment.
        loadData()
    }

    companion object {
        @JvmStatic
        fun create(
            list: ArrayList<Wallpaper> = arrayListOf(),
            canModifyFavorites: Boolean = true
        ): CustomWallpapersFragment =
            CustomWallpapersFragment().apply {
                // A plain wallpaper list; createForFavs is the same but passes true.
                setForFavs(false)
                notifyCanModifyFavorites(canModifyFavorites)
                updateItemsInAdapter(list)
            }

        @JvmStatic
        fun createForFavs(
            list: ArrayList<Wallpaper> = arrayListOf(),
            canModifyFavorites: Boolean = true
        ): CustomWallpapersFragment =
            CustomWallpapersFragment().apply {
                setForFavs(true)
                notifyCanModifyFavorites(canModifyFavorites)
                updateItemsInAdapter(list)
            }
    }
}
