package com.solvivan.rocket.applock.free;

import android.widget.Toast;

/**
 * Runnable posted on the overlay handler with a delay; when it runs, it shows the prepared toast.
 */
final class ToastShowTask implements Runnable {

    final PermissionHintOverlay owner;
    final Toast toast;

    ToastShowTask(PermissionHintOverlay owner, Toast toast) {
        super();
        this.owner = owner;
        this.toast = toast;
    }

    public final void run() {
        toast.show();
    }
}
