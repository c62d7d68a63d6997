/*
 * Notifies the guide's listener through onDismiss when the back key is released. Down events are
 * ignored, so one press notifies once, and returning false keeps the dialog's default back
 * handling.
 */
package com.solvivan.rocket.applock.free;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DismissKeyListener implements DialogInterface.OnKeyListener {
    final AppLockGuideDialogs guide;

    public DismissKeyListener(AppLockGuideDialogs guide) {
        this.guide = guide;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && this.guide.listener != null) {
            this.guide.listener.onDismiss();
        }
        return false;
    }
}
