/*
 * Starts the licence check as the activity is created and, on a refusal, shows a dialog that
 * cannot be dismissed. Subclasses supply the checker plus the store, key and install settings
 * through the abstract methods.
 */
package dev.ralvirex.frames.ui.activities.base

import android.os.Bundle
import com.github.javiersantos.piracychecker.PiracyChecker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.db.DbTransactionFunction

/**
 * Runs the licence checker that getLicenseChecker() gives when the activity is created; a refusal
 * shows the licence dialog, whose button closes the app. No checker, no check.
 */
abstract class BaseLicenseCheckerActivity : BasePermissionsRequestActivity() {

    abstract fun getLicenseChecker(): PiracyChecker?

    abstract fun checkLPF(): Boolean

    abstract fun checkStores(): Boolean

    abstract fun amazonInstallsEnabled(): Boolean

    abstract fun getLicKey(): String?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // doNotAllow registers the refusal callback before start runs the check; the dialog is
        // filled through DbTransactionFunction.
        getLicenseChecker()?.doNotAllow { message ->
            MaterialAlertDialogBuilder(this)
                .also { DbTransactionFunction(5, message, this).invoke(it) }
                .show()
        }?.start()
    }

    companion object {
        @JvmStatic
        fun configureLicenseDialog(message: String, activity: BaseLicenseCheckerActivity, builder: MaterialAlertDialogBuilder) {
            // Not cancelable, so back and outside taps leave it open; finishAffinity closes the
            // activities of the task.
            builder.setTitle(R.string.license_error)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ -> activity.finishAffinity() }
        }
    }
}
