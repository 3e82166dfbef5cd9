/*
 * Routes clicks to one of SetWallpaperBottomSheet's four static click handlers, so one listener
 * class covers all of them, with kind telling them apart.
 */
package dev.ralvirex.kuper.app;

public final class SetWallpaperClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final SetWallpaperBottomSheet sheet;

    public SetWallpaperClickListener(SetWallpaperBottomSheet setWallpaperBottomSheet, int kind) {
        this.kind = kind;
        this.sheet = setWallpaperBottomSheet;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Kinds 0, 1 and 2 pick the home, lock and both-screens handlers. Any other value, such as
        // 3, falls through to cancel, so an unexpected kind cancels rather than throws.
        switch (kind) {
            case 0:
                SetWallpaperBottomSheet.onHomeOptionClick(sheet, view);
                return;
            case 1:
                SetWallpaperBottomSheet.onLockOptionClick(sheet, view);
                return;
            case 2:
                SetWallpaperBottomSheet.onBothOptionClick(sheet, view);
                return;
            default:
                SetWallpaperBottomSheet.onCancelClick(sheet, view);
                return;
        }
    }
}
