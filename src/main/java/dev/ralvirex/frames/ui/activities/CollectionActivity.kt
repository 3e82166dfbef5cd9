/*
 * Hosts one wallpapers fragment and titles the toolbar with the collection name taken from its
 * intent.
 */
package dev.ralvirex.frames.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import dev.ralvirex.frames.R
import dev.ralvirex.frames.ui.fragments.WallpapersFragment

/**
 * Shows wallpapersFragment for the collection named by COLLECTION_EXTRA.
 */
open class CollectionActivity : AppCompatActivity() {

    open val wallpapersFragment: WallpapersFragment by lazy { WallpapersFragment() }

    open fun canModifyFavorites(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        // A missing extra leaves the title null.
        supportActionBar?.title = intent.getStringExtra(COLLECTION_EXTRA)
        // This runs on every creation, so after recreation the restored fragment is replaced by
        // this instance's lazy one. WallpapersFragment.loadData reads the same extra from the
        // intent.
        supportFragmentManager.beginTransaction().replace(R.id.fragments_container, wallpapersFragment).commit()
    }

    companion object {
        const val COLLECTION_EXTRA = "collection"
    }
}
