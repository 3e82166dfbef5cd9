/*
 * Lists collections as grid cards. Once its view exists, it fetches the wallpaper JSON off the
 * main thread through loadInBackground and groups it with Collection.groupOf. The overrides
 * showInAdapter and matches give the display and the search test. A tap opens
 * getTargetActivityIntent, which subclasses may point elsewhere.
 */
package dev.ralvirex.frames.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.models.Collection
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.extensions.context.string
import dev.ralvirex.frames.extensions.views.loadFrom
import dev.ralvirex.frames.ui.activities.CollectionActivity
import dev.ralvirex.frames.ui.fragments.base.BaseFramesFragment
import dev.ralvirex.frames.ui.widgets.StatefulRecyclerView

/**
 * One card per collection that the wallpapers of R.string.json_url name.
 */
open class CollectionsFragment : BaseFramesFragment<Collection>() {

    /**
     * The author line shows the wallpaper count through collection_count.
     */
    private val adapter = CardsAdapter<Collection> { view, collection ->
        view.findViewById<ImageView>(R.id.wallpaper_image).loadFrom(collection.preview)
        view.findViewById<TextView>(R.id.wallpaper_name).text = collection.name
        view.findViewById<TextView>(R.id.wallpaper_author).text =
            view.context.string(R.string.collection_count, collection.wallpapers.size)
        view.setOnClickListener {
            // Only the name is passed; WallpapersFragment.loadData reads it back to filter.
            startActivity(getTargetActivityIntent().putExtra(CollectionActivity.COLLECTION_EXTRA, collection.name))
        }
    }

    override val emptyTextRes: Int = R.string.collections_placeholder

    open fun getTargetActivityIntent(): Intent = Intent(activity, CollectionActivity::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The application context keeps the background work from holding the activity.
        val context = requireContext().applicationContext
        // Runs on each view creation, so returning to the fragment fetches the JSON again.
        loadInBackground { Collection.groupOf(Wallpaper.load(context.string(R.string.json_url))) }
    }

    override fun setupRecyclerView(recyclerView: StatefulRecyclerView) {
        recyclerView.layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.collections_columns_count))
        recyclerView.adapter = adapter
    }

    override fun showInAdapter(items: List<Collection>) {
        adapter.items = items
    }

    /**
     * Case-insensitive: "NAT" matches "Nature", and an empty filter matches every collection.
     */
    override fun matches(item: Collection, filter: String): Boolean = item.name.contains(filter, ignoreCase = true)
}
