package dev.ralvirex.kuper.app;

import dev.ralvirex.frames.ui.FramesApplication;

public final class MyApplication extends FramesApplication {
    public MyApplication() {
        // Both object arguments are null; only the middle value, 1, is given.
        super(null, 1, null);
    }
}
