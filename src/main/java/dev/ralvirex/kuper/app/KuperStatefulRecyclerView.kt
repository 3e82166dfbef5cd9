/*
 * Drives the fast-scroll thumb and drag-to-scroll for a grid with two kinds of rows, component
 * rows and separator rows, which can have different heights. Both overrides first measure those
 * heights from the laid-out children through resolveRowHeights. That method keeps the last
 * measured values in two fields, so later passes still work when one kind of row is off screen.
 * The adapter turns these heights into totals and row offsets, which map pixels to rows in both
 * directions. If the adapter or layout manager is another type, each override falls back to the
 * base class.
 */
package dev.ralvirex.kuper.app

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import com.simplecityapps.recyclerview_fastscroll.views.FastScroller
import dev.ralvirex.frames.ui.widgets.StatefulRecyclerView
import extensions.isRtl
import java.lang.reflect.Field
import kotlin.math.roundToInt

class KuperStatefulRecyclerView : StatefulRecyclerView {

    /**
     * These hold the last measured heights and are the starting values for resolveRowHeights; 0
     * means no row of that kind has been measured yet.
     */
    private var cachedComponentRowHeight: Int = 0
    private var cachedSeparatorRowHeight: Int = 0

    /**
     * These two heights are passed together into each of the adapter's height calculations.
     */
    data class RowHeights(val componentHeight: Int, val separatorHeight: Int)

