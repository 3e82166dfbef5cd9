/*
 * Writes lists of wallpapers into the wallpapers table by handing that table name and the given
 * connection to FramesDatabase.insertWallpapers.
 */
package dev.ralvirex.frames.data.db

import androidx.sqlite.SQLiteConnection

class WallpaperDao_Impl {
    companion object {
        /**
         * Inserts the list's wallpapers into the wallpapers table through the connection.
         */
        @JvmStatic
        fun runWallpapersListStatement(dao: WallpaperDao_Impl, list: List<*>, connection: SQLiteConnection) =
            FramesDatabase.insertWallpapers(connection, "wallpapers", list)
    }
}
