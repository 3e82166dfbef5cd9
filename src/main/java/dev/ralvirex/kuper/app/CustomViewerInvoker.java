/*
 * Exposes three CustomViewerActivity factory helpers as one no-argument Kotlin function, with kind
 * choosing which helper runs on the activity.
 */
package dev.ralvirex.kuper.app;

import kotlin.jvm.functions.Function0;

public final class CustomViewerInvoker implements Function0<Object> {
    public final int kind;
    public final CustomViewerActivity activity;

    public CustomViewerInvoker(CustomViewerActivity customViewerActivity, int kind) {
        this.kind = kind;
        this.activity = customViewerActivity;
    }

    @Override
    public final Object invoke() {
        // Kind 0 gives the info sheet and 1 gives the set-wallpaper sheet; any other value, such
        // as 2, gives the status pill controller.
        switch (kind) {
            case 0:
                return CustomViewerActivity.lazyInfoSheet(activity);
            case 1:
                return CustomViewerActivity.lazySetWallpaperSheet(activity);
            default:
                return CustomViewerActivity.lazyStatusPillController(activity);
        }
    }
}
