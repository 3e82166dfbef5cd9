/*
 * Holds a wrapped action and passes it, with the activity, to one of two MainActivity helpers
 * chosen by kind.
 */
package dev.ralvirex.kuper.app;

import kotlin.jvm.functions.Function0;

public final class MainActivityWrapperAction implements Function0<Object> {
    public final Function0<Object> action;
    public final int kind;
    public final MainActivity activity;

    public MainActivityWrapperAction(MainActivity mainActivity, Function0<Object> wrapped, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.action = wrapped;
    }

    @Override
    public final Object invoke() {
        // The wrapped action is not invoked here. It goes to runAfterPermission for kind 0 or to
        // runAfterRequiredApps for any other kind, and their result is returned.
        switch (kind) {
            case 0:
                return MainActivity.runAfterPermission(activity, action);
            default:
                return MainActivity.runAfterRequiredApps(activity, action);
        }
    }
}
