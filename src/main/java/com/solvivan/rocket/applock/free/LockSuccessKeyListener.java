/*
 * Back-key counterpart of LockSuccessClickListener: on key release it sets the same dismissed flag
 * and calls onConfirm, but it does not finish the activity. Returning false leaves closing the
 * dialog to its default back handling.
 */
package com.solvivan.rocket.applock.free;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LockSuccessKeyListener implements DialogInterface.OnKeyListener {
    final AppLockGuideDialogs guide;

    LockSuccessKeyListener(AppLockGuideDialogs guide) {
        this.guide = guide;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                this.guide.prefs.putBoolean("PREF_KEY_IS_LOCK_SUCCESSFULLY_DIALOG_DISMISSED", true);
                if (this.guide.listener != null) {
                    this.guide.listener.onConfirm();
                }
            }
        }
        return false;
    }
}
