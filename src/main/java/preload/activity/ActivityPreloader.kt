/*
 * Chooses one of four theme ids from two boolean resources and sets it on the activity.
 */
package preload.activity

import dev.ralvirex.frames.extensions.context.boolean
import dev.ralvirex.kuper.R
import dev.ralvirex.kuper.ui.activities.KuperActivity

/**
 * Runs before the activity's views exist: gives it the theme that its hooks name.
 */
object ActivityPreloader {
    @JvmStatic
    fun process(activity: KuperActivity) {
        val amoled = activity.boolean(R.bool.amoled_theme_enabled_by_default)
        val materialYou = activity.boolean(R.bool.material_you_enabled_by_default)
        activity.setTheme(
            when {
                amoled && materialYou -> activity.amoledMaterialYouTheme()
                amoled -> activity.amoledTheme()
                materialYou -> activity.defaultMaterialYouTheme()
                else -> activity.defaultTheme()
            }
        )
    }
}
