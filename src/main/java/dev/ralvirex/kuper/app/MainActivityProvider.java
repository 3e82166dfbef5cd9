/*
 * Supplies one of MainActivity's two fragment values through a no-argument Kotlin function, chosen
 * by kind.
 */
package dev.ralvirex.kuper.app;

import kotlin.jvm.functions.Function0;

public final class MainActivityProvider implements Function0<Object> {
    public final int kind;
    public final MainActivity activity;

    public MainActivityProvider(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns the components fragment; every other kind returns the wallpapers
        // fragment.
        switch (kind) {
            case 0:
                return MainActivity.lazyComponentsFragment(activity);
            default:
                return MainActivity.lazyWallpapersFragment(activity);
        }
    }
}
