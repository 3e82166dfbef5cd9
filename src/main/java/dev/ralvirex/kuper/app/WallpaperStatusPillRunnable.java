/*
 * Lets a WallpaperStatusPillController's show or hide step be scheduled as a Runnable, with kind
 * choosing the step and the controller captured at construction.
 */
package dev.ralvirex.kuper.app;

public final class WallpaperStatusPillRunnable implements Runnable {
    public final int kind;
    public final WallpaperStatusPillController controller;

    public WallpaperStatusPillRunnable(WallpaperStatusPillController wallpaperStatusPillController, int kind) {
        this.kind = kind;
        this.controller = wallpaperStatusPillController;
    }

    @Override
    public final void run() {
        // Only kind 0 shows the pill; every other kind hides it.
        switch (kind) {
            case 0:
                WallpaperStatusPillController.showPill(this.controller);
                return;
            default:
                WallpaperStatusPillController.hidePill(this.controller);
                return;
        }
    }
}
