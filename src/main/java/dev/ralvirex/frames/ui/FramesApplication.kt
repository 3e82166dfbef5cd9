/*
 * Gives WorkManager a configuration built from the defaults of Configuration.Builder, with no
 * custom worker factory or executor.
 */
package dev.ralvirex.frames.ui

import android.app.Application
import androidx.work.Configuration

/**
 * The app's base Application; WorkManager starts with it, on its first use, with this configuration.
 */
open class FramesApplication : Application(), Configuration.Provider {
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
