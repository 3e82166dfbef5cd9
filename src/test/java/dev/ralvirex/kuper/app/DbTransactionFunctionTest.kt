/*
 * Exercises DbTransactionFunction by tag under Robolectric. Each check builds it with a tag and
 * one or two arguments, invokes it on a third value and looks at the effect. databaseTags reads
 * back with plain SQL what it wrote to the app's database and WorkManager's. dialogTags clicks
 * through the dialogs it builds, and handlerAndJobTags checks what it cancels.
 */
package dev.ralvirex.kuper.app

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.database.Cursor
import android.os.*
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.*
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.*
import com.google.android.material.R.id.snackbar_action
import com.google.android.material.R.id.snackbar_text
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import dev.ralvirex.frames.data.db.*
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.data.workers.WallpaperApplier
import dev.ralvirex.frames.ui.activities.base.PermissionsResult
import java.util.Locale
import java.util.concurrent.TimeUnit.DAYS
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Runs the tasks queued on the main looper, so work posted by a click has happened before the
 * asserts.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

@RunWith(RobolectricTestRunner::class)
class DbTransactionFunctionTest {
    private fun tx(tag: Int, a1: Any?, a2: Any?, p1: Any?) = DbTransactionFunction(tag, a1, a2).invoke(p1)

    // Reads the first column of the first row. Blobs come back as WorkManager Data and anything
    // else as a string, so an integer 7 reads as "7".
    private fun SupportSQLiteDatabase.row(sql: String) = query(sql).use {
        it.moveToFirst()
        if (it.getType(0) == Cursor.FIELD_TYPE_BLOB) Data.fromByteArray(it.getBlob(0)) else it.getString(0)
    }

    // The function gets the builder before show, so what it sets appears in the shown dialog.
    private fun AppCompatActivity.dialog(fn: DbTransactionFunction) = MaterialAlertDialogBuilder(this).also { fn(it) }.show()

    @Test
    fun databaseTags() {
        val frames = FramesDatabase.get(getApplication())
        val favs = listOf(Wallpaper("A", "http://a"), Wallpaper("B", "http://b", "me"))
        tx(0, FavoritesDao_Impl(frames), favs, SupportSQLiteConnection(frames))
        tx(1, WallpaperDao_Impl(), listOf(Wallpaper("C", "http://c")), SupportSQLiteConnection(frames))
        assertEquals(favs, FavoritesDao_Impl(frames).getAll())
        // group_concat over every row gives C alone, so the wallpapers table holds just that row.
        assertEquals("C", frames.row("SELECT group_concat(name) FROM wallpapers"))

        val wm = WorkManagerImpl.getInstance(getApplication())
        // A one-day initial delay keeps both requests enqueued and unrun while the test edits
        // their rows.
        val works = List(2) { OneTimeWorkRequest.Builder(WallpaperApplier::class.java).setInitialDelay(1, DAYS).build() }
        wm.enqueue(works).result.get()
        val (x, y) = works.map { it.stringId }
        val db = wm.workDatabase.openHelper.writableDatabase
        val c = SupportSQLiteConnection(db)
        val data = Data.Builder().putString("k", "v").build()
        // Tags 10 to 13, 15 and 99 each insert their row, into Dependency, Preference,
        // SystemIdInfo, WorkName, WorkProgress and WorkTag, as the reads at the end confirm.
        tx(10, u2.c_2(), Dependency(x, y), c)
        tx(11, u2.e_2(), Preference("p", 7L), c)
        tx(12, u2.i_2(), SystemIdInfo(x, 42), c)
        tx(13, u2.n_2(), WorkName("n", x), c)
        tx(15, u2.t_2(), WorkProgress(x, data), c)
        tx(99, u2.v_2(), WorkTag("t", x), c)
        // As WorkManager's DAO runs it: in a transaction, so the changed rows are read on the same connection.
        db.beginTransaction()
        // Tag 14 returns how many rows changed state: 1 for x, 0 for an id with no row.
        assertEquals(1, tx(14, WorkInfo.State.CANCELLED, x, c))
        assertEquals(0, tx(14, WorkInfo.State.CANCELLED, "none", c))
        db.setTransactionSuccessful()
        db.endTransaction()
        tx(16, data, y, c)
        // The state column holds CANCELLED as 5, and integer columns such as the preference 7 and
        // system id 42 read as strings.
        assertEquals(listOf(y, "7", "42", x, data, x, "5", data), listOf(
            "prerequisite_id FROM Dependency WHERE work_spec_id='$x'",
            "long_value FROM Preference WHERE `key`='p'",
            "system_id FROM SystemIdInfo WHERE work_spec_id='$x'",
            "work_spec_id FROM WorkName WHERE name='n'",
            "progress FROM WorkProgress WHERE work_spec_id='$x'",
            "work_spec_id FROM WorkTag WHERE tag='t'",
            "state FROM WorkSpec WHERE id='$x'",
            "output FROM WorkSpec WHERE id='$y'"
        ).map { db.row("SELECT $it") })
    }

