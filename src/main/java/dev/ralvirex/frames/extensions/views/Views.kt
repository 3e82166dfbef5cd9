/*
 * Helpers for inflating a layout into a parent and for loading a remote image into an ImageView.
 */
package dev.ralvirex.frames.extensions.views

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import java.net.URL
import kotlin.concurrent.thread

fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

/**
 * Downloads the image off the main thread and shows it, unless the view was bound to another url
 * meanwhile.
 */
fun ImageView.loadFrom(url: String?) {
    // Clearing first keeps a recycled view from showing its old image while the new one loads.
    tag = url
    setImageDrawable(null)
    if (url.isNullOrBlank()) return
    thread {
        val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
        // post runs the check and the update on the UI thread; a failed download leaves the view
        // empty.
        post { if (tag == url && bitmap != null) setImageBitmap(bitmap) }
    }
}
