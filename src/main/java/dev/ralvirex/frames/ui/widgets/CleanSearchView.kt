/*
 * Turns SearchView's listener into three plain lambdas. Every text change and every submit reaches
 * onQueryChanged, and expanding or collapsing the action view calls onExpand or onCollapse after
 * the base class has done its own work. All three start as no-ops, so a caller sets only those it
 * needs.
 */
package dev.ralvirex.frames.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView

/**
 * The toolbar's search: hands each query on to [onQueryChanged], and tells when it opens and closes.
 */
class CleanSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SearchView(context, attrs) {

    var onExpand: () -> Unit = {}
    var onCollapse: () -> Unit = {}
    var onQueryChanged: (String) -> Unit = {}

    init {
        setOnQueryTextListener(object : OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean =
                handleQueryChange(this@CleanSearchView, newText.orEmpty())

            override fun onQueryTextSubmit(query: String?): Boolean =
                handleQuerySubmit(this@CleanSearchView, query.orEmpty())
        })
    }

    override fun onActionViewExpanded() {
        super.onActionViewExpanded()
        onExpand()
    }

    override fun onActionViewCollapsed() {
        super.onActionViewCollapsed()
        onCollapse()
    }

    companion object {
        @JvmStatic
        fun handleQueryChange(searchView: CleanSearchView, query: String): Boolean {
            searchView.onQueryChanged(query)
            // Returning true tells SearchView the change has been handled.
            return true
        }

        /**
         * Filters as typing does, and hides the keyboard.
         */
        @JvmStatic
        fun handleQuerySubmit(searchView: CleanSearchView, query: String): Boolean {
            searchView.onQueryChanged(query)
            searchView.clearFocus()
            // Returning true keeps SearchView from running its default submit action.
            return true
        }
    }
}
