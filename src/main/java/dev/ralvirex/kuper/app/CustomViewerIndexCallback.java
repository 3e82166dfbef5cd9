/*
 * Binds an activity and a wallpaper so that a later one-argument callback with the chosen option
 * index reaches CustomViewerActivity.onSetWallpaperOptionSelected.
 */
package dev.ralvirex.kuper.app;

import dev.ralvirex.frames.data.models.Wallpaper;

import kotlin.jvm.functions.Function1;

public final class CustomViewerIndexCallback implements Function1<Object, Object> {
    public final CustomViewerActivity activity;
    public final Wallpaper wallpaper;

    public CustomViewerIndexCallback(CustomViewerActivity customViewerActivity, Wallpaper wallpaper) {
        this.activity = customViewerActivity;
        this.wallpaper = wallpaper;
    }

    @Override
    public final Object invoke(Object option) {
        // The argument is unboxed from an Integer, so it must be a non-null Integer.
        return CustomViewerActivity.onSetWallpaperOptionSelected(this.activity, this.wallpaper, ((Integer) option).intValue());
    }
}
