/*
 * Wraps a StatefulRecyclerView as a no-argument Kotlin function that returns a value from one of
 * the view's two static helpers.
 */
package dev.ralvirex.frames.ui.widgets;

import kotlin.jvm.functions.Function0;

public final class StatefulRecyclerViewAction implements Function0<Object> {
    public final int kind;
    public final StatefulRecyclerView view;

    public StatefulRecyclerViewAction(StatefulRecyclerView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 yields the loading view; every other kind yields the empty view.
        switch (kind) {
            case 0:
                return StatefulRecyclerView.lazyLoadingView(view);
            default:
                return StatefulRecyclerView.lazyEmptyView(view);
        }
    }
}
