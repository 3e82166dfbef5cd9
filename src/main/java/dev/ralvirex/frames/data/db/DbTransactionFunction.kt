/*
 * Bundles many one-argument callbacks into one class: the integer tag picks a branch, and the two
 * captured values plus the call argument are cast to the types that branch expects. Tags 0 and 1
 * and 10 to 16 run database work on the SQLiteConnection handed in: they either run DAO helpers,
 * insert an entity, or execute an UPDATE on workspec. Tags 2 to 7 hand a dialog builder, dialog or
 * snackbar to a static helper on a screen class, and tags 8 and 9 act on their captured values. A
 * tag that does not match its argument types fails with ClassCastException at the first cast.
 */
package dev.ralvirex.frames.data.db

import android.content.DialogInterface

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.Dependency
import androidx.work.impl.model.Preference
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.WorkName
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.model.WorkTag
import androidx.work.impl.model.WorkTypeConverters

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

import dev.ralvirex.frames.ui.activities.ViewerActivity
import dev.ralvirex.frames.ui.activities.base.BaseBillingActivity
import dev.ralvirex.frames.ui.activities.base.BaseLicenseCheckerActivity
import dev.ralvirex.frames.ui.activities.base.BasePermissionsRequestActivity
import dev.ralvirex.frames.ui.activities.base.PermissionsResult
import dev.ralvirex.frames.ui.fragments.SettingsFragment

import i5.b0_2
import i5.g1_2

import java.util.ArrayList
import java.util.Locale

import k5.r_2
import k5.s_2

import u2.i_2
import u2.n_2
import u2.t_2
import u2.v_2

/**
 * Shared one-argument function; [tag] selects which body runs, using [arg1] and [arg2] as captured values.
 */
