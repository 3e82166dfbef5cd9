/*
 * Collection screen whose wallpaper list is a CustomWallpapersFragment, created on first access
 * with this activity's favourites-editing flag.
 */
package dev.ralvirex.kuper.app

import dev.ralvirex.frames.ui.activities.CollectionActivity
import dev.ralvirex.frames.ui.fragments.WallpapersFragment

class CustomCollectionActivity : CollectionActivity() {
    override val wallpapersFragment: WallpapersFragment by lazy {
        CustomWallpapersFragment.create(canModifyFavorites = canModifyFavorites())
    }
}
