/*
 * Checks the delayed suggestion to lock an app. The test makes the app's only listed process a
 * service-level ":work" process, switches off two competing reminders, and sends USER_PRESENT. It
 * then lets a little over a minute pass on the main looper, builds the alert activity from the
 * intent the work process started, and accepts. The lock itself happens only once MainActivity is
 * set up from the intent the accept button starts.
 */
package com.solvivan.rocket.applock.free;

import static com.bridazo.test.AppTestSupport.CHAT;
import static com.bridazo.test.AppTestSupport.findText;
import static com.bridazo.test.AppTestSupport.installLauncherApp;
import static com.bridazo.test.AppTestSupport.setUpDevice;
import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.recommendrule.external.ExternalAppLockAlertActivity;
import com.bridazo.test.module.setting.SettingProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * A minute after the user unlocks the phone, with the app in the background, the work process
 * suggests locking an installed app the config recommends; accepting locks it from the main
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSuggestionTest {
    /**
     * The package the test expects the config to recommend; it is installed under the label
     * "Messenger".
     */
    private static final String MESSENGER = "com.whatsapp";

    @Test
    public void recommendedAppIsSuggestedAfterUnlockAndLockedOnAccept() throws Exception {
        Application app = setUpDevice(true);
        installLauncherApp(MESSENGER, "Messenger");
        // The app's only running process is listed as "<package>:work" with pid 2 and service
        // importance, so the app reads as being in the background.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":work", 2, new String[0]);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        // Boost and battery reminders, which rank above the lock suggestion, are switched off.
        SettingProvider.setBoostNotificationOn(app, false);
        SettingProvider.setBatteryNotificationOn(app, false);
        startWorkProcess(1, CHAT);

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // 61 seconds passes the one-minute wait after unlock by one second.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(ExternalAppLockAlertActivity.class.getName(), alert.getComponent().getClassName());
        // The process name is set to the main package before the alert activity is built, so any
        // process check made during its setup sees the main process.
        ShadowApplication.setProcessName(app.getPackageName());
        ExternalAppLockAlertActivity activity = Robolectric.buildActivity(ExternalAppLockAlertActivity.class, alert).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text is the format string filled in with the label "Messenger".
        assertNotNull(findText(dialog.getWindow().getDecorView(), app.getString(R.string.k8, "Messenger")));
        // Showing the suggestion does not lock anything yet.
        assertFalse(AppLockProvider.isAppLocked(MESSENGER));

        dialog.findViewById(R.id.i6).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The lock is only asserted after MainActivity is set up, because accepting merely starts
        // it.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertTrue(AppLockProvider.isAppLocked(MESSENGER));
    }
}
