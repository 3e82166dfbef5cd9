package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its methods; SDK 35
 * lacks it, so WallpaperManager can't load in tests without this empty stand-in.
 */
public final class WallpaperDescription {
}
