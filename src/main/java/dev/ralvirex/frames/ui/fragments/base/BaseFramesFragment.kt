/*
 * Keeps every item of a list and a filter string, and shows in a StatefulRecyclerView only the
 * items that a subclass's matches accepts. updateItemsInAdapter, loadInBackground and applyFilter
 * all store their input first and then run showItems. showItems picks the shown subset, hands it
 * to showInAdapter and sets the list's state. Since the stored items and filter outlive the view,
 * onViewCreated shows them again in a recreated list.
 */
package dev.ralvirex.frames.ui.fragments.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import dev.ralvirex.frames.R
import dev.ralvirex.frames.ui.widgets.StatefulRecyclerView
import kotlin.concurrent.thread

/**
 * A list of [T] in R.layout.fragment_stateful_recyclerview: keeps all its items and shows those
 * that match the current filter, the empty view when none do.
 */
abstract class BaseFramesFragment<T> : Fragment(R.layout.fragment_stateful_recyclerview) {

    /**
     * Null before onViewCreated and after onDestroyView. showItems returns early while it is null,
     * so updates made meanwhile are only stored.
     */
    var recyclerView: StatefulRecyclerView? = null
        private set

    private var items: List<T> = emptyList()
    private var filter: String = ""

    @get:StringRes
    abstract val emptyTextRes: Int

    abstract fun matches(item: T, filter: String): Boolean

    abstract fun showInAdapter(items: List<T>)

    abstract fun setupRecyclerView(recyclerView: StatefulRecyclerView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<StatefulRecyclerView>(R.id.recycler_view)?.also {
            it.emptyText = getString(emptyTextRes)
            setupRecyclerView(it)
        }
        showItems()
    }

    override fun onDestroyView() {
        recyclerView = null
        super.onDestroyView()
    }

    fun updateItemsInAdapter(items: List<T>) {
        this.items = items
        showItems()
    }

    fun applyFilter(filter: String) {
        this.filter = filter
        showItems()
    }

    /**
     * Shows the loading view while [load] runs off the main thread, then its items; a load that
     * fails gives no items.
     */
    protected fun loadInBackground(load: () -> List<T>) {
        recyclerView?.state = StatefulRecyclerView.State.LOADING
        thread {
            val loaded = runCatching(load).getOrDefault(emptyList())
            Handler(Looper.getMainLooper()).post { updateItemsInAdapter(loaded) }
        }
    }

    private fun showItems() {
        val list = recyclerView ?: return
        // A blank filter, such as an all-space query, shows every item without calling matches.
        val shown = if (filter.isBlank()) items else items.filter { matches(it, filter) }
        showInAdapter(shown)
        list.state = if (shown.isEmpty()) StatefulRecyclerView.State.EMPTY else StatefulRecyclerView.State.NORMAL
    }
}
