/*
 * checkValid picks a candidate package and reports through the callback whether one exists; reset
 * then shows the lock alert for it and records it. The choice lives in a field between the two
 * calls, so reset does nothing unless a successful checkValid came first. The offered packages and
 * the last display time persist in a prefs file.
 */
package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.text.TextUtils;

import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.recommendrule.external.ExternalAppLockAlertActivity;
import com.tormerio.app.framework.HSApplication;

import java.util.Arrays;
import java.util.List;

/**
 * The user-present content "SpecificApps": once app lock is set up, it offers to lock an
 * installed app that the config recommends and that is not locked yet, each app once, at most
 * once per interval (24 hours unless remote config says otherwise).
 */
public final class AppLockTask implements ScanRequestCallbacks {
    private static final String PREF_FILE_NAME = "optimizer_file_external_app_lock";
    private String packageName;

    @Override
    public String getContentId() {
        return "SpecificApps";
    }

    @Override
    public void checkValid(ScanRequestCallback scanRequestCallback) {
        packageName = null;
        // Stops early when external content is off (state -1), no app lock password is set, or the
        // remote switch, off by default, is not on.
        if (AppLockTracker.getState() == -1
                || !AppLockProvider.isPasswordAlreadySet()
                || !RemoteConfig.getBoolean(false, "Application", "ContentRecommendRule", "ExternalContent", "AppLock", "Enable")) {
            scanRequestCallback.onResult(false);
            return;
        }
        PrefsStore prefs = PrefsStore.getInstance(HSApplication.getContext(), PREF_FILE_NAME);
        // Hours become milliseconds: the default 24 gives 24 * 3,600,000 = 86,400,000 ms, and a
        // missing last display time of 0 lets the first check pass.
        long interval = RemoteConfig.getInt(24, "Application", "ContentRecommendRule", "ExternalContent", "AppLock", "TimeIntervalInHour") * 60L * 60 * 1000;
        if (System.currentTimeMillis() - prefs.getLong("PREF_KEY_LAST_DISPLAY_TIME", 0L) < interval) {
            scanRequestCallback.onResult(false);
            return;
        }
        // The stored list ends with a comma, which split drops: "a,b," gives [a, b].
        List<String> recommended = Arrays.asList(prefs.getString("PREF_KEY_RECOMMENDED_PACKAGES", "").split(","));
        for (String candidate : InstalledPackageTracker.getInstance().getKnownInstalledPackages()) {
            // Takes the first installed package that was never offered and is not locked yet.
            if (!recommended.contains(candidate) && !AppLockProvider.isAppLocked(candidate)) {
                packageName = candidate;
                break;
            }
        }
        scanRequestCallback.onResult(packageName != null);
    }

    @Override
    public void reset() {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PrefsStore prefs = PrefsStore.getInstance(HSApplication.getContext(), PREF_FILE_NAME);
        // Both prefs are written before the alert starts.
        prefs.putLong("PREF_KEY_LAST_DISPLAY_TIME", System.currentTimeMillis());
        // For example, "" with com.a gives "com.a,", and then com.b gives "com.a,com.b,".
        prefs.putString("PREF_KEY_RECOMMENDED_PACKAGES", prefs.getString("PREF_KEY_RECOMMENDED_PACKAGES", "") + packageName + ",");
        Intent intent = new Intent(HSApplication.getContext(), ExternalAppLockAlertActivity.class);
        // Required because the start comes from the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_EXTRA_APP_LABEL", AppInfoProvider.Holder.getInstance().getAliasOrAppName(packageName));
        intent.putExtra("INTENT_EXTRA_APP_PACKAGE_NAME", packageName);
        intent.putExtra("INTENT_EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
        HSApplication.getContext().startActivity(intent);
        AnalyticsTracker.logEventWithPairs("External_Content_Viewed", "Placement_Content", "UserPresentDelayed_" + getContentId());
        // Cleared so a second reset without a new checkValid shows nothing.
        packageName = null;
    }
}
