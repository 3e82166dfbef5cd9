package dev.ralvirex.frames.ui

import android.app.Application

/**
 * The app's base Application; WorkManager starts with it through the manifest's startup provider.
 */
open class FramesApplication : Application()
