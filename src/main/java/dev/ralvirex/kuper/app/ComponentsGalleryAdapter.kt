/*
 * Turns a list of components into a RecyclerView gallery, with optional header separators before
 * the first widget and the first wallpaper component. Changing the components or a separator flag
 * rebuilds a flat item list, a table from each adapter position to its component index, and a list
 * of rows. Rows group consecutive components by gridSpanCount, and each separator gets a row of
 * its own. Callers can use the row helpers to turn fixed item and separator heights into scroll
 * offsets. getSectionName gives fast-scroll labels using the context captured while attached.
 */
package dev.ralvirex.kuper.app

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import callbacks.OnComponentClick
import dev.ralvirex.frames.extensions.context.string
import dev.ralvirex.frames.extensions.views.inflate
import dev.ralvirex.kuper.data.models.Component
import dev.ralvirex.kuper.ui.viewholders.ComponentViewHolder
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

class ComponentsGalleryAdapter(
    private val onClick: OnComponentClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FastScrollRecyclerView.SectionedAdapter {

    /**
     * Flat item model behind adapter positions; the two separators are singletons, so `when`
     * branches match them directly.
     */
    sealed interface GalleryItem {
        data class ComponentItem(val component: Component) : GalleryItem
        data object KlwpSeparator : GalleryItem
        data object KwgtSeparator : GalleryItem
    }

    /**
     * One visual row: startPosition is the adapter position of its first item, and itemCount is 1
     * for a separator or up to gridSpanCount for components.
     */
    data class GalleryRow(
        val startPosition: Int,
        val itemCount: Int,
        val isSeparator: Boolean
    )

    /**
     * Non-null only between attach and detach; while detached, getSectionName falls back to the
     * enum name.
     */
    private var holderContext: Context? = null
    private var items: List<GalleryItem> = emptyList()
    /**
     * Adapter position to index in components, -1 at separator positions; rebuilt together with
     * items.
     */
    private var componentIndicesByPosition: IntArray = intArrayOf()
    /**
     * Adapter position to index in rows; rebuilt by rebuildRows whenever items or gridSpanCount
     * change.
     */
    private var rowIndicesByPosition: IntArray = intArrayOf()
    private var rows: List<GalleryRow> = emptyList()

    var showKlwpSeparator: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            rebuildItems()
        }

    var showKwgtSeparator: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            rebuildItems()
        }

    var wallpaper: Drawable? = null
        set(value) {
            // Compared by identity, so a different Drawable instance always triggers a full
            // refresh.
            if (field === value) return
            field = value
            notifyDataSetChanged()
        }

    var gridSpanCount: Int = 1
        set(value) {
            // Clamping to 1 keeps rebuildRows advancing; with 0 a component row would take no
            // items and the outer loop would never end.
            val normalizedValue = value.coerceAtLeast(1)
            if (field == normalizedValue) return
            field = normalizedValue
            // Only rows depend on the span count, so items and component indices stay as they are.
            rebuildRows()
            notifyDataSetChanged()
        }

    var components: List<Component> = emptyList()
        set(value) {
            // Identity check: assigning a new list instance rebuilds even if its contents are
            // equal.
            if (field === value) return
            field = value
            rebuildItems()
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        holderContext = recyclerView.context
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        holderContext = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemViewType(position: Int): Int {
        // Positions outside items map to the component view type.
        return when (items.getOrNull(position)) {
            GalleryItem.KlwpSeparator,
            GalleryItem.KwgtSeparator -> VIEW_TYPE_SEPARATOR
            else -> VIEW_TYPE_COMPONENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_SEPARATOR) {
            SeparatorViewHolder(parent.inflate(R.layout.item_components_separator))
        } else {
            ComponentViewHolder(parent.inflate(dev.ralvirex.kuper.R.layout.item_component))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The `as?` casts skip binding when the holder type does not match the item.
        when (val item = items.getOrNull(position)) {
            is GalleryItem.ComponentItem -> (holder as? ComponentViewHolder)?.bind(item.component, wallpaper, onClick)
            GalleryItem.KlwpSeparator -> (holder as? SeparatorViewHolder)?.bind(R.string.klwp_themes)
            GalleryItem.KwgtSeparator -> (holder as? SeparatorViewHolder)?.bind(R.string.kwgt_widgets)
            null -> Unit
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getSectionName(position: Int): String {
        // Returns an empty label only when no component exists anywhere in items.
        val component = componentForSection(position) ?: return ""
        return holderContext?.let { sectionTitleFor(it, component.type) } ?: component.type.name
    }

    fun rowCount(): Int = rows.size

    fun rowIndex(position: Int): Int {
        return if (position in rowIndicesByPosition.indices) {
            rowIndicesByPosition[position]
        } else {
            -1
        }
    }

    /**
     * Adds up row heights and returns the first row whose bottom lies below scrolledY, clamped to
     * the last row. Example with rows [separator, components, components], itemHeight 100,
     * separatorHeight 40 and scrolledY 150: the bottoms are 40, 140 and 240, so the result is 2.
     */
    fun rowIndexForScrollOffset(scrolledY: Int, itemHeight: Int, separatorHeight: Int): Int {
        if (rows.isEmpty()) return -1

        var rowBottom = 0
        rows.forEachIndexed { index, row ->
            rowBottom += rowHeight(row, itemHeight, separatorHeight)
            if (scrolledY < rowBottom || index == rows.lastIndex) return index
        }
        return rows.lastIndex
    }

    /**
     * Returns NO_POSITION for any rowIndex outside rows.
     */
    fun rowStartPosition(rowIndex: Int): Int = rows.getOrNull(rowIndex)?.startPosition ?: RecyclerView.NO_POSITION

    fun totalRowsHeight(itemHeight: Int, separatorHeight: Int): Int {
        return rows.sumOf { rowHeight(it, itemHeight, separatorHeight) }
    }

    fun heightBeforeRow(rowIndex: Int, itemHeight: Int, separatorHeight: Int): Int {
        if (rowIndex <= 0) return 0
        // take clamps, so a rowIndex past the end gives the height of all rows.
        return rows.take(rowIndex).sumOf { rowHeight(it, itemHeight, separatorHeight) }
    }

    /**
     * Returns -1 for separators and out-of-range positions.
     */
    fun componentIndex(position: Int): Int {
        return if (position in componentIndicesByPosition.indices) {
            componentIndicesByPosition[position]
        } else {
            -1
        }
    }

    fun isSeparatorPosition(position: Int): Boolean {
        return when (items.getOrNull(position)) {
            GalleryItem.KlwpSeparator,
            GalleryItem.KwgtSeparator -> true
            else -> false
        }
    }

    /**
     * On a separator, it looks forward first so the label names the section the header opens; it
     * falls back to the nearest earlier component.
     */
    private fun componentForSection(position: Int): Component? {
        val selectedItem = items.getOrNull(position)
        if (selectedItem is GalleryItem.ComponentItem) {
            return selectedItem.component
        }

        items.drop(position + 1).firstOrNull { it is GalleryItem.ComponentItem }?.let { item ->
            return (item as GalleryItem.ComponentItem).component
        }

        items.take(position).lastOrNull { it is GalleryItem.ComponentItem }?.let { item ->
            return (item as GalleryItem.ComponentItem).component
        }

        return null
    }

    private fun rebuildItems() {
        // Each separator goes before the first component of its type; -1 means it is hidden or no
        // such component exists, so it never matches an index.
        val wgtIndex = if (showKwgtSeparator) components.indexOfFirst { it.type == Component.Type.WIDGET } else -1
        val klwpIndex = if (showKlwpSeparator) components.indexOfFirst { it.type == Component.Type.WALLPAPER } else -1
        // Room for the components plus at most two separators.
        val nextItems = ArrayList<GalleryItem>(components.size + 2)
        components.forEachIndexed { index, component ->
            if (index == wgtIndex) nextItems.add(GalleryItem.KwgtSeparator)
            if (index == klwpIndex) nextItems.add(GalleryItem.KlwpSeparator)
            nextItems.add(GalleryItem.ComponentItem(component))
        }
        items = nextItems
        // Example: types [KOMPONENT, WIDGET, WIDGET, WALLPAPER] with both flags give items [K,
        // KwgtSep, W, W, KlwpSep, P] and indices [0, -1, 1, 2, -1, 3].
        componentIndicesByPosition = IntArray(items.size) { -1 }
        var componentIndex = 0
        items.forEachIndexed { position, item ->
            if (item is GalleryItem.ComponentItem) {
                componentIndicesByPosition[position] = componentIndex
                componentIndex++
            }
        }
        // Rows are derived from the new items, so they must be rebuilt before listeners are
        // notified.
        rebuildRows()
        notifyDataSetChanged()
    }

    // Separators take a row of their own; consecutive components are grouped into rows of at most gridSpanCount.
    private fun rebuildRows() {
        rowIndicesByPosition = IntArray(items.size) { -1 }
        val nextRows = ArrayList<GalleryRow>()
        var position = 0
        // For the example items with span 2, rows are (0,1), separator (1), (2,2), separator (4),
        // (5,1), and rowIndicesByPosition is [0,1,2,2,3,4].
        while (position < items.size) {
            when (items[position]) {
                GalleryItem.KlwpSeparator,
                GalleryItem.KwgtSeparator -> {
                    nextRows.add(GalleryRow(position, 1, true))
                    rowIndicesByPosition[position] = nextRows.lastIndex
                    position++
                }
                else -> {
                    val startPosition = position
                    var itemCount = 0
                    // A run stops at a separator or at the span limit, so a component row just
                    // before a separator may hold fewer than gridSpanCount items.
                    while (
                        position < items.size &&
                        items[position] is GalleryItem.ComponentItem &&
                        itemCount < gridSpanCount
                    ) {
                        position++
                        itemCount++
                    }
                    nextRows.add(GalleryRow(startPosition, itemCount, false))
                    val rowIndex = nextRows.lastIndex
                    for (itemIndex in 0 until itemCount) {
                        rowIndicesByPosition[startPosition + itemIndex] = rowIndex
                    }
                }
            }
        }
        rows = nextRows
    }

    private fun rowHeight(row: GalleryRow, itemHeight: Int, separatorHeight: Int): Int {
        // Every component row counts as one itemHeight, however many items it holds.
        return if (row.isSeparator) separatorHeight else itemHeight
    }

    class SeparatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(R.id.separator_title)

        fun bind(@StringRes titleRes: Int) {
            title.setText(titleRes)
        }
    }

    companion object {
        private const val VIEW_TYPE_COMPONENT = 0
        private const val VIEW_TYPE_SEPARATOR = 1

        /**
         * Maps a component type to its section heading; UNKNOWN gives an empty string.
         */
        fun sectionTitleFor(context: Context, type: Component.Type): String {
            return when (type) {
                Component.Type.KOMPONENT -> context.string(
                    dev.ralvirex.kuper.R.string.komponents
                )
                Component.Type.WIDGET -> context.string(
                    dev.ralvirex.kuper.R.string.x_templates,
                    context.string(dev.ralvirex.kuper.R.string.kwgt)
                )
                Component.Type.LOCKSCREEN -> context.string(
                    dev.ralvirex.kuper.R.string.x_templates,
                    context.string(dev.ralvirex.kuper.R.string.klck)
                )
                Component.Type.WALLPAPER -> context.string(
                    dev.ralvirex.kuper.R.string.x_templates,
                    context.string(dev.ralvirex.kuper.R.string.klwp)
                )
                Component.Type.UNKNOWN -> ""
            }
        }
    }
}
