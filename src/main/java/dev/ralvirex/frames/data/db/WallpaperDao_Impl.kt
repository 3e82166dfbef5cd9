package dev.ralvirex.frames.data.db

class WallpaperDao_Impl {
    companion object {
        /**
         * Inserts the list's wallpapers into the wallpapers table through the connection.
         */
        @JvmStatic
        fun runWallpapersListStatement(dao: WallpaperDao_Impl, list: List<*>, connection: y1.a_2) =
            FramesDatabase.insertWallpapers(connection, "wallpapers", list)
    }
}
