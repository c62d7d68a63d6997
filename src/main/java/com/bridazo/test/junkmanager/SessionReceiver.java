/*
 * Tracks junk-clean state across app sessions from session start and end broadcasts. A clean still
 * marked as running is closed at either event, and its end time is recorded. On a session start
 * with a new id, the clean counts as valid for the session only if it ended within the configured
 * expiry.
 */
package com.bridazo.test.junkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvivan.rocket.applock.free.JunkPrefs;
import com.solvivan.rocket.applock.free.RemoteConfig;

public class SessionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        switch (intent.getAction()) {
            case "hs.app.session.SESSION_START":
                // The -2 fallback applies when the extra is absent. A repeated start for the same
                // id is ignored, so validity is not recomputed.
                if (JunkPrefs.getSessionId() != intent.getIntExtra("hs.app.session.SESSION_ID", -2)) {
                    JunkPrefs.saveSessionId(intent.getIntExtra("hs.app.session.SESSION_ID", -2));

                    // Closing the open clean first saves its end time before the expiry check
                    // reads it. For example, with ExpireTime 30 the limit is 30*60*1000 =
                    // 1,800,000 ms, so a clean that ended 20 minutes ago stays valid. The 60L
                    // keeps that product in long arithmetic.
                    if (JunkPrefs.isRealCleanInSession()) {
                        JunkPrefs.setRealCleanInSession(false);
                        JunkPrefs.saveRealCleanInSessionEndTime();
                    }

                    // Expire time is configured in minutes
                    JunkPrefs.setCleanValidInSession(
                            System.currentTimeMillis() - JunkPrefs.getRealCleanInSessionEndTime() < RemoteConfig.getInt(2, new String[]{"Application", "Modules", "Junk", "ExpireTime"}) * 60L * 1000
                    );
                }
                break;
            // A session end only closes an open clean; validity is left for the next start.
            case "hs.app.session.SESSION_END":
                if (JunkPrefs.isRealCleanInSession()) {
                    JunkPrefs.setRealCleanInSession(false);
                    JunkPrefs.saveRealCleanInSessionEndTime();
                }
                break;
        }
    }
}
