/*
 * Keeps per-session cleaning state in CleanPrefs, driven by app session broadcasts. A start that
 * carries a new session id clears the real-clean flag. It marks cleaning valid only when the last
 * cleaned session ended less than two minutes earlier. An end stores its time only if a real clean
 * happened in that session.
 */
package com.bridazo.test.module.memoryboost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvivan.rocket.applock.free.CleanPrefs;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.tormerio.app.framework.HSApplication;

public class PhoneBoostBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A repeated start for the stored session id changes nothing. A missing id is read as -2.
        if (intent.getAction().equals("hs.app.session.SESSION_START")) {
            if (CleanPrefs.getSessionId() ==
                    intent.getIntExtra("hs.app.session.SESSION_ID", -2)) {
                return;
            }
            CleanPrefs.setSessionId(intent.getIntExtra("hs.app.session.SESSION_ID", -2));
            CleanPrefs.setRealCleanInCurrentSession(false);

            // The window is 120,000 ms. A cleaned session that ended 90 s ago makes cleaning
            // valid; one that ended 3 min ago does not.
            if (System.currentTimeMillis() - CleanPrefs.getLastCleanSessionEndTime() < 60 * 2 * 1000) {
                CleanPrefs.setCleanValidInCurrentSession(true);
            } else {
                CleanPrefs.setCleanValidInCurrentSession(false);
            }
        }
        if (intent.getAction().equals("hs.app.session.SESSION_END")) {
            if (PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost")
                    .getBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", false)) {
                long endTime = System.currentTimeMillis();
                PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost")
                        .putLong("PREF_KEY_LAST_CLEAN_SESSION_END_TIME", endTime);
                CleanPrefs.setRealCleanInCurrentSession(false);
            }
        }
    }
}
