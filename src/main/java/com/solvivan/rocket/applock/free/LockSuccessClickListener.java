/*
 * Close-button handler for the lock-success alert. It saves the dismissed flag first so
 * onLockEnabled stops showing the alert, then closes the dialog and calls onConfirm if a listener
 * is set.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;
import android.view.View;

final class LockSuccessClickListener implements View.OnClickListener {
    final AppLockGuideDialogs guide;

    LockSuccessClickListener(AppLockGuideDialogs guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        this.guide.prefs.putBoolean("PREF_KEY_IS_LOCK_SUCCESSFULLY_DIALOG_DISMISSED", true);
        this.guide.activity.dismissDialog();
        if (this.guide.listener != null) {
            this.guide.listener.onConfirm();
        }
        // TextUtils.equals returns false for a missing (null) extra, so the activity finishes only
        // for the ENTRANCE_VALUE_SECURITY_ISSUE_LIST entrance.
        if (this.guide.activity.getIntent() != null
                && TextUtils.equals(this.guide.activity.getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE"),
                "ENTRANCE_VALUE_SECURITY_ISSUE_LIST")) {
            this.guide.activity.finish();
        }
    }
}
