/*
 * A fun interface, so a lambda taking a Component can stand in for it.
 */
package callbacks

import dev.ralvirex.kuper.data.models.Component

fun interface OnComponentClick {
    fun onClick(component: Component)
}
