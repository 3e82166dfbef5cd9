/*
 * Fills a locale picker dialog. Each locale is named in its own language, and choosing one makes
 * it the default locale and the locale of the application's resources.
 */
package dev.ralvirex.frames.ui.fragments

import android.content.res.Configuration
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale

open class SettingsFragment : Fragment() {
    companion object {
        /**
         * A single-choice list of the locales' names, the current one checked; choosing one applies
         * it to the app and closes the dialog.
         */
        @JvmStatic
        fun configureLocalesDialog(locales: List<*>, current: Locale, builder: MaterialAlertDialogBuilder) {
            val choices = locales.map { it as Locale }
            // If current is absent, indexOf gives -1 and no row starts checked.
            builder.setSingleChoiceItems(
                choices.map { it.getDisplayName(it) }.toTypedArray(),
                choices.indexOf(current)
            ) { dialog, which ->
                val locale = choices[which]
                Locale.setDefault(locale)
                // Updates the application's resources in place; no activity is recreated here.
                val resources = builder.context.applicationContext.resources
                // Copying the configuration keeps its other settings.
                val configuration = Configuration(resources.configuration).apply { setLocale(locale) }
                @Suppress("DEPRECATION")
                resources.updateConfiguration(configuration, resources.displayMetrics)
                dialog.dismiss()
            }
        }
    }
}
