/*
 * Opens the main activity against the local wallpapers server and waits for the gallery to list
 * items. It then measures and lays out the window at a fixed 1080 by 1920, so the printed texts
 * and the PNG both reflect that frame.
 */
package dev.ralvirex.kuper.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import wallpapers.WallpapersServer

/**
 * The README's start command: starts the app as Android does, with the wallpapers server from
 * stubs/ running, prints the texts of the first screen and writes it to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        WallpapersServer.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The elvis binds before the comparison, so a missing fragment, list or adapter counts as
        // zero and the wait goes on.
        idleUntil { (activity.getCurrentFragment() as? ComponentsGalleryFragment)?.recyclerView?.adapter?.itemCount ?: 0 > 0 }
        val root = activity.window.decorView
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        println("Title: ${activity.supportActionBar?.title}")
        texts(root).forEach { println(it) }
        // Native graphics mode is what lets draw put real pixels into this bitmap.
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory must already exist, or opening the stream throws.
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/first-screen.png")
    }

    /**
     * Walks the tree depth first, skipping invisible or gone subtrees and dropping blank texts.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
