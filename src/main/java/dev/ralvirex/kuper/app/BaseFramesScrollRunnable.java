/*
 * Captures a fragment and a scroll anchor so MainActivity.restoreScrollPosition can be run later
 * through the Runnable interface.
 */
package dev.ralvirex.kuper.app;

import dev.ralvirex.frames.ui.fragments.base.BaseFramesFragment;

public final class BaseFramesScrollRunnable implements Runnable {
    public final MainActivity.ScrollAnchor anchor;
    public final BaseFramesFragment fragment;

    public BaseFramesScrollRunnable(BaseFramesFragment baseFramesFragment, MainActivity.ScrollAnchor scrollAnchor) {
        this.fragment = baseFramesFragment;
        this.anchor = scrollAnchor;
    }

    @Override
    public final void run() {
        // Whenever run is called, it passes the same fragment and anchor objects that were given
        // to the constructor.
        MainActivity.restoreScrollPosition(this.fragment, this.anchor);
    }
}