    @Test
    fun dialogTags() {
        val viewer = buildActivity(CustomViewerActivity::class.java).setup().get()
        val d2 = viewer.dialog(DbTransactionFunction(2, viewer, "Saved"))
        assertEquals("Saved", d2.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("OK", d2.getButton(BUTTON_POSITIVE).run { text.toString().takeIf { isShown } })

        // With no tag, a locale list and the current locale give a single-choice dialog that names
        // each locale in its own language, with the current one checked.
        val list = viewer.dialog(DbTransactionFunction(listOf(Locale.US, Locale.FRANCE), Locale.US)).listView
        assertEquals(listOf("English (United States)", "français (France)"), List(2) { list.adapter.getItem(it).toString() })
        assertEquals(0, list.checkedItemPosition)
        shadowOf(list).performItemClick(1)
        // Picking an item makes it the default locale and closes the dialog.
        assertEquals(Locale.FRANCE, Locale.getDefault())
        assertFalse(list.isShown)

        val main = buildActivity(MainActivity::class.java).setup().get()
        val d4 = main.dialog(DbTransactionFunction(4, arrayListOf("Coffee", "Lunch"), main))
        d4.getButton(BUTTON_POSITIVE).performClick()
        // Idling runs the work the click queued before the dialog and toast are checked.
        idle()
        assertFalse(d4.isShowing)
        assertEquals("The donation could not be completed", ShadowToast.getTextOfLatestToast())

        val bar = Snackbar.make(main.findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG)
        // Here the snackbar is the value invoked on; tag 6 fills its text and action for a denied
        // storage permission.
        tx(6, PermissionsResult(WRITE_EXTERNAL_STORAGE, false), main, bar)
        assertEquals("Storage permission was denied", bar.view.findViewById<TextView>(snackbar_text).text.toString())
        bar.view.findViewById<TextView>(snackbar_action).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)

        val d5 = main.dialog(DbTransactionFunction(5, "Not verified", main))
        assertEquals("Not verified", d5.findViewById<TextView>(android.R.id.message)!!.text.toString())
        d5.getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun handlerAndJobTags() {
        val handler = Handler(Looper.getMainLooper())
        val r = Runnable {}
        // Posted with a delay so it is still pending when tag 8 runs.
        handler.postDelayed(r, 1000)
        tx(8, j5.d_2(handler), r, null)
        assertFalse(handler.hasCallbacks(r))

        val job = i5.b0_2()
        val channel = k5.r_2()
        // After tag 9 the job is cancelled and the value it was invoked on waits in the channel.
        tx(9, job, channel, q2.c_2("x"))
        assertTrue(job.job.isCancelled)
        assertEquals(q2.c_2("x"), channel.channel.tryReceive().getOrNull())
    }
}
