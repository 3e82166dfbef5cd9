/*
 * Builds the component list from preset zips under four asset folders, one per kind. loadAll reads
 * each zip through read and groups the results by kind. File names stay in alphabetical order
 * inside a kind, since sortedBy is stable.
 */
package dev.ralvirex.kuper.data.models

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.StringRes
import dev.ralvirex.kuper.R
import java.util.zip.ZipInputStream
import org.json.JSONObject

/**
 * A component shipped in the app's assets: a preset zip holding preset.json and a portrait preview.
 */
data class Component(val type: Type, val name: String, val path: String, val preview: Bitmap?) {

    /**
     * Each kind with the app that opens it.
     */
    enum class Type(@StringRes val appName: Int?, val appPackage: String?) {
        KOMPONENT(R.string.kwgt, "org.kustom.widget"),
        WIDGET(R.string.kwgt, "org.kustom.widget"),
        LOCKSCREEN(R.string.klck, "org.kustom.lockscreen"),
        WALLPAPER(R.string.klwp, "org.kustom.wallpaper"),
        /**
         * The only kind with no app; no folder maps to it.
         */
        UNKNOWN(null, null)
    }

    companion object {
        private val folders = mapOf(
            "komponents" to Type.KOMPONENT,
            "widgets" to Type.WIDGET,
            "lockscreens" to Type.LOCKSCREEN,
            "wallpapers" to Type.WALLPAPER
        )

        /**
         * Every preset in the assets' component folders, ordered by kind.
         */
        @JvmStatic
        fun loadAll(assets: AssetManager): List<Component> =
            folders.flatMap { (folder, type) ->
                assets.list(folder).orEmpty().sorted().map { file -> read(assets, "$folder/$file", type) }
            }.sortedBy { it.type.ordinal }

        private fun read(assets: AssetManager, path: String, type: Type): Component {
            // The fallback name comes from the file, so widgets/clock.kwgt gives clock; a
            // non-blank preset_info title replaces it.
            var name = path.substringAfterLast('/').substringBeforeLast('.')
            var preview: Bitmap? = null
            // readBytes and decodeStream consume only the current entry. A malformed preset.json
            // throws out of read and loadAll, and loadInBackground turns that into no items.
            ZipInputStream(assets.open(path)).use { zip ->
                generateSequence { zip.nextEntry }.forEach { entry ->
                    when {
                        entry.name == "preset.json" ->
                            JSONObject(zip.readBytes().decodeToString()).optJSONObject("preset_info")
                                ?.optString("title")?.takeIf { it.isNotBlank() }?.let { name = it }
                        // An undecodable thumbnail gives null; with several matching entries the
                        // last one wins.
                        entry.name.startsWith("preset_thumb_portrait") -> preview = BitmapFactory.decodeStream(zip)
                    }
                }
            }
            return Component(type, name, path, preview)
        }
    }
}
