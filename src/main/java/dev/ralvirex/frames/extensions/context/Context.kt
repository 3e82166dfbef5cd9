/*
 * Context shortcuts for strings, booleans and theme colours; the boolean and colour readers return
 * a default instead of failing.
 */
package dev.ralvirex.frames.extensions.context

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.BoolRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes

/**
 * With no args the plain getString runs, so the text is returned without format processing.
 */
fun Context.string(@StringRes res: Int, vararg args: Any?): String =
    if (args.isEmpty()) getString(res) else getString(res, *args)

fun Context.boolean(@BoolRes res: Int, default: Boolean = false): Boolean =
    try {
        resources.getBoolean(res)
    } catch (_: Exception) {
        default
    }

@ColorInt
fun Context.resolveColor(@AttrRes attr: Int, @ColorInt default: Int = 0): Int {
    val value = TypedValue()
    // Only colour-typed values count, so an unresolved or non-colour attribute returns default.
    return if (theme.resolveAttribute(attr, value, true) && value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
        value.data
    } else {
        default
    }
}
