/*
 * Click handler that dismisses the current dialog and opens overlay settings through
 * OverlayPermissionGuide, passing a Runnable to run afterwards. That Runnable finishes the lock
 * screen and calls stopIgnoreLockOnApp for the settings package. It then brings MainActivity
 * forward with clear-top and single-top, adds the system UI package to the locked apps, and shows
 * a result dialog that closes when its aca view is clicked. Finally it logs the grant-success
 * events.
 */
package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;

public final class FloatGrantClickListener implements View.OnClickListener {
    final AppLockGuideDialogs guide;

    public FloatGrantClickListener(AppLockGuideDialogs guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the settings screen opens, so it does not stay behind
        // after the click.
        this.guide.activity.dismissDialog();
        Runnable grantRunnable = new Runnable() {
            @Override
            public final void run() {
                FloatGrantClickListener.this.guide.activity.finishLockScreen();
                AppLockProvider.stopIgnoreLockOnApp("com.android.settings");
                FloatGrantClickListener.this.guide.activity.startActivity(new Intent(FloatGrantClickListener.this.guide.activity, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                // The system UI package is added to the locked apps only inside the callback, not
                // when the button is clicked.
                AppLockProvider.addLockedApp("com.android.systemui");
                View innerView = View.inflate(FloatGrantClickListener.this.guide.activity, R.layout.ey, null);
                BaseDialog innerDialog = new BaseDialog.DialogCompatBuilder(FloatGrantClickListener.this.guide.activity).setView(innerView).create();
                ((TextView) innerView.findViewById(R.id.acc)).setText(FloatGrantClickListener.this.guide.activity.getString(R.string.a4p, FloatGrantClickListener.this.guide.activity.getString(R.string.a3y)));
                innerView.findViewById(R.id.aca).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        FloatGrantClickListener.this.guide.activity.dismissDialog();
                    }
                });
                FloatGrantClickListener.this.guide.activity.showDialog(innerDialog);
                AnalyticsTracker.logEvent("Recent_Float_Grant_Success");
                AnalyticsTracker.logFirebaseEventWithParams("Mainpage", "Recent_Float_Grant_Success", "");
            }
        };
        OverlayPermissionGuide.getInstance().openOverlaySettings(this.guide.activity, grantRunnable);
    }
}