class DbTransactionFunction(val tag: Int, val arg1: Any?, val arg2: Any?) :
    kotlin.jvm.functions.Function1<Any?, Any?> {

    /**
     * Fixes the tag to 7 and stores locale as arg1 and list as arg2, swapping the parameter order
     * to match what the tag 7 branch reads.
     */
    constructor(list: List<*>, locale: Locale) : this(7, locale, list)

    /**
     * For tags 0, 1 and 10 to 16 and the else branch, p1 must be a SQLiteConnection. Tags 2, 4, 5
     * and 7 take a dialog builder, tag 3 a DialogInterface and tag 6 a Snackbar.
     */
    override fun invoke(p1: Any?): Any? {
        // The result type depends on the branch: tag 14 yields an Int, tags 8 to 13, 15, 16 and
        // the else branch yield Unit, and tags 0 to 7 return whatever their helper returns.
        return when (this.tag) {
            0 -> {
                // Gives the DAO helper the list captured at construction and the connection
                // supplied at call time.
                FavoritesDao_Impl.runFavoritesListStatement((arg1 as FavoritesDao_Impl), (arg2 as List<*>),
                    (p1 as SQLiteConnection))
            }

            1 -> {
                WallpaperDao_Impl.runWallpapersListStatement((arg1 as WallpaperDao_Impl), (arg2 as List<*>),
                    (p1 as SQLiteConnection))
            }

            2 -> {
                ViewerActivity.configureDialog((arg1 as ViewerActivity),
                    (arg2 as String),
                    (p1 as MaterialAlertDialogBuilder))
            }

            3 -> {
                BaseBillingActivity.handleDialogWithList((arg1 as BaseBillingActivity),
                    (arg2 as List<*>),
                    (p1 as DialogInterface))
            }

            4 -> {
                BaseBillingActivity.configureItemsDialog((arg1 as ArrayList<*>),
                    (arg2 as BaseBillingActivity),
                    (p1 as MaterialAlertDialogBuilder))
            }

            5 -> {
                BaseLicenseCheckerActivity.configureLicenseDialog((arg1 as String),
                    (arg2 as BaseLicenseCheckerActivity),
                    (p1 as MaterialAlertDialogBuilder))
            }

            6 -> {
                BasePermissionsRequestActivity.configurePermissionSnackbar((arg1 as PermissionsResult),
                    (arg2 as BasePermissionsRequestActivity),
                    (p1 as Snackbar))
            }

            7 -> {
                // Reads arg2 before arg1, matching the secondary constructor, which stores the
                // list second and the locale first.
                SettingsFragment.configureLocalesDialog((arg2 as List<*>),
                    (arg1 as Locale),
                    (p1 as MaterialAlertDialogBuilder))
            }

            8 -> {
                val context = arg1 as j5.d_2
                val runnable = arg2 as Runnable
                // The tag 8 branch ignores p1; it only passes the captured runnable to
                // removeCallbacks on field i.
                context.i.removeCallbacks(runnable)
                Unit
            }

            9 -> {
                val job: g1_2 = arg1 as b0_2
                val channel = arg2 as s_2
                val item = p1 as q2.c_2
                // Calls b(null) on the captured value before the item from p1 is passed to i on
                // the captured channel.
                job.b(null)
                (channel as r_2).i(item)
                Unit
            }

            10 -> {
                val dao = arg1 as u2.c_2
                val entity = arg2 as Dependency
                val connection = p1 as SQLiteConnection
                // The insert runs on the connection passed in p1 rather than one chosen by this
                // branch. Tags 11, 12, 13 and 15 and the else branch follow the same pattern with
                // other entity types.
                dao.b.insert(connection, entity)
                Unit
            }

            11 -> {
                val dao = arg1 as u2.e_2
                val entity = arg2 as Preference
                val connection = p1 as SQLiteConnection
                dao.b.insert(connection, entity)
                Unit
            }

            12 -> {
                val dao = arg1 as i_2
                val entity = arg2 as SystemIdInfo
                val connection = p1 as SQLiteConnection
                dao.b.insert(connection, entity)
                Unit
            }

            13 -> {
                val dao = arg1 as n_2
                val entity = arg2 as WorkName
                val connection = p1 as SQLiteConnection
                dao.b.insert(connection, entity)
                Unit
            }

            14 -> {
                val state = arg1 as WorkInfo.State
                val id = arg2 as String
                val connection = p1 as SQLiteConnection
                // The state is bound at index 1 and the id at index 2, following the placeholder
                // order in this SQL.
                val statement = connection.prepare("UPDATE workspec SET state=? WHERE id=?")
                val changedRows: Int
                try {
                    // The enum is stored as the integer from stateToInt, so the column holds that
                    // number and not the state name.
                    statement.bindLong(1, WorkTypeConverters.stateToInt(state).toLong())
                    statement.bindText(2, id)
                    statement.step()
                    // Reads the changed-row count straight after step, so it reflects this UPDATE.
                    // For example, it is 1 when one row has this id and 0 when none does.
                    changedRows = getTotalChangedRows(connection)
                } finally {
                    // Closes the statement even if binding or stepping throws; in that case no
                    // count is returned and the exception propagates.
                    statement.close()
                }
                changedRows
            }

            15 -> {
                val dao = arg1 as t_2
                val entity = arg2 as WorkProgress
                val connection = p1 as SQLiteConnection
                dao.b.insert(connection, entity)
                Unit
            }

            16 -> {
                val output = arg1 as Data
                val id = arg2 as String
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("UPDATE workspec SET output=? WHERE id=?")
                try {
                    // Data is turned into bytes and stored as a blob; no row count is returned for
                    // this branch.
                    statement.bindBlob(1, Data.toByteArrayInternal(output))
                    statement.bindText(2, id)
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }

            else -> {
                val dao = arg1 as v_2
                val entity = arg2 as WorkTag
                val connection = p1 as SQLiteConnection
                dao.b.insert(connection, entity)
                Unit
            }
        }
    }
}
