/*
 * Models one wallpaper and builds lists of them from a JSON array, given as text or fetched from a
 * url. Fields are read with optString, so absent ones become empty strings, and details holds only
 * the label keys that carry text.
 */
package dev.ralvirex.frames.data.models

import dev.ralvirex.frames.R
import java.io.Serializable
import java.net.URL
import org.json.JSONArray

/**
 * One wallpaper of the JSON at R.string.json_url. Collections are named in one comma-separated
 * string; details pairs a label's string resource with its text.
 */
data class Wallpaper(
    val name: String,
    val url: String,
    val author: String = "",
    val thumbnail: String = url,
    val collections: String = "",
    val details: List<Pair<Int, String>> = emptyList()
) : Serializable {
    /**
     * Example: " nature, ,city" gives [nature, city].
     */
    val collectionNames: List<String>
        get() = collections.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    companion object {
        /**
         * The order of this list sets the order of details.
         */
        private val detailLabels = listOf(
            "dimensions" to R.string.dimensions,
            "copyright" to R.string.copyright,
            "license" to R.string.license
        )

        /**
         * Entries without a url are left out; a missing thumbnail falls back to the url.
         */
        @JvmStatic
        fun parseList(json: String): List<Wallpaper> {
            // Text that is not an array, or an element that is not an object, throws, so one bad
            // entry fails the whole list.
            val array = JSONArray(json)
            return (0 until array.length()).mapNotNull { index ->
                val item = array.getJSONObject(index)
                val url = item.optString("url")
                if (url.isBlank()) return@mapNotNull null
                Wallpaper(
                    name = item.optString("name"),
                    url = url,
                    author = item.optString("author"),
                    thumbnail = item.optString("thumbnail").ifBlank { url },
                    collections = item.optString("collections"),
                    details = detailLabels.mapNotNull { (key, label) ->
                        item.optString(key).takeIf { it.isNotBlank() }?.let { label to it }
                    }
                )
            }
        }

        /**
         * Blocks the calling thread for the download; network and parse errors propagate to the
         * caller.
         */
        @JvmStatic
        fun load(jsonUrl: String): List<Wallpaper> = parseList(URL(jsonUrl).readText())
    }
}
