/*
 * A WorkManager worker that downloads an image and installs it as the device wallpaper.
 * buildRequest checks the url and type and packs them under URL_KEY and TYPE_KEY. doWork reads
 * them back and maps the type to WallpaperManager flags.
 */
package dev.ralvirex.frames.data.workers

import android.app.WallpaperManager
import android.content.Context
import android.graphics.BitmapFactory
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.net.URL

/**
 * Downloads the image at its url and sets it as the wallpaper of the home screen (type 0), the lock
 * screen (1) or both (2).
 */
class WallpaperApplier(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result = try {
        // A missing url makes URL throw, and an undecodable stream gives a null bitmap; both end
        // in failure.
        val bitmap = URL(inputData.getString(URL_KEY)).openStream().use { BitmapFactory.decodeStream(it) }
        val which = when (inputData.getInt(TYPE_KEY, 0)) {
            0 -> WallpaperManager.FLAG_SYSTEM
            1 -> WallpaperManager.FLAG_LOCK
            else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
        }
        if (bitmap == null) Result.failure()
        else {
            // The null crop hint uses the whole bitmap, and true allows backup.
            WallpaperManager.getInstance(applicationContext).setBitmap(bitmap, null, true, which)
            Result.success()
        }
    } catch (_: Exception) {
        Result.failure()
    }

    companion object {
        const val URL_KEY = "url"
        const val TYPE_KEY = "type"

        /**
         * Returns null for a blank url or for a type outside 0..2.
         */
        @JvmStatic
        fun buildRequest(url: String, type: Int): OneTimeWorkRequest? =
            if (url.isBlank() || type !in 0..2) null
            else OneTimeWorkRequest.Builder(WallpaperApplier::class.java)
                .setInputData(Data.Builder().putString(URL_KEY, url).putInt(TYPE_KEY, type).build())
                .build()
    }
}
