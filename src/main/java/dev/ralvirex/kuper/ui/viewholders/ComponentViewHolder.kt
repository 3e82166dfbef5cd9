/*
 * Fills a recycled card for one component and routes its tap to the OnComponentClick given by the
 * adapter.
 */
package dev.ralvirex.kuper.ui.viewholders

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callbacks.OnComponentClick
import dev.ralvirex.kuper.R
import dev.ralvirex.kuper.data.models.Component

/**
 * A component's card: its name, its app and its preview over the device wallpaper.
 */
class ComponentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(component: Component, wallpaper: Drawable?, onClick: OnComponentClick) {
        itemView.findViewById<TextView>(R.id.component_name).text = component.name
        // UNKNOWN has no app name and gets an empty label.
        itemView.findViewById<TextView>(R.id.component_app).text =
            component.type.appName?.let { itemView.context.getString(it) }.orEmpty()
        // Every view is set on each bind, including a null preview or wallpaper, so a recycled
        // card keeps nothing from its previous component.
        itemView.findViewById<ImageView>(R.id.component_preview).setImageBitmap(component.preview)
        itemView.findViewById<ImageView>(R.id.device_wallpaper).setImageDrawable(wallpaper)
        itemView.setOnClickListener { onClick.onClick(component) }
    }
}
