/*
 * Opens one SQLite database per application with two tables of identical columns, favorites and
 * wallpapers, keyed by url. get caches the helper together with the application context that built
 * it. The DAO classes call insertWallpapers and readWallpapers with their own table name.
 */
package dev.ralvirex.frames.data.db

import android.content.Context
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import dev.ralvirex.frames.data.models.Wallpaper

/**
 * The app's database: a favorites table and a wallpapers table with the same columns.
 */
object FramesDatabase {
    /**
     * url is the primary key, so INSERT OR REPLACE makes a second wallpaper with the same url
     * overwrite the earlier row.
     */
    private const val COLUMNS = "url TEXT NOT NULL PRIMARY KEY, name TEXT, author TEXT, thumbnail TEXT, collections TEXT"

    /**
     * Guarded by the lock in get; keeping the application lets a call from another application
     * build a fresh helper.
     */
    private var helper: Pair<Context, SupportSQLiteOpenHelper>? = null

    /**
     * The database of the application that [context] belongs to, opened once for it.
     */
    @JvmStatic
    fun get(context: Context): SupportSQLiteDatabase = synchronized(this) {
        val application = context.applicationContext
        // writableDatabase is read after the lock is released and opens the file on first use,
        // running onCreate for a new database.
        helper?.takeIf { it.first === application }?.second ?: FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(application)
                .name("frames.db")
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        db.execSQL("CREATE TABLE favorites ($COLUMNS)")
                        db.execSQL("CREATE TABLE wallpapers ($COLUMNS)")
                    }

                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
                })
                .build()
        ).also { helper = application to it }
    }.writableDatabase

    /**
     * Each item is cast to Wallpaper, so an element of another type throws after the earlier ones
     * are written; an empty list writes nothing.
     */
    internal fun insertWallpapers(connection: SQLiteConnection, table: String, list: List<*>) {
        list.forEach { item ->
            val wallpaper = item as Wallpaper
            val statement = connection.prepare(
                "INSERT OR REPLACE INTO $table (url, name, author, thumbnail, collections) VALUES (?, ?, ?, ?, ?)"
            )
            // finally closes the statement even when a bind or step throws.
            try {
                statement.bindText(1, wallpaper.url)
                statement.bindText(2, wallpaper.name)
                statement.bindText(3, wallpaper.author)
                statement.bindText(4, wallpaper.thumbnail)
                statement.bindText(5, wallpaper.collections)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    internal fun readWallpapers(database: SupportSQLiteDatabase, table: String): List<Wallpaper> =
        database.query("SELECT url, name, author, thumbnail, collections FROM $table").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.map {
                // Indexes follow the SELECT list. A null name, author, thumbnail or collections
                // becomes an empty string, so a null thumbnail does not fall back to url.
                Wallpaper(
                    name = it.getString(1).orEmpty(),
                    url = it.getString(0),
                    author = it.getString(2).orEmpty(),
                    thumbnail = it.getString(3).orEmpty(),
                    collections = it.getString(4).orEmpty()
                )
            }.toList()
        }
}
