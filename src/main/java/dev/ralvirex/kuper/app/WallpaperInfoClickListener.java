package dev.ralvirex.kuper.app;

public final class WallpaperInfoClickListener implements android.view.View.OnClickListener {
    public final WallpaperInfoBottomSheet sheet;
    public final com.google.android.material.button.MaterialButton button;

    public WallpaperInfoClickListener(WallpaperInfoBottomSheet wallpaperInfoBottomSheet, com.google.android.material.button.MaterialButton materialButton) {
        this.sheet = wallpaperInfoBottomSheet;
        this.button = materialButton;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Forwards the button captured at construction together with the view that was clicked;
        // both go to the sheet's handler.
        WallpaperInfoBottomSheet.onFavoriteButtonClick(this.sheet, this.button, view);
    }
}
