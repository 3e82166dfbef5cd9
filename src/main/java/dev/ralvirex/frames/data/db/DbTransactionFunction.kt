package dev.ralvirex.frames.data.db

import android.content.DialogInterface

import androidx.room.e1_2
import androidx.room.t0_2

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

import m2.g0_2
import m2.h

import u2.g_2
import u2.i_2
import u2.m_2
import u2.n_2
import u2.p_2
import u2.t_2
import u2.u_2
import u2.v_2

/**
 * Shared one-argument function; [tag] selects which body runs, using [arg1] and [arg2] as captured values.
 */
class DbTransactionFunction(val tag: Int, val arg1: Any?, val arg2: Any?) :
    kotlin.jvm.functions.Function1<Any?, Any?> {

    /**
     * Argument order is swapped here: the locale goes into arg1 and the list into arg2, which is
     * how tag 7 reads them back.
     */
    constructor(list: List<*>, locale: Locale) : this(7, locale, list)

    /**
     * For tags 0, 1 and 10 to 16 and the else branch, p1 must be a y1.a_2 connection. Tags 2, 4, 5
     * and 7 take a dialog builder, tag 3 a DialogInterface and tag 6 a Snackbar.
     */
    override fun invoke(p1: Any?): Any? {
        // Each branch casts arg1, arg2 and p1 to fixed types, so a mismatched argument throws
        // ClassCastException. Any tag outside 0..16, negative ones included, runs the else branch.
        return when (this.tag) {
            0 -> {
                FavoritesDao_Impl.runFavoritesListStatement((arg1 as FavoritesDao_Impl), (arg2 as List<*>),
                    (p1 as y1.a_2))
            }

            1 -> {
                WallpaperDao_Impl.runWallpapersListStatement((arg1 as WallpaperDao_Impl), (arg2 as List<*>),
                    (p1 as y1.a_2))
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
                SettingsFragment.configureLocalesDialog((arg2 as List<*>),
                    (arg1 as Locale),
                    (p1 as MaterialAlertDialogBuilder))
            }

            8 -> {
                val context = arg1 as j5.d_2
                val runnable = arg2 as e1_2
                context.i.removeCallbacks(runnable)
                Unit
            }

            9 -> {
                val job: g1_2 = arg1 as b0_2
                val channel = arg2 as s_2
                val item = p1 as q2.c_2
                // The job is called with null before the item is passed to the channel.
                job.b(null)
                (channel as r_2).i(item)
                Unit
            }

            10 -> {
                val dao = arg1 as u2.c_2
                val entity = arg2 as u2.a_2
                val connection = p1 as y1.a_2
                dao.b.insert(connection, entity)
                Unit
            }

            11 -> {
                val dao = arg1 as u2.e_2
                val entity = arg2 as u2.d_2
                val connection = p1 as y1.a_2
                dao.b.insert(connection, entity)
                Unit
            }

            12 -> {
                val dao = arg1 as i_2
                val entity = arg2 as g_2
                val connection = p1 as y1.a_2
                dao.b.insert(connection, entity)
                Unit
            }

            13 -> {
                val dao = arg1 as n_2
                val entity = arg2 as m_2
                val connection = p1 as y1.a_2
                dao.b.insert(connection, entity)
                Unit
            }

            14 -> {
                val state = arg1 as g0_2
                val id = arg2 as String
                val connection = p1 as y1.a_2
                val statement = connection.u0("UPDATE workspec SET state=? WHERE id=?")
                val changedRows: Int
                // The statement is closed in finally on every path, including when a bind or
                // execute call throws.
                try {
                    // Bind indices start at 1: the state is bound to the first placeholder and the
                    // id to the second.
                    statement.j(1, a.a_2.R(state))
                    statement.S(2, id)
                    statement.h0()
                    changedRows = a.a_2.u(connection)
                } finally {
                    statement.close()
                }
                // Tag 14 is the only branch here that builds its own non-Unit result, an Int read
                // from the connection after the update.
                changedRows
            }

            15 -> {
                val dao = arg1 as t_2
                val entity = arg2 as p_2
                val connection = p1 as y1.a_2
                dao.b.insert(connection, entity)
                Unit
            }

            16 -> {
                val output = arg1 as h
                val id = arg2 as String
                val connection = p1 as y1.a_2
                val statement = connection.u0("UPDATE workspec SET output=? WHERE id=?")
                try {
                    h.b
                    // The output is bound as bytes to the first placeholder and the id to the
                    // second.
                    statement.l(1, t0_2.X(output))
                    statement.S(2, id)
                    statement.h0()
                } finally {
                    statement.close()
                }
                Unit
            }

            else -> {
                val dao = arg1 as v_2
                val entity = arg2 as u_2
                val connection = p1 as y1.a_2
                dao.b.insert(connection, entity)
                Unit
            }
        }
    }
}
