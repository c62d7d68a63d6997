package com.solvivan.rocket.applock.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.lockscreen.LockAppActivity;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.lockscreen.LockPageAboveDialogView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The lock engine of the work process: a locked app coming to the front shows the unlock page,
 * which takes only the right password; the relock type decides when an unlocked app locks again.
 * The static helpers set up the device and start the work process for the other tests of the
 * app lock in this package too.
 */
@RunWith(RobolectricTestRunner.class)
public class LockEngineTest {
    static final String CHAT = "com.example.chat";
    static final String NOTES = "com.example.notes";

    @After
    public void backToMainProcess() {
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void lockedAppInFrontShowsUnlockPageThatTakesOnlyTheRightPin() throws Exception {
        Application app = setUpDevice(true);
        AppLockProvider.setIntruderSelfieEnabledValue(true);
        AppLockProvider.setIntruderSelfieTriggerCount(2);
        startWorkProcess(1, CHAT);

        bringToFront(NOTES, ".Main");
        assertNull(windowView(LockAppView.class));
        bringToFront(CHAT, ".Main");
        LockAppView page = windowView(LockAppView.class);
        assertEquals("Chat", page.titleView.getText().toString());

        enterPin(page, "1111");
        enterPin(page, "2222");
        assertNotNull(windowView(LockAppView.class));
        // The second wrong attempt reaches the intruder selfie count.
        Intent invasion = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("notification_toggle.ACTION_INVASION_TRIGGERED", invasion.getAction());
        assertEquals(CHAT, invasion.getStringExtra("INTENT_EXTRA_KEY_PACKAGE_NAME"));

        // The first unlock under relock type 1 tells that apps lock again after screen off.
        enterPin(page, "1234");
        findText(windowView(LockPageAboveDialogView.class), "OK").performClick();
        assertNull(windowView(LockAppView.class));
        assertNull(windowView(LockPageAboveDialogView.class));

        bringToFront(NOTES, ".Main");
        bringToFront(CHAT, ".Main");
        assertNull(windowView(LockAppView.class));
        // The screen goes off over the app; once the phone is unlocked the app locks again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(windowView(LockAppView.class));
    }

    @Test
    public void unlockingAnAppKeepsOnlyThatAppUnlocked() throws Exception {
        setUpDevice(true);
        install("com.example.chat.lite", "Chat Lite");
        startWorkProcess(1, CHAT, "com.example.chat.lite");
        bringToFront("com.example.chat.lite", ".Main");
        enterPin(windowView(LockAppView.class), "1234");
        findText(windowView(LockPageAboveDialogView.class), "OK").performClick();
        assertNull(windowView(LockAppView.class));

        bringToFront(CHAT, ".Main");
        assertEquals("Chat", windowView(LockAppView.class).titleView.getText().toString());
    }

    @Test
    public void withoutOverlayTheLockActivityTakesThePinAndRelocksImmediately() throws Exception {
        Application app = setUpDevice(false);
        startWorkProcess(2, CHAT);
        bringToFront(CHAT, ".Main");
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockAppActivity.class.getName(), lock.getComponent().getClassName());
        ActivityController<LockAppActivity> controller = Robolectric.buildActivity(LockAppActivity.class, lock).setup();
        View screen = controller.get().getWindow().getDecorView();
        assertNotNull(findText(screen, "Chat"));
        enterPin(screen, "4321");
        assertTrue(controller.get().isShowing);
        enterPin(screen, "1234");
        assertFalse(controller.get().isShowing);

        // Relock type 2: the app locks again as soon as it comes back; as that is within two
        // minutes of its unlock, the lock screen also offers relocking after screen off.
        bringToFront(NOTES, ".Main");
        bringToFront(CHAT, ".Main");
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(controller.get().isShowing);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.ic), shadowOf(offer).getMessage().toString());
    }

    @Test
    public void lockedInstallerLocksItsUninstallScreensAndCountsThem() throws Exception {
        Application app = setUpDevice(true);
        install("com.google.android.packageinstaller", "Package installer");
        startWorkProcess(1, CHAT, "com.android.packageinstaller");

        bringToFront("com.google.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
        assertNull(windowView(LockAppView.class));
        bringToFront("com.google.android.packageinstaller", "com.android.packageinstaller.UninstallerActivity");
        LockAppView page = windowView(LockAppView.class);
        assertEquals(app.getString(R.string.cl), page.titleView.getText().toString());
        assertEquals(1, UninstallLockPrefs.getUninstallShowCount(app));
    }

    /**
     * A device with the two apps installed, usage access granted and, if asked, the overlay
     * permission.
     */
    static Application setUpDevice(boolean overlay) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test's process must not leak into this one.
        resetStatic(AppLockController.class, "instance");
        resetStatic(LockProcessor.class, "instance");
        resetStatic(ForegroundAppMonitor.class, "instance");
        resetStatic(FingerprintLockManager.class, "instance");
        resetStatic(GdprPermissionHelper.class, "started");
        Field loaded = AppInfoProvider.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(AppInfoProvider.Holder.getInstance(), false);
        install(CHAT, "Chat");
        install(NOTES, "Notes");
        ApplicationInfo own = app.getApplicationInfo();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, own.uid, own.packageName, AppOpsManager.MODE_ALLOWED);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        ShadowSettings.setCanDrawOverlays(overlay);
        return app;
    }

    static void install(String pkg, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Stores a PIN and the locked apps as the set-up guide does, then starts the work process as
     * Android does.
     */
    static void startWorkProcess(int relockType, String... locked) {
        Application app = RuntimeEnvironment.getApplication();
        AppLockProvider.setLockStyle(102);
        AppLockProvider.setUnlockPin("1234");
        AppLockProvider.addLockedAppList(new ArrayList<>(Arrays.asList(locked)));
        AppLockProvider.setRelockType(relockType);
        ShadowApplication.setProcessName(app.getPackageName() + ":work");
        app.onCreate();
        // A live main looper goes idle after every message; the work process starts its parts
        // one step per idle pass.
        for (int i = 0; i < 8; i++) {
            new Handler(Looper.getMainLooper()).post(() -> { });
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(ForegroundReceiverThread.getSharedLooper()).idle();
    }

    /** An activity of the app resumes, as UsageStatsManager reports it; the detector polls it. */
    static void bringToFront(String pkg, String activity) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg)
                        .setClass(activity.startsWith(".") ? pkg + activity : activity)
                        .setTimeStamp(System.currentTimeMillis() - 1).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        shadowOf(ForegroundReceiverThread.getSharedLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> T windowView(Class<T> type) {
        Object windowManager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    static void enterPin(View page, String pin) {
        for (char c : pin.toCharArray()) {
            findText(page, String.valueOf(c)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, field.getType() == boolean.class ? (Object) false : null);
    }
}
