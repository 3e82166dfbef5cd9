package dev.ralvirex.kuper.app;

import functions.Action;

public final class MainActivityProvider implements Action {
    public final int kind;
    public final MainActivity activity;

    public MainActivityProvider(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Kind 0 builds the components fragment; any other kind value builds the wallpapers
        // fragment.
        switch (kind) {
            case 0:
                return MainActivity.lazyComponentsFragment(activity);
            default:
                return MainActivity.lazyWallpapersFragment(activity);
        }
    }
}
