/*
 * A worker that saves an image from the network into an app-named folder under the public pictures
 * directory and returns the file's absolute path under FILE_KEY. Any exception, from the network
 * or from the write, ends in failure.
 */
package dev.ralvirex.frames.data.workers

import android.content.Context
import android.os.Environment
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import dev.ralvirex.frames.R
import java.io.File
import java.net.URL

/**
 * Downloads the image at its url into the pictures folder, in a folder named after the app.
 */
class WallpaperDownloader(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result = try {
        val url = inputData.getString(URL_KEY).orEmpty()
        // If the folder cannot be made, the write below throws and the work fails.
        val folder = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            applicationContext.getString(R.string.app_name)
        ).apply { mkdirs() }
        // Example: .../a/b.jpg?w=1 saves as b.jpg, and a url ending in / saves as wallpaper; an
        // existing file of that name is overwritten.
        val file = File(folder, url.substringAfterLast('/').substringBefore('?').ifBlank { "wallpaper" })
        file.writeBytes(URL(url).readBytes())
        Result.success(Data.Builder().putString(FILE_KEY, file.absolutePath).build())
    } catch (_: Exception) {
        Result.failure()
    }

    companion object {
        const val URL_KEY = "url"
        const val FILE_KEY = "file"

        @JvmStatic
        fun buildRequest(url: String): OneTimeWorkRequest? =
            if (url.isBlank()) null
            else OneTimeWorkRequest.Builder(WallpaperDownloader::class.java)
                .setInputData(Data.Builder().putString(URL_KEY, url).build())
                .build()
    }
}
