/*
 * Shows wallpapers as grid cards and opens ViewerActivity on a tap. The source is chosen when the
 * background task runs: the favorites table when isForFavs is set, otherwise the JSON, narrowed
 * inside a collection activity to that collection. Loading goes through loadInBackground, and
 * showInAdapter and matches give the display and the search test.
 */
package dev.ralvirex.frames.ui.fragments

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.db.FavoritesDao_Impl
import dev.ralvirex.frames.data.db.FramesDatabase
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.extensions.context.string
import dev.ralvirex.frames.extensions.views.loadFrom
import dev.ralvirex.frames.ui.activities.CollectionActivity
import dev.ralvirex.frames.ui.activities.ViewerActivity
import dev.ralvirex.frames.ui.fragments.base.BaseFramesFragment
import dev.ralvirex.frames.ui.widgets.StatefulRecyclerView

/**
 * The wallpapers of R.string.json_url; in a collection's activity only that collection's, and for
 * favorites those of the favorites table.
 */
open class WallpapersFragment : BaseFramesFragment<Wallpaper>() {

    /**
     * Read inside the background task, so set it before calling loadData.
     */
    var isForFavs: Boolean = false
        private set
    var canModifyFavorites: Boolean = true
        private set

    private val adapter = CardsAdapter<Wallpaper> { view, wallpaper ->
        view.findViewById<ImageView>(R.id.wallpaper_image).loadFrom(wallpaper.thumbnail)
        view.findViewById<TextView>(R.id.wallpaper_name).text = wallpaper.name
        view.findViewById<TextView>(R.id.wallpaper_author).text = wallpaper.author
        view.setOnClickListener {
            // The whole wallpaper goes as a Serializable extra under WALLPAPER_EXTRA.
            startActivity(getTargetActivityIntent().putExtra(ViewerActivity.WALLPAPER_EXTRA, wallpaper))
        }
    }

    override val emptyTextRes: Int = R.string.wallpapers_placeholder

    fun setForFavs(forFavs: Boolean) {
        isForFavs = forFavs
    }

    fun notifyCanModifyFavorites(canModify: Boolean) {
        canModifyFavorites = canModify
    }

    open fun getTargetActivityIntent(): Intent = Intent(activity, ViewerActivity::class.java)

    override fun setupRecyclerView(recyclerView: StatefulRecyclerView) {
        recyclerView.layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.wallpapers_columns_count))
        recyclerView.adapter = adapter
    }

    override fun showInAdapter(items: List<Wallpaper>) {
        adapter.items = items
    }

    /**
     * Matches name or author, case-insensitively: "ann" matches author "Anna".
     */
    override fun matches(item: Wallpaper, filter: String): Boolean =
        item.name.contains(filter, ignoreCase = true) || item.author.contains(filter, ignoreCase = true)

    fun loadData() {
        // Needs an attached fragment, since requireContext throws otherwise.
        val context = requireContext().applicationContext
        // Null, meaning no filter, when the host's intent lacks the extra.
        val collection = activity?.intent?.getStringExtra(CollectionActivity.COLLECTION_EXTRA)
        loadInBackground {
            if (isForFavs) {
                // Favorites are not narrowed by collection.
                FavoritesDao_Impl(FramesDatabase.get(context)).getAll()
            } else {
                // The test is case-sensitive: "city" passes for "nature, city", but "City" does
                // not.
                Wallpaper.load(context.string(R.string.json_url))
                    .filter { collection == null || collection in it.collectionNames }
            }
        }
    }
}
