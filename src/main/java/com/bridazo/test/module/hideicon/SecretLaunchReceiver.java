/*
 * Opens the app when a secret code is dialed. Two broadcasts trigger it: the Telephony SECRET_CODE
 * broadcast, or an outgoing call to exactly #1234. Both call launchEntry, which opens the main
 * screen if a password is set and the setup guide if not.
 */
package com.bridazo.test.module.hideicon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solvivan.rocket.applock.free.GuideIntentFactory;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;

/**
 * Receiver for launching the app from a secret dial code.
 */
public class SecretLaunchReceiver extends BroadcastReceiver {

    /**
     * Launch the app entry for user.
     */
    private static void launchEntry(Context context) {
        if (AppLockProvider.isPasswordAlreadySet()) {
            context.startActivity(new Intent(context, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP with
            // SINGLE_TOP reuses an instance already running instead of stacking a copy.
            context.startActivity(GuideIntentFactory.createGuideIntent(context).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is ignored.
        if (intent != null) {
            String mAction = intent.getAction();
            if (!TextUtils.isEmpty(mAction)) {
                if (TextUtils.equals(mAction, Intent.ACTION_NEW_OUTGOING_CALL)) {
                    String dialNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                    // Only the exact string #1234 matches; a missing number is null and does not
                    // equal it.
                    if (TextUtils.equals(dialNumber, "#1234")) {
                        launchEntry(context);
                        // cancel the outgoing call so the dialer does not place it
                        setResultData(null);
                    }
                } else if (TextUtils.equals(mAction, "android.provider.Telephony.SECRET_CODE")) {
                    // The code that was dialed is not checked here; any secret-code broadcast this
                    // receiver gets launches the app.
                    launchEntry(context);
                }
            }
        }
    }
}
