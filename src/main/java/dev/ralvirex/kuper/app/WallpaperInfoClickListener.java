package dev.ralvirex.kuper.app;

public final class WallpaperInfoClickListener implements android.view.View.OnClickListener {
    public final WallpaperInfoBottomSheet sheet;
    public final com.google.android.material.button.MaterialButton chip;

    public WallpaperInfoClickListener(WallpaperInfoBottomSheet wallpaperInfoBottomSheet, com.google.android.material.button.MaterialButton chip) {
        this.sheet = wallpaperInfoBottomSheet;
        this.chip = chip;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Forwards the chip captured at construction together with the view that was clicked;
        // both go to the sheet's handler.
        WallpaperInfoBottomSheet.onPaletteChipClick(this.sheet, this.chip, view);
    }
}
