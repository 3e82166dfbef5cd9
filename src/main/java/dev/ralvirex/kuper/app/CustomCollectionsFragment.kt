/*
 * Collections list fragment that opens CustomCollectionActivity for a chosen collection. create
 * builds an instance and puts the given collections into its adapter right after construction.
 */
package dev.ralvirex.kuper.app

import android.content.Intent

import dev.ralvirex.frames.data.models.Collection
import dev.ralvirex.frames.ui.fragments.CollectionsFragment

class CustomCollectionsFragment : CollectionsFragment() {
    override fun getTargetActivityIntent(): Intent =
        Intent(activity, CustomCollectionActivity::class.java)

    companion object {
        @JvmStatic
        fun create(list: ArrayList<Collection> = arrayListOf()): CustomCollectionsFragment {
            val fragment = CustomCollectionsFragment()
            fragment.updateItemsInAdapter(list)
            return fragment
        }
    }
}
