/*
 * Stores an ordered label-to-package map of locked apps as one preference string of
 * "label:package;" entries, which loadLockedApps reads back in the order saveLockedApps wrote
 * them.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class AppLockStorage {
    /**
     * Returns an empty map when nothing is stored.
     */
    public static LinkedHashMap<String, String> loadLockedApps() {
        LinkedHashMap<String, String> recentLockedApps = new LinkedHashMap<>();

        PrefsStore prefs = PrefsStore.getPrefs(HSApplication.xv(), "optimizer_app_lock_display");
        String jsonRecentLocked = prefs.getString("PREF_KEY_FRONT_LOCKED_APP_LIST_JSON", "");
        if (!TextUtils.isEmpty(jsonRecentLocked)) {
            // Example: "Notes:pkg.notes;Mail:pkg.mail;" yields {Notes=pkg.notes, Mail=pkg.mail} in
            // that order. An entry without a colon is skipped, and parts after a second colon are
            // ignored. A repeated label keeps its first position but takes the later package.
            String[] packageNamesArray = jsonRecentLocked.split(";");
            for (String pkg : packageNamesArray) {
                if (!TextUtils.isEmpty(pkg)) {
                    String[] nameAndPackage = pkg.split(":");
                    if (nameAndPackage.length >= 2) {
                        String lable = nameAndPackage[0];
                        String packageName = nameAndPackage[1];
                        recentLockedApps.put(lable, packageName);
                    }
                }
            }

        }
        return recentLockedApps;
    }

    public static void saveLockedApps(LinkedHashMap<String, String> recentLockedApps) {
        // An empty map writes nothing, so the list stored before stays as it was.
        if (!recentLockedApps.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            Set<Map.Entry<String, String>> entries = recentLockedApps.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                // Labels and packages must not contain ':' or ';', or they split differently when
                // read back.
                stringBuilder.append(next.getKey()).append(":").append(next.getValue()).append(";");
            }
            PrefsStore prefs = PrefsStore.getPrefs(HSApplication.xv(), "optimizer_app_lock_display");
            prefs.putString("PREF_KEY_FRONT_LOCKED_APP_LIST_JSON", stringBuilder.toString());
        }
    }
}
