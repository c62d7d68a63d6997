/*
 * Tracks app sessions for the CPU cleaner: a session counts as already cleaned if the last session
 * with a clean ended less than two minutes before this one started.
 */
package com.bridazo.test.module.cpucooler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CpuBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("hs.app.session.SESSION_START")) {
            // 120000 ms is two minutes; a cleaned session that ended 90 s ago gives true, and one
            // that ended 3 min ago gives false.
            boolean cleanedForSession = System.currentTimeMillis() - CpuContentProvider.getLastCleanedSessionEndTime() < 120000L;
            CpuContentProvider.setCleanResultValidInSession(cleanedForSession);
        } else if (intent.getAction().equals("hs.app.session.SESSION_END")) {
            if (CpuContentProvider.hasCleanedInSession()) {
                CpuContentProvider.setLastCleanedSessionEndTime(System.currentTimeMillis());
            }
            // The flag is reset for every session end, after its value has been used to decide
            // whether to record the end time.
            CpuContentProvider.setHasCleanedInSession(false);
        }
    }
}
