/*
 * Reads and writes the favorites table by passing that table name to the shared read and insert
 * helpers in FramesDatabase.
 */
package dev.ralvirex.frames.data.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import dev.ralvirex.frames.data.models.Wallpaper

class FavoritesDao_Impl(private val database: SupportSQLiteDatabase) {

    /**
     * Reads through the database given at construction, while inserts go through a separately
     * supplied SQLiteConnection.
     */
    fun getAll(): List<Wallpaper> = FramesDatabase.readWallpapers(database, "favorites")

    companion object {
        /**
         * Inserts the list's wallpapers into the favorites table through the connection.
         */
        @JvmStatic
        fun runFavoritesListStatement(dao: FavoritesDao_Impl, list: List<*>, connection: SQLiteConnection) =
            FramesDatabase.insertWallpapers(connection, "favorites", list)
    }
}
