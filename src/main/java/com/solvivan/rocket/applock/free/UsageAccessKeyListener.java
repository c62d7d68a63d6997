package com.solvivan.rocket.applock.free;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bridazo.test.HSAppCompatActivity;

/**
 * Key listener for the usage-access dialog that finishes the host activity when Back is pressed.
 */
public final class UsageAccessKeyListener implements DialogInterface.OnKeyListener {

    final UsageAccessPermissionGuide guide;
    final HSAppCompatActivity activity;

    public UsageAccessKeyListener(UsageAccessPermissionGuide guide, HSAppCompatActivity activity) {
        super();
        this.guide = guide;
        this.activity = activity;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
        // Returning false leaves the key event unconsumed, so the dialog still gets its default
        // Back handling after the activity is finished.
        return false;
    }
}
