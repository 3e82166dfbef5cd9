// Stand-in for the PiracyChecker licence library, which no registry here serves. Like a licence
// server that can't be reached, it always refuses: only the members the licence check calls.
package com.github.javiersantos.piracychecker

import android.content.Context

class PiracyChecker(private val context: Context) {
    private var onRefused: (String) -> Unit = {}

    fun doNotAllow(action: (String) -> Unit): PiracyChecker = apply { onRefused = action }

    /**
     * Always calls the refusal action with a fixed message and checks nothing, whereas the
     * library's start runs the enabled checks and can allow.
     */
    fun start() = onRefused("This copy of ${context.packageName} could not be verified.")
}
