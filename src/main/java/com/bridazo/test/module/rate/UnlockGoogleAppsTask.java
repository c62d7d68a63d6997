/*
 * Runs stopIgnoreLockOnApp from AppLockProvider for two Google package names, one after the other.
 */
package com.bridazo.test.module.rate;

import com.bridazo.test.module.appprotect.AppLockProvider;

final class UnlockGoogleAppsTask implements Runnable {

    final FeedbackActivity feedbackActivity;

    UnlockGoogleAppsTask(FeedbackActivity activity) {
        feedbackActivity = activity;
    }


    @Override
    public final void run() {
        AppLockProvider.stopIgnoreLockOnApp(
                "com.google.android.gms");
        AppLockProvider.stopIgnoreLockOnApp(
                "com.google.android.gm");
    }

}
