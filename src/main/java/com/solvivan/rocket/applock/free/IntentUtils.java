/*
 * Checks whether any activity can handle an intent; a null intent gives false.
 */
package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.tormerio.app.framework.HSApplication;

import java.util.List;

public final class IntentUtils {
    public static boolean isIntentResolvable(Intent intent) {
        if (intent == null) {
            return false;
        }

        PackageManager manager = HSApplication.xv().getPackageManager();
        // MATCH_DEFAULT_ONLY limits results to activities declaring CATEGORY_DEFAULT, as
        // startActivity does for implicit intents.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return infos.size() > 0;
    }
}
