/*
 * Follows two permission guides from the screen that asks to the point where the waiting feature
 * continues. The first test denies usage access, adds a device auto-start settings screen that can
 * resolve, and opens MainActivity. The guide dialog sends the user to usage access; after the
 * grant it goes on to further screens, and after the overlay grant it returns to MainActivity,
 * where a stop-and-restart cycle starts the app lock. The second test checks the accessibility
 * service declared in the manifest, opens settings from the full-screen prompt, and marks the
 * service enabled in secure settings.
 */
package com.solvivan.rocket.applock.free;

import static com.bridazo.test.AppTestSupport.resetStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.permission.recommendrule.PermissionForAppLaunchFullActivity;
import com.tormerio.devicemonitor.accessibility.HSAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job 35: the permission guides open the system settings screens the code names; once the
 * permission is granted there, the feature that waited for it goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {

    @Test
    public void appLockGuideOpensUsageAccessThenOverlaySettingsAndTheLockStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The lock engine of an earlier test's application does not live on into this one.
        resetStatic(AppLockController.class, "instance");
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_DEFAULT leaves usage access ungranted, so MainActivity shows the guide.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // Installed today, on a MIUI phone whose auto-start switch is off: the guide goes on to the
        // overlay screen.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        // Sets the manufacturer that the comment above describes.
        ShadowBuild.setManufacturer("Xiaomi");
        ComponentName autoStart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        IntentFilter autoStartFilter = new IntentFilter("miui.intent.action.OP_AUTO_START");
        autoStartFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(autoStart);
        // Registering the auto-start activity with its action and default category lets an intent
        // for that action resolve.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(autoStart, autoStartFilter);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = controller.get();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // The lock does not run while usage access is missing.
        assertFalse(AppLockProvider.isAppLockRunning());
        // Clears the activities MainActivity started during setup, so the next read is the one the
        // guide button starts.
        shadowOf(main).clearNextStartedActivities();
        guide.findViewById(R.id.mi).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // After the grant and two seconds on the main looper, the guide has moved on by itself.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        List<String> opened = started(main);
        // The list is printed in the failure message so the screens that did open can be seen.
        assertTrue(opened.toString(), opened.contains("miui.intent.action.APP_PERM_EDITOR"));
        assertTrue(opened.toString(), opened.contains(MainActivity.class.getName()));

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // get(0) is the first activity started after the overlay grant.
        assertEquals(MainActivity.class.getName(), started(main).get(0));
        // Going through pause, stop, restart and resume acts as the user returning to MainActivity
        // from settings, which is when the guide closes and the lock starts.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isShowing());
        assertTrue(AppLockProvider.isAppLockRunning());
    }

    @Test
    public void accessibilityGuideOpensSettingsAndGoesOnWhenTheServiceConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Finds the service that the package declares for the accessibility interface;
        // GET_META_DATA brings along the config XML reference.
        ResolveInfo declared = app.getPackageManager().queryIntentServices(new Intent(AccessibilityService.SERVICE_INTERFACE)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0);
        assertEquals(HSAccessibilityService.class.getName(), declared.serviceInfo.name);
        assertEquals(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, declared.serviceInfo.permission);
        // Builds the service config from that meta-data so its event types can be checked.
        AccessibilityServiceInfo config = new AccessibilityServiceInfo(declared, app);
        // The config must ask for window state changes.
        assertTrue((config.eventTypes & AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) != 0);

        // The extras pick the accessibility type and the placement name.
        PermissionForAppLaunchFullActivity prompt = Robolectric.buildActivity(PermissionForAppLaunchFullActivity.class,
                new Intent(app, PermissionForAppLaunchFullActivity.class)
                        .putExtra("INTENT_EXTRA_PERMISSION_TYPE", "TYPE_ACCESSIBILITY")
                        .putExtra("INTENT_EXTRA_PLACEMENT_NAME", "UninstallAlert")).setup().get();
        prompt.findViewById(R.id.jp).performClick();
        // Tapping the button finishes the prompt and opens the accessibility settings.
        assertTrue(prompt.isFinishing());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", 1);
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                new ComponentName(app, HSAccessibilityService.class).flattenToString());
        Robolectric.setupService(HSAccessibilityService.class);
        // Lets the service's connection work run on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VendorPermissionHelper.isAccessibilityServiceEnabled());
        // The toast uses a custom view, so its text is read from a child of that view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.iw);
        assertEquals(app.getString(R.string.h8), toast.getText().toString());
    }

    /**
     * Drains an activity's queue of started intents, recording the class name for explicit intents
     * and the action for implicit ones. Later calls therefore only see activities started after
     * this one.
     */
    private static List<String> started(android.app.Activity activity) {
        List<String> opened = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            opened.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        }
        return opened;
    }
}
