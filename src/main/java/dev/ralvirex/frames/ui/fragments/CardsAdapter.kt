/*
 * A RecyclerView adapter that inflates the same card for every row and lets the bind lambda
 * supplied by its owner fill it.
 */
package dev.ralvirex.frames.ui.fragments

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dev.ralvirex.frames.R
import dev.ralvirex.frames.extensions.views.inflate

/**
 * Binds each item to an R.layout.item_wallpaper card.
 */
internal class CardsAdapter<T>(private val bind: (View, T) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every assignment redraws all rows through notifyDataSetChanged, without item animations.
     */
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(R.layout.item_wallpaper)) {}

    /**
     * Rows follow the list order, and bind looks up the views anew each time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bind(holder.itemView, items[position])

    override fun getItemCount(): Int = items.size
}
