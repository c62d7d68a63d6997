/*
 * Click handler for a usage-access prompt dialog: it dismisses the dialog, opens usage-access
 * settings through the guide, and then runs the optional callback. Because of this order, the
 * callback runs after the settings launch and the hint have been requested. A null callback is
 * skipped.
 */
package com.solvivan.rocket.applock.free;

import android.app.Dialog;
import android.view.View;

import com.bridazo.test.HSAppCompatActivity;

public final class UsageAccessDialogClickListener implements View.OnClickListener {

    final UsageAccessPermissionGuide guide;
    final Dialog dialog;
    final HSAppCompatActivity activity;
    final Runnable callback;

    public UsageAccessDialogClickListener(UsageAccessPermissionGuide guide, Dialog dialog, HSAppCompatActivity activity, Runnable callback) {
        super();
        this.guide = guide;
        this.dialog = dialog;
        this.activity = activity;
        this.callback = callback;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        guide.openUsageAccessSettings(activity);
        if (callback != null) {
            callback.run();
        }
    }
}
