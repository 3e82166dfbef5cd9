/*
 * Shows or hides one bottom navigation item by its menu id.
 */
package dev.ralvirex.frames.ui.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

class FramesBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BottomNavigationView(context, attrs) {
    fun setItemVisible(itemId: Int, visible: Boolean) {
        // An id absent from the menu is ignored.
        menu.findItem(itemId)?.isVisible = visible
    }
}
