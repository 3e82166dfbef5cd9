/*
 * Tells whether the current configuration lays out views right to left.
 */
package extensions

import android.content.res.Resources
import android.view.View

fun Resources.isRtl(): Boolean = configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
