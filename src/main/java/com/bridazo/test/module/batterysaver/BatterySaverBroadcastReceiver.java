/*
 * Keeps the clean-in-session flags of CleanSessionState in step with the app session start and end
 * broadcasts. At session end, a session marked as having a real clean stores its end time in the
 * "rocket_clean_battery_saver" preferences and clears that mark; at the next session start, the
 * time since getRealCleanSessionEndTime() decides whether the clean is still valid.
 */
package com.bridazo.test.module.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvivan.rocket.applock.free.CleanSessionState;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.tormerio.app.framework.HSApplication;

public class BatterySaverBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("hs.app.session.SESSION_START")) {
            long curTime = System.currentTimeMillis();
            // A clean counts for the new session if the previous one ended less than two minutes ago.
            if (curTime - CleanSessionState.Holder.getInstance().getRealCleanSessionEndTime() < 120000L) {
                // Example: an end 90,000 ms ago sets true; one 150,000 ms ago sets false.
                CleanSessionState.Holder.getInstance().setCleanValidInSession(true);
            } else {
                CleanSessionState.Holder.getInstance().setCleanValidInSession(false);
            }
        } else if (intent.getAction().equals("hs.app.session.SESSION_END")) {
            // Sessions without a real clean leave the stored end time untouched.
            if (CleanSessionState.Holder.getInstance().isRealCleanInSession()) {
                CleanSessionState.Holder.getInstance();
                long curTime = System.currentTimeMillis();
                PrefsStore.getPrefs(HSApplication.xv(), "rocket_clean_battery_saver").putLong("PREF_KEY_REAL_CLEAN_SESSION_END_TIME", curTime);
                CleanSessionState.Holder.getInstance().setRealCleanInSession(false);
            }
        }
    }
}