    companion object {
        // The fast scroller is private in the base class, so the thumb is positioned through reflection
        private val fastScrollerField: Field =
            FastScrollRecyclerView::class.java.getDeclaredField("mScrollbar").apply { isAccessible = true }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
        super(context, attrs, defStyleAttr)

    private fun resolveRowHeights(
        manager: GridLayoutManager,
        adapter: ComponentsGalleryAdapter
    ): RowHeights {
        var componentHeight = cachedComponentRowHeight
        var separatorHeight = cachedSeparatorRowHeight

        // Each visible child overwrites the height for its kind of row, so the last laid-out child
        // of each kind wins.
        for (index in 0 until childCount) {
            val child = getChildAt(index) ?: continue
            val adapterPosition = getChildAdapterPosition(child)
            if (adapterPosition == NO_POSITION) {
                continue
            }
            // Decorated bounds include item decoration insets, so spacing around a row counts
            // toward its height.
            val rowHeight = manager.getDecoratedBottom(child) - manager.getDecoratedTop(child)
            if (adapter.isSeparatorPosition(adapterPosition)) {
                separatorHeight = rowHeight
            } else {
                componentHeight = rowHeight
            }
        }

        // If no component row has been measured, this falls back to the first child's raw height,
        // and never below 1, so the height math has a positive unit; a first child of height 0
        // yields 1.
        if (componentHeight <= 0) {
            componentHeight = getChildAt(0)?.height ?: 1
            if (componentHeight < 1) {
                componentHeight = 1
            }
        }
        // Until a separator is seen, separators are treated as being as tall as component rows.
        if (separatorHeight <= 0) {
            separatorHeight = componentHeight
        }

        cachedComponentRowHeight = componentHeight
        cachedSeparatorRowHeight = separatorHeight
        return RowHeights(componentHeight, separatorHeight)
    }

    /**
     * Any reflection failure is swallowed, so the thumb keeps its last position; callers pass
     * NO_POSITION for both coordinates whenever no position can be computed.
     */
    private fun setFastScrollThumbPosition(x: Int, y: Int) {
        runCatching {
            (fastScrollerField.get(this) as? FastScroller)?.setThumbPosition(x, y)
        }
    }

    /**
     * With clipToPadding off, the thumb track is the whole view height minus the thumb, not the
     * padded area from the base class.
     */
    override fun getAvailableScrollBarHeight(): Int {
        val availableScrollBarHeight = super.getAvailableScrollBarHeight()
        return if (clipToPadding) {
            availableScrollBarHeight
        } else {
            height - scrollBarThumbHeight
        }
    }

    override fun onUpdateScrollbar() {
        val adapter = getAdapter() as? ComponentsGalleryAdapter
        if (adapter == null) {
            super.onUpdateScrollbar()
            return
        }

        val manager = getLayoutManager() as? GridLayoutManager
        if (manager == null) {
            super.onUpdateScrollbar()
            return
        }

        if (adapter.itemCount == 0 || childCount == 0) {
            setFastScrollThumbPosition(NO_POSITION, NO_POSITION)
            return
        }

        val firstVisiblePosition = manager.findFirstVisibleItemPosition()
        if (firstVisiblePosition == NO_POSITION) {
            setFastScrollThumbPosition(NO_POSITION, NO_POSITION)
            return
        }

        val firstVisibleView = manager.findViewByPosition(firstVisiblePosition)
        if (firstVisibleView == null) {
            setFastScrollThumbPosition(NO_POSITION, NO_POSITION)
            return
        }

        val rowHeights = resolveRowHeights(manager, adapter)
        // A row count of zero or less stops before totalRowsHeight is called; the run block
        // returns from onUpdateScrollbar itself.
        val totalHeight = adapter.rowCount()
            .takeIf { it > 0 }
            ?.let { adapter.totalRowsHeight(rowHeights.componentHeight, rowHeights.separatorHeight) }
            ?: run {
                setFastScrollThumbPosition(NO_POSITION, NO_POSITION)
                return
            }
        val availableScrollHeight = getAvailableScrollHeight(totalHeight, 0)
        // Zero or less means the content fits in the view, so there is nothing to scroll.
        if (availableScrollHeight <= 0) {
            setFastScrollThumbPosition(NO_POSITION, NO_POSITION)
            return
        }

        // The scrolled distance is the height above the first visible row minus that row's top,
        // which is negative when the row is partly scrolled off. Ten rows of 100 above it and a
        // top of -40 give 1040.
        val firstVisibleRow = adapter.rowIndex(firstVisiblePosition).coerceAtLeast(0)
        val scrollOffset = (
            adapter.heightBeforeRow(firstVisibleRow, rowHeights.componentHeight, rowHeights.separatorHeight) -
                manager.getDecoratedTop(firstVisibleView)
            )
            .coerceIn(0, availableScrollHeight)
        val availableScrollBarHeight = getAvailableScrollBarHeight()
        // The scrolled fraction is scaled to the track: offset 500 of 2000 on an 800-pixel track
        // gives y = 200.
        val y =
            ((scrollOffset.toFloat() / availableScrollHeight) * availableScrollBarHeight)
                .roundToInt()
                .coerceIn(0, availableScrollBarHeight)
        // In right-to-left layouts the thumb sits on the left edge; otherwise it is inset from the
        // right by the scrollbar width.
        val x = if (resources.isRtl()) {
            0
        } else {
            width - getScrollBarWidth()
        }
        setFastScrollThumbPosition(x, y)
    }

    override fun scrollToPositionAtProgress(progress: Float): String {
        val adapter = getAdapter() as? ComponentsGalleryAdapter
        if (adapter == null) {
            return super.scrollToPositionAtProgress(progress)
        }

        val manager = getLayoutManager() as? GridLayoutManager
        if (manager == null) {
            return super.scrollToPositionAtProgress(progress)
        }

        if (adapter.itemCount == 0) {
            return ""
        }

        // Stopping first keeps a running fling from overriding the jump.
        stopScroll()

        val rowHeights = resolveRowHeights(manager, adapter)
        val totalHeight = adapter.totalRowsHeight(rowHeights.componentHeight, rowHeights.separatorHeight)
        val availableScrollHeight = getAvailableScrollHeight(totalHeight, 0)
        if (availableScrollHeight <= 0) {
            return ""
        }

        val clampedProgress = progress.coerceIn(0f, 1f)
        // For example, progress 0.5 with 3000 scrollable pixels targets offset 1500.
        val offset = (clampedProgress * availableScrollHeight).roundToInt()
        val targetRow = adapter.rowIndexForScrollOffset(offset, rowHeights.componentHeight, rowHeights.separatorHeight)
            .takeIf { it >= 0 }
            ?: return ""
        val targetAdapterPosition = adapter.rowStartPosition(targetRow)
            .takeIf { it >= 0 }
            ?: return ""

        // The negative offset moves the target row up by how far the offset falls inside it:
        // offset 1050 with 1000 above the row places the row's top 50 pixels above the view.
        manager.scrollToPositionWithOffset(
            targetAdapterPosition,
            -(offset - adapter.heightBeforeRow(targetRow, rowHeights.componentHeight, rowHeights.separatorHeight))
        )
        // At full progress the last item's section is returned, because targetAdapterPosition is
        // only the first position of the last row.
        return adapter.getSectionName(
            (if (clampedProgress == 1f) adapter.itemCount - 1 else targetAdapterPosition)
                .coerceIn(0, adapter.itemCount - 1)
        )
    }
}
