/*
 * Runs the wallpaper viewer against the local server for each bottom action. Download writes the
 * served image under Pictures, apply sets it for home, lock or both, and details lists the
 * wallpaper's rows and copies a palette chip's hex. Failures end in an error toast or a
 * permission-denied snackbar. The server is started before every test, and most checks poll with
 * idleUntil while the main looper runs.
 */
package dev.ralvirex.kuper.app

import android.Manifest
import android.app.Application
import android.app.WallpaperManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.ui.activities.ViewerActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wallpapers.WallpapersServer

@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The file whose bytes and first pixel are compared with what the viewer saved or set.
     */
    private val served = File("stubs/wallpapers/images/aurora.png")

    @Before
    fun startServer() = WallpapersServer.start()

    private fun open(url: String = "http://localhost:8765/images/aurora.png"): CustomViewerActivity {
        // Details are pairs of a string resource and its value, expected in this order in the
        // sheet.
        val wallpaper = Wallpaper("Aurora", url, details = listOf(R.string.dimensions to "90 x 160", R.string.license to "CC BY 4.0"))
        val intent = Intent(app, CustomViewerActivity::class.java).putExtra(ViewerActivity.WALLPAPER_EXTRA, wallpaper)
        return Robolectric.buildActivity(CustomViewerActivity::class.java, intent).setup().get()
    }

    /**
     * The status pill is taken as the content view's last child.
     */
    private fun pill(activity: CustomViewerActivity): View =
        (activity.findViewById<ViewGroup>(android.R.id.content)).let { it.getChildAt(it.childCount - 1) }

    private fun sheetView(activity: CustomViewerActivity, tag: String): View {
        // Sheets appear only after a fragment transaction, so the test polls for a view under the
        // sheet's tag.
        idleUntil { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    @Test
    fun downloadSavesTheServedImageUnderPictures() {
        val activity = open()
        // Granting the permission first means download skips the permission request.
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.bottomNavigation!!.selectedItemId = R.id.download
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Setups/aurora.png")
        val status = pill(activity).findViewById<TextView>(dev.ralvirex.kuper.app.R.id.status_pill_text)
        idleUntil { status.text == app.getString(dev.ralvirex.kuper.app.R.string.wallpaper_status_done) }
        // Each poll reads the pill's visibility before moving the clock on two seconds, so a
        // delayed hide is seen on the next pass. The && skips moving the clock while the file is
        // still missing.
        idleUntil { file.isFile && !pill(activity).isVisible.also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) } }
        assertArrayEquals(served.readBytes(), file.readBytes())
    }

    @Test
    fun applySetsTheServedImageForEachScreen() {
        val activity = open()
        val wallpaperManager = WallpaperManager.getInstance(app)
        val manager = shadowOf(wallpaperManager)
        val color = BitmapFactory.decodeFile(served.path).getPixel(0, 0)
        for ((option, which) in listOf(
            dev.ralvirex.kuper.app.R.id.option_home to WallpaperManager.FLAG_SYSTEM,
            dev.ralvirex.kuper.app.R.id.option_lock to WallpaperManager.FLAG_LOCK,
            dev.ralvirex.kuper.app.R.id.option_both to WallpaperManager.FLAG_SYSTEM
        )) {
            // Both screens are reset to null first, so a non-null bitmap below can only come from
            // this round.
            wallpaperManager.setBitmap(null, null, true, WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)
            activity.bottomNavigation!!.selectedItemId = R.id.apply
            sheetView(activity, "set_wallpaper_bottom_sheet").findViewById<View>(option).performClick()
            idleUntil { manager.getBitmap(which) != null }
            assertEquals(color, manager.getBitmap(which)!!.getPixel(0, 0))
            // The both option also sets the lock screen, which must show the same first pixel.
            if (option == dev.ralvirex.kuper.app.R.id.option_both) assertEquals(color, manager.getBitmap(WallpaperManager.FLAG_LOCK)!!.getPixel(0, 0))
            // The pill must be gone before the next round starts.
            idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); !pill(activity).isVisible }
        }
    }

    @Test
    fun detailsListTheRowsAndAChipCopiesItsHex() {
        val activity = open()
        // Details are opened only once the image has loaded into the viewer.
        idleUntil { activity.findViewById<ImageView>(R.id.wallpaper).drawable != null }
        activity.bottomNavigation!!.selectedItemId = R.id.details
        val sheet = sheetView(activity, "wallpaper_info_bottom_sheet")
        val details = sheet.findViewById<LinearLayout>(dev.ralvirex.kuper.app.R.id.details_container)
        val texts = (0 until details.childCount).mapNotNull { details.getChildAt(it).findViewById<TextView>(dev.ralvirex.kuper.app.R.id.detail_description)?.text?.toString() }
        assertEquals(listOf("90 x 160", "CC BY 4.0"), texts)
        val row = sheet.findViewById<LinearLayout>(dev.ralvirex.kuper.app.R.id.palette_container).getChildAt(0) as ViewGroup
        val chip = row.getChildAt(0) as MaterialButton
        chip.performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The alpha byte is masked off, so a tint of 0xFF112233 gives #112233.
        assertEquals(String.format("#%06X", chip.backgroundTintList!!.defaultColor and 0xFFFFFF), clip)
        assertEquals(app.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failuresEndInTheErrorToastOrTheDeniedSnackbar() {
        // This URL cannot be fetched, so apply must end in the unexpected-error toast.
        val activity = open("http://localhost:1/missing.png")
        activity.bottomNavigation!!.selectedItemId = R.id.apply
        sheetView(activity, "set_wallpaper_bottom_sheet").findViewById<View>(dev.ralvirex.kuper.app.R.id.option_home).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.unexpected_error_occurred) }

        activity.bottomNavigation!!.selectedItemId = R.id.download
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Without a grant, download asks for exactly one permission.
        assertEquals(permission, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        // Feeding a denial back straight away must show the snackbar and create no Setups folder.
        activity.onRequestPermissionsResult(42, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
        idleUntil { findText(activity.window.decorView, app.getString(R.string.permission_denied)) }
        assertFalse(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Setups").exists())
        // The settings action may be shown upper-cased, so either spelling passes.
        assertTrue(findText(activity.window.decorView, app.getString(R.string.settings).uppercase()) || findText(activity.window.decorView, app.getString(R.string.settings)))
    }

    /**
     * Looks for an exact match anywhere in the tree, hidden views included.
     */
    private fun findText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { findText(view.getChildAt(it), text) }
        else -> false
    }
}
