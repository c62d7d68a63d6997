// Stand-in: a small working replacement of the maker's device library's settings launcher
// (com.tormerio.device.clean.accessibility.task), which no registry serves. er() opens the system
// accessibility settings; xv(), once the app's accessibility service is on, steps back out of them.
package com.tormerio.device.clean.accessibility.task;

import android.accessibilityservice.AccessibilityService;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityNodeInfo;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.devicemonitor.accessibility.HSAccessibilityService;

public final class SettingLaunchpad {
    private static final int MAX_BACK_STEPS = 4;

    private SettingLaunchpad() {
    }

    public static void er() {
        Context context = HSApplication.xv();
        try {
            context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }

    /** Presses Back through the accessibility service while the settings app is in front. */
    public static void xv() {
        backOutOfSettings(MAX_BACK_STEPS);
    }

    private static void backOutOfSettings(final int stepsLeft) {
        HSAccessibilityService service = HSAccessibilityService.getInstance();
        if (service == null || stepsLeft == 0) {
            return;
        }
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        if (root == null || !"com.android.settings".equals(String.valueOf(root.getPackageName()))) {
            return;
        }
        service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                backOutOfSettings(stepsLeft - 1);
            }
        }, 400);
    }
}
