/*
 * Adds spacing around the cells of a grid RecyclerView whose adapter is a
 * ComponentsGalleryAdapter. Separator rows get no offset. Cells are placed by their index among
 * components only, so columns and the top row skip separators, and each column's left and right
 * insets add up to the same total.
 */
package dev.ralvirex.kuper.app

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ComponentsGridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean = true
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return

        val componentsAdapter = parent.adapter as? ComponentsGalleryAdapter ?: return
        if (componentsAdapter.isSeparatorPosition(position)) {
            outRect.set(0, 0, 0, 0)
            return
        }

        val componentIndex = componentsAdapter.componentIndex(position)
        if (componentIndex < 0) return

        val column = componentIndex % spanCount
        val isTopRow = componentIndex < spanCount
        if (includeEdge) {
            // With spanCount 3 and spacing 12, the columns get left/right insets of 12/4, 8/8 and
            // 4/12, which is 16 for every column.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (isTopRow) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (!isTopRow) outRect.top = spacing
            outRect.bottom = 0
        }
    }
}
