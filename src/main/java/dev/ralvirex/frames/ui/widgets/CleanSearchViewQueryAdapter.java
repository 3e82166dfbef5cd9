/*
 * Adapts a one-argument Kotlin function to CleanSearchView's two static query handlers, with kind
 * choosing the handler.
 */
package dev.ralvirex.frames.ui.widgets;

import kotlin.jvm.functions.Function1;

public final class CleanSearchViewQueryAdapter implements Function1<Object, Object> {
    public final int kind;
    public final CleanSearchView searchView;

    public CleanSearchViewQueryAdapter(CleanSearchView view, int kind) {
        this.kind = kind;
        this.searchView = view;
    }

    @Override
    public final Object invoke(Object query) {
        // Kind 0 goes to the change handler, and any other value, such as 1, goes to submit. The
        // argument must be a String or null, or the cast throws.
        switch (kind) {
            case 0:
                return CleanSearchView.handleQueryChange(searchView, (String) query);
            default:
                return CleanSearchView.handleQuerySubmit(searchView, (String) query);
        }
    }
}
