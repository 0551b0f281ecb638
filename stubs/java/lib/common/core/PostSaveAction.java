package lib.common.core;

import android.app.Application;

/**
 * Stand-in for the outside action offered after a photo is saved (stubs/): it is never ready.
 */
public final class PostSaveAction {
    private PostSaveAction() {
    }

    public static boolean isReady(Application application) {
        return false;
    }

    public static void perform() {
    }
}
