/*
 * Application class that adds nothing to FramesApplication beyond a no-argument constructor.
 */
package dev.ralvirex.kuper.app;

import dev.ralvirex.frames.ui.FramesApplication;

public final class MyApplication extends FramesApplication {
    public MyApplication() {
        super();
    }
}
