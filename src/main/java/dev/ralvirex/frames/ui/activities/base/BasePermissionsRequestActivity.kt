/*
 * Asks for write access to external storage and reports each outcome. A granted permission,
 * whether held already or just allowed, goes to internalOnPermissionsGranted for subclasses. A
 * denied one shows a long snackbar, filled through DbTransactionFunction, whose action opens the
 * app's settings page. Results are matched to permissions by position.
 */
package dev.ralvirex.frames.ui.activities.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.db.DbTransactionFunction

/**
 * One permission's outcome, handed on to the snackbar setup.
 */
data class PermissionsResult(val permission: String, val granted: Boolean)

abstract class BasePermissionsRequestActivity : AppCompatActivity() {

    /**
     * Asks for storage access; internalOnPermissionsGranted follows once it is granted, at once when
     * it already is.
     */
    fun requestStoragePermission() {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            internalOnPermissionsGranted(permission)
        } else {
            // The answer arrives in onRequestPermissionsResult, which does not compare the request
            // code.
            ActivityCompat.requestPermissions(this, arrayOf(permission), STORAGE_REQUEST_CODE)
        }
    }

    open fun internalOnPermissionsGranted(permission: String) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request can arrive with empty arrays and shows nothing; a missing grant
        // entry counts as denied.
        permissions.forEachIndexed { index, permission ->
            val result = PermissionsResult(permission, grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED)
            if (result.granted) {
                internalOnPermissionsGranted(permission)
            } else {
                // Starts with empty text and anchors to the activity's content root.
                Snackbar.make(findViewById<View>(android.R.id.content), "", Snackbar.LENGTH_LONG)
                    .also { DbTransactionFunction(6, result, this).invoke(it) }
                    .show()
            }
        }
    }

    companion object {
        private const val STORAGE_REQUEST_CODE = 42

        /**
         * Says the permission was denied, with an action to the app's settings.
         */
        @JvmStatic
        fun configurePermissionSnackbar(result: PermissionsResult, activity: BasePermissionsRequestActivity, snackbar: Snackbar) {
            snackbar.setText(activity.getString(R.string.permission_denied))
            // The action opens the system app-details screen for this package.
            snackbar.setAction(R.string.settings) {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            }
        }
    }
}
