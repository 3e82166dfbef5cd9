/*
 * Chooses one activity's night mode from a boolean resource and sets it on that activity's
 * delegate alone, so other activities keep their own mode.
 */
package bootstrap.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import dev.ralvirex.frames.extensions.context.boolean
import dev.ralvirex.kuper.R

/**
 * Runs before the activity is created: its night mode follows the theme, dark for AMOLED.
 */
object ActivityBootstrap {
    @JvmStatic
    fun attach(activity: AppCompatActivity) {
        // A missing resource reads as false, which gives MODE_NIGHT_NO.
        activity.delegate.localNightMode =
            if (activity.boolean(R.bool.amoled_theme_enabled_by_default)) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
    }
}
