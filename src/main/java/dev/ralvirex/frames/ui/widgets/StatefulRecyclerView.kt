/*
 * Keeps a progress bar and an empty-state text as siblings of the list. Each is created on first
 * use by the state setter and added to the list's parent, centered at wrap-content size. The
 * setter is the only code that toggles them, and it leaves the list's own visibility alone.
 */
package dev.ralvirex.frames.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

/**
 * A fast-scrolling list that shows a loading view or an empty view beside it, in its parent,
 * according to [state].
 */
open class StatefulRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FastScrollRecyclerView(context, attrs, defStyleAttr) {

    enum class State { LOADING, EMPTY, NORMAL }

    /**
     * Copied into the empty view on every assignment of state, so a new text shows from the next
     * one.
     */
    var emptyText: String = ""

    var state: State = State.NORMAL
        set(value) {
            field = value
            loadingView.isVisible = value == State.LOADING
            emptyView.text = emptyText
            emptyView.isVisible = value == State.EMPTY
        }

    private val loadingView: View by lazy { lazyLoadingView(this) }
    private val emptyView: TextView by lazy { lazyEmptyView(this) }

    /**
     * Without a ViewGroup parent the view is returned unattached and lazy keeps it, so state must
     * first be set after the list is in its layout.
     */
    private fun <T : View> addBeside(view: T): T = view.also {
        (parent as? ViewGroup)?.addView(
            it,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
    }

    companion object {
        @JvmStatic
        fun lazyLoadingView(view: StatefulRecyclerView): View = view.addBeside(ProgressBar(view.context))

        @JvmStatic
        fun lazyEmptyView(view: StatefulRecyclerView): TextView =
            view.addBeside(TextView(view.context).apply { gravity = Gravity.CENTER })
    }
}
