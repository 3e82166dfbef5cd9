/*
 * Builds a donation dialog and starts a purchase. showDonationsDialog reads the items and passes
 * the builder to DbTransactionFunction. configureItemsDialog fills a builder with a single-choice
 * list whose Donate button passes the dialog on through DbTransactionFunction.
 * handleDialogWithList reads the checked row and calls PlayBilling.purchase.
 */
package dev.ralvirex.frames.ui.activities.base

import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import billing.PlayBilling
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.db.DbTransactionFunction

/**
 * Offers the donation items of R.array.donation_items when getBillingEnabled() is true.
 */
abstract class BaseBillingActivity : BaseLicenseCheckerActivity() {

    open fun getBillingEnabled(): Boolean = false

    fun showDonationsDialog() {
        val items = ArrayList(resources.getStringArray(R.array.donation_items).toList())
        MaterialAlertDialogBuilder(this).also { DbTransactionFunction(4, items, this).invoke(it) }.show()
    }

    companion object {
        @JvmStatic
        fun configureItemsDialog(items: ArrayList<*>, activity: BaseBillingActivity, builder: MaterialAlertDialogBuilder) {
            // Row 0 starts checked, and taps only move the check; nothing happens until Donate is
            // pressed.
            builder.setTitle(R.string.donate)
                .setSingleChoiceItems(items.map { it.toString() }.toTypedArray(), 0, null)
                .setPositiveButton(R.string.donate) { dialog, _ -> DbTransactionFunction(3, activity, items).invoke(dialog) }
                .setNegativeButton(android.R.string.cancel, null)
        }

        /**
         * Takes the checked item, closes the dialog and asks billing for it; an unpaid answer is
         * told with R.string.donate_error_unknown.
         */
        @JvmStatic
        fun handleDialogWithList(activity: BaseBillingActivity, items: List<*>, dialog: DialogInterface) {
            // A dialog that is not an AlertDialog falls back to row 0. With nothing checked (-1)
            // or an empty list, the method returns before dismissing.
            val item = items.getOrNull((dialog as? AlertDialog)?.listView?.checkedItemPosition ?: 0) ?: return
            dialog.dismiss()
            // Billing gets the item's toString, the same text the list shows.
            if (!PlayBilling.purchase(activity, item.toString())) {
                Toast.makeText(activity, R.string.donate_error_unknown, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
