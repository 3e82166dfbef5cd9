/*
 * Groups wallpapers into named collections; a wallpaper that lists several names appears in each
 * of them.
 */
package dev.ralvirex.frames.data.models

data class Collection(val name: String, val wallpapers: List<Wallpaper>) {
    val preview: String?
        get() = wallpapers.firstOrNull()?.thumbnail

    /**
     * Example for groupOf: A with "nature, city" and B with "city" give nature [A] and city [A,
     * B].
     */
    companion object {
        /**
         * One collection per name that the wallpapers give, in the order the names first appear.
         */
        @JvmStatic
        fun groupOf(wallpapers: List<Wallpaper>): List<Collection> =
            wallpapers.flatMap { wallpaper -> wallpaper.collectionNames.map { it to wallpaper } }
                .groupBy({ it.first }, { it.second })
                .map { (name, items) -> Collection(name, items) }
    }
}
