/*
 * Shows a full-screen prompt asking for either accessibility or usage access, chosen by
 * INTENT_EXTRA_PERMISSION_TYPE; the placement name tags each analytics event. On creation it
 * increments a promotion count and stamps the time in prefs. On tap it registers a listener with
 * the matching monitor registry, suspends locking on com.android.settings, opens the settings
 * guide and a hint overlay, then finishes. When access is granted, the listener unregisters
 * itself, cancels the pending timeout on the shared handler, restores locking and dismisses the
 * guide. Otherwise a 120000 ms delayed runnable restores locking and unregisters the listener.
 */
package com.bridazo.test.permission.recommendrule;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import com.solvivan.rocket.applock.free.AccessibilityEventMonitor;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.PermissionHintOverlay;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.ToastUtils;
import com.solvivan.rocket.applock.free.UsageAccessMonitor;
import com.solvivan.rocket.applock.free.VendorPermissionHelper;
import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.permission.UsageAccessProcessActivity;
import com.bridazo.test.view.FlashButton;

public class PermissionForAppLaunchFullActivity extends HSAppCompatActivity {
    /**
     * Started flashing in onCreate; onDestroy stops it and clears this reference.
     */
    private FlashButton actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.j1);
        getWindow().setBackgroundDrawable(null);
        // Both switches act only on "TYPE_ACCESSIBILITY" or "TYPE_USAGE_ACCESS"; any other value
        // does nothing.
        String permissionType = getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_TYPE");
        // Prefixed to analytics labels; for example "UninstallAlert" gives
        // "UninstallAlert_Accessibility". It also selects the hint text on the accessibility path.
        String placementName = getIntent().getStringExtra("INTENT_EXTRA_PLACEMENT_NAME");

        ((ImageView) findViewById(R.id.ii)).setOnClickListener(v -> finish());
        actionButton = (FlashButton) findViewById(R.id.jp);
        // The flash repeats 10 times; it ends early when onDestroy clears the flashing flag.
        actionButton.setRepeatCount(10);
        actionButton.startFlash();
        actionButton.setOnClickListener(v -> {
            switch (permissionType) {
                case "TYPE_ACCESSIBILITY":
                    // If accessibility is already enabled, only the Content_Clicked event is
                    // logged and the activity stays open.
                    if (!VendorPermissionHelper.isAccessibilityServiceEnabled()) {
                        AccessibilityEventMonitor.AccessibilityListener listener = new AccessibilityEventMonitor.AccessibilityListener() {
                            @Override
                            public void onEvent(AccessibilityEvent event) {

                            }

                            @Override
                            public void onEnabled() {
                                // Unregistering first stops repeat handling of later enable
                                // events. removeCallbacksAndMessages(null) cancels the two-minute
                                // timeout, since that timeout is all this handler is given.
                                AccessibilityEventMonitor.AccessibilityRegistry.getInstance().unregister(this);
                                handler.removeCallbacksAndMessages(null);
                                // Pairs with startIgnoreLockOnApp below and ends the suspension
                                // before the timeout would.
                                AppLockProvider.stopIgnoreLockOnApp("com.android.settings");
                                SettingLaunchpad.xv();
                                PermissionHintOverlay.getInstance().dismissHint();
                                // Runs after the activity has finished; the activity is used only
                                // to look up the string.
                                ToastUtils.showToast(PermissionForAppLaunchFullActivity.this.getString(R.string.h8));
                                AnalyticsTracker.logEventWithPairs("Toast_Content_GrantSuccessfully", new String[] {"Placement_Content", placementName + "_Accessibility"});
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {

                            }
                        };

                        // The listener is registered before settings opens, so a grant made right
                        // away is still seen.
                        AccessibilityEventMonitor.AccessibilityRegistry.getInstance().register(listener);
                        // Locking on com.android.settings stays suspended until onEnabled or the
                        // timeout calls stopIgnoreLockOnApp.
                        AppLockProvider.startIgnoreLockOnApp("com.android.settings");
                        SettingLaunchpad.er();
                        // The hint text depends on the placement; id 1003 is used here and 1001 on
                        // the usage access path.
                        if(TextUtils.equals(placementName, "UninstallAlert")) {
                            PermissionHintOverlay.getInstance().showHint(PermissionForAppLaunchFullActivity.this, getString(R.string.ei), 1003);
                        } else {
                            PermissionHintOverlay.getInstance().showHint(PermissionForAppLaunchFullActivity.this, getString(R.string.dj), 1003);
                        }
                        // Give up waiting for the permission after two minutes
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLockProvider.stopIgnoreLockOnApp("com.android.settings");
                                if(listener != null) {
                                    AccessibilityEventMonitor.AccessibilityRegistry.getInstance().unregister(listener);
                                }
                            }
                        }, 120000);

                        // Read-then-write increment on every tap that reaches this path; for
                        // example 2 becomes 3.
                        final PrefsStore mPref = PrefsStore.get(PermissionForAppLaunchFullActivity.this, "optimizer_accessibility_content");
                        final int oldCount = mPref.getInt("ACCESSIBILITY_CLICKED_COUNT", 0);
                        mPref.putInt("ACCESSIBILITY_CLICKED_COUNT", oldCount + 1);

                        // The listener and the timeout outlive the activity; they are held by the
                        // registry and the handler.
                        PermissionForAppLaunchFullActivity.this.finish();
                    }
                    // Logged on every tap, including when accessibility was already enabled.
                    AnalyticsTracker.logEventWithPairs("Content_Clicked", new String[]{"Placement_Content", placementName + "_Accessibility"});
                    break;
                case "TYPE_USAGE_ACCESS":
                    // Unlike accessibility, there is no already-granted check: every tap registers
                    // and opens the guide. Calls with enable=false are ignored, and the listener
                    // stays registered until true arrives or the timeout fires.
                    UsageAccessMonitor.UsageAccessListener listener = new UsageAccessMonitor.UsageAccessListener() {
                        @Override
                        public void onAccessChanged(boolean enable) {
                            if (enable) {
                                // Unregister and cancel the timeout first, then undo the lock
                                // suspension, the guide and the hint set up below.
                                UsageAccessMonitor.UsageAccessRegistry.getInstance().unregister(this);

                                handler.removeCallbacksAndMessages(null);

                                AppLockProvider.stopIgnoreLockOnApp("com.android.settings");
                                UsageAccessProcessActivity.closeSettingsGuide();
                                PermissionHintOverlay.getInstance().dismissHint();
                                ToastUtils.showToast(PermissionForAppLaunchFullActivity.this.getString(R.string.h8));
                                AnalyticsTracker.logEventWithPairs("Toast_Content_GrantSuccessfully", new String[] {"Placement_Content", placementName + "_UsageAccess"});
                            }
                        }
                    };

                    // Registered before the guide opens, for the same reason as on the
                    // accessibility path.
                    UsageAccessMonitor.UsageAccessRegistry.getInstance().register(listener);
                    AppLockProvider.startIgnoreLockOnApp("com.android.settings");
                    UsageAccessProcessActivity.openSettingsGuide();
                    PermissionHintOverlay.getInstance().showHint(PermissionForAppLaunchFullActivity.this, getString(R.string.dj), 1001);
                    // After 120000 ms with no grant, locking on settings resumes and the listener
                    // is dropped.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLockProvider.stopIgnoreLockOnApp("com.android.settings");
                            if(listener != null) {
                                UsageAccessMonitor.UsageAccessRegistry.getInstance().unregister(listener);
                            }
                        }
                    }, 120000);

                    // Separate prefs file from the accessibility counts; incremented by one per
                    // tap.
                    final PrefsStore mPref = PrefsStore.get(PermissionForAppLaunchFullActivity.this, "optimizer_usage_access_content");
                    final int oldCount = mPref.getInt("USAGE_ACCESS_CLICKED_COUNT", 0);
                    mPref.putInt("USAGE_ACCESS_CLICKED_COUNT", oldCount + 1);

                    // finish() does not return early, so the Content_Clicked event below is still
                    // logged.
                    PermissionForAppLaunchFullActivity.this.finish();
                    AnalyticsTracker.logEventWithPairs("Content_Clicked", new String[]{"Placement_Content", placementName + "_UsageAccess"});
                    break;
            }

        });


        // Runs on every onCreate, including recreation. It bumps the promotion count (for example
        // 0 becomes 1) and stores the epoch-millisecond time of this showing.
        switch (permissionType) {
            case "TYPE_ACCESSIBILITY":
                final PrefsStore mPref = PrefsStore.get(this, "optimizer_accessibility_content");
                final int oldCount = mPref.getInt("ACCESSIBILITY_HAS_PROMOTED_COUNT", 0);
                mPref.putInt("ACCESSIBILITY_HAS_PROMOTED_COUNT", oldCount + 1);
                mPref.putLong("ACCESSIBILITY_LAST_PROMOTED_TIME", System.currentTimeMillis());
                AnalyticsTracker.logEventWithPairs("Content_Viewed", new String[]{"Placement_Content", placementName + "_Accessibility"});
                break;
            case "TYPE_USAGE_ACCESS":
                final PrefsStore usageakPref = PrefsStore.get(this, "optimizer_usage_access_content");
                final int oldUsageCount = usageakPref.getInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", 0);
                usageakPref.putInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", oldUsageCount + 1);
                usageakPref.putLong("USAGE_ACCESS_LAST_PROMOTED_TIME", System.currentTimeMillis());
                AnalyticsTracker.logEventWithPairs("Content_Viewed", new String[]{"Placement_Content", placementName + "_UsageAccess"});
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the flag the button checks to keep flashing, then drops the reference.
        actionButton.flashing = false;
        actionButton = null;

    }

    /**
     * Created at field initialization on the UI thread, so it posts to the main looper. Both
     * permission paths share it, so removeCallbacksAndMessages(null) clears any pending timeout.
     */
    Handler handler = new Handler();

    /**
     * Declared final, so subclasses cannot replace this status bar tint with color lx.
     */
    @Override
    protected final void applyToolbarColor() {
        StatusBarTinter.tint(this, getResources().getColor(R.color.lx));
    }
}
